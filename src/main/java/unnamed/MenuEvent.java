package unnamed;

/**
 * The choice of a soft key or of a menu entry.
 */
public final class MenuEvent {

    private final MenuItem command;

    MenuEvent(MenuItem command) {
        this.command = command;
    }

    public final MenuItem getCommand() {
        return command;
    }
}
