package unnamed;

/**
 * Maps the phone's key codes (navigation keys and the number keys 2, 4, 5, 6, 8) to the actions
 * the canvases switch on: 221 up, 222 down, 223 left, 224 right, 225 fire, -201/-202 the left and
 * right soft keys, -203 select. Other keys map to 0.
 */
public final class KeyHandler {

    private static final KeyHandler handler = new KeyHandler();

    static KeyHandler instance() {
        return handler;
    }

    final int action(int keyCode) {
        switch (keyCode) {
        case -1: case '2': return 221;
        case -2: case '8': return 222;
        case -3: case '4': return 223;
        case -4: case '6': return 224;
        case '5': return 225;
        case -5: return -203;
        case -6: return -201;
        case -7: return -202;
        }
        return 0;
    }
}
