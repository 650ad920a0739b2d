package unnamed;

/**
 * An entry of a menu: its id tells the screen which it is.
 */
public class MenuItem {

    private final int id;
    String label;

    public MenuItem(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public final int getId() {
        return id;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
