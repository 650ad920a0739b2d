package unnamed;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import net.norvovo.SlotMachineScreen;
import net.norvovo.controller.GameCanvas;
import net.norvovo.controller.GameThread;
import support.Emulator;

/** Plays the slot game in the emulator as a user does, its server reached through the proxy. */
final class SlotPlayer {

    private static int standIn;

    static void start(int serverPort) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + serverPort);
        Emulator.start("net.norvovo.SlotMIDlet");
        until(() -> screen() != null);
        // the screens outlive a restart in this JVM: drop messages left open by an earlier test
        screen().closePopup();
        if (SlotMachineScreen.instance != null) {
            SlotMachineScreen.instance.closePopup();
        }
    }

    /** Starts the game against the server's stand-in (stubs/SlotServer.java), started once a JVM. */
    static void start() throws Exception {
        if (standIn == 0) {
            Object server = Class.forName("SlotServer").getMethod("start", int.class).invoke(null, 0);
            standIn = ((com.sun.net.httpserver.HttpServer) server).getAddress().getPort();
        }
        start(standIn);
    }

    static MenuScreen screen() {
        return (MenuScreen) GameThread.instance.getSceneManager().getCurrentScreen();
    }

    /** The text of the popup shown, or null. */
    static String popup() {
        PopupDialog popup = screen().popup;
        return popup == null || popup instanceof DownloadPopup ? null : popup.text;
    }

    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 80 && !condition.getAsBoolean(); i++) {
            Emulator.settle();
        }
        synchronized (GameThread.instance.getSceneManager()) {
            // an update that met the condition half-way has ended
        }
    }

    /** Types the text into the selected field. */
    static void type(String text) throws Exception {
        Emulator.press(-5);
        ((TextBox) Emulator.current()).setString(text);
        Emulator.command("Ok");
    }

    static void login(String user, String password) throws Exception {
        type(user);
        Emulator.press(-2);
        type(password);
        Emulator.press(-1);
        Emulator.press(-6);
        until(() -> popup() != null || !(screen() instanceof ListScreen));
    }

    /** Chooses the entry of the left soft key's menu. */
    static void menu(int entry) {
        Emulator.press(-6);
        for (int i = 0; i < entry; i++) {
            Emulator.press(-2);
        }
        Emulator.press(-5);
    }

    /** Spins and waits for the result. */
    static void spin() {
        Emulator.press(-5);
        until(() -> popup() != null);
    }

    /** The screen as it is painted now. */
    static Image render() {
        Image image = Image.createImage(GameCanvas.width, GameCanvas.height);
        GameThread.instance.getSceneManager().render(new GameGraphics(image.getGraphics()));
        return image;
    }

    /** The colours in the middle of the three reels. */
    static int[] reels() {
        Image image = render();
        int[] colours = new int[3];
        for (int i = 0; i < 3; i++) {
            int x = (GameCanvas.width - 170) / 2 + 27 + 57 * i;
            image.getRGB(colours, i, 1, x, 2 * GameCanvas.getFont().getHeight() + 72, 1, 1);
        }
        return colours;
    }

    static int colour(Image card) {
        int[] rgb = new int[1];
        card.getRGB(rgb, 0, 1, 20, 20, 1, 1);
        return rgb[0];
    }
}
