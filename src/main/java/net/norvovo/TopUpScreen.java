/*
 * Buys koin by SMS. The left key passes this screen's SmsSender to the canvas, then sends "MM
 * KOIN" followed by the user id to 8733. The right key returns to the parent screen. The screen
 * shows one item of instructions and does nothing with events.
 */
package net.norvovo;

import java.util.Vector;

import net.norvovo.controller.GameThread;
import net.norvovo.controller.RefreshTask;
import unnamed.ListItem;
import unnamed.ListScreen;
import unnamed.MenuEvent;
import unnamed.SmsSender;
import unnamed.SoftKey;

/**
 * Top-up: an SMS asks for koin for the account; the canvas shows it while it goes out.
 */
public final class TopUpScreen extends ListScreen {

    private static RefreshTask instance;

    /**
     * One sender belongs to the single screen and is reused on each press of the left key.
     */
    private final SmsSender smsSender = new SmsSender();

    public static RefreshTask getInstance() {
        if (instance == null) {
            instance = new TopUpScreen();
        }
        return instance;
    }

    public TopUpScreen() {
        setTitle("N\u1ea1p Koin");
        Vector items = new Vector();
        items.addElement(new ListItem("Nh\u1ea5n N\u1ea1p \u0111\u1ec3 g\u1eedi tin nh\u1eafn MM KOIN \u0111\u1ebfn 8733:"
                + " Koin \u0111\u01b0\u1ee3c c\u1ed9ng v\u00e0o t\u00e0i kho\u1ea3n khi tin nh\u1eafn \u0111\u01b0\u1ee3c thanh to\u00e1n."));
        setItems(items);
        setLeftCommand(new SoftKey(1, "N\u1ea1p"));
        setRightCommand(new SoftKey(2, "Quay l\u1ea1i"));
    }

    public void handleEvent(String event) {
    }

    public void onMenuSelected(MenuEvent command) {
        if (command.getCommand().getId() == 2) {
            GameThread.instance.getSceneManager().queueScreen(parent);
        } else {
            // The canvas gets the sender before send is called, so it already holds it while the
            // message goes out.
            GameThread.instance.getCanvas().setSmsSender(smsSender);
            smsSender.send("8733", "MM KOIN " + GameMap.getInstance().userId);
        }
    }
}
