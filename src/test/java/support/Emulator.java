package support;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs a MIDlet in MicroEmulator without a window (record stores in memory), and works its
 * screen as a user does: keys and commands go through the emulator's display.
 */
public final class Emulator {

    public static MIDlet start(String midletClass) {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", midletClass});
        // the first screen is shown through the emulator's event queue
        for (int i = 0; i < 50 && current() == null; i++) {
            settle();
        }
        return MIDletBridge.getCurrentMIDlet();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Presses and releases a key on the shown screen, then lets the emulator's events run. */
    public static void press(int keyCode) {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        settle();
    }

    /** Chooses the shown screen's command with this label. */
    public static void command(String label) throws Exception {
        Displayable screen = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(screen);
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            if (c.getLabel().equals(label)) {
                display().commandAction(c, screen);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** Waits a moment, then until the events queued so far (keys, commands) have been handled. */
    public static void settle() {
        try {
            Thread.sleep(150);
            if (MIDletBridge.getMIDletAccess() == null || display() == null) {
                return;   // the MIDlet has ended
            }
            CountDownLatch handled = new CountDownLatch(1);
            display().getDisplay().callSerially(handled::countDown);
            handled.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
