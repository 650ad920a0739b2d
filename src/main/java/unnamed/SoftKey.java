package unnamed;

/**
 * The command of a soft key.
 */
public final class SoftKey extends MenuItem {

    public SoftKey(int id, String label) {
        super(id, label);
    }
}
