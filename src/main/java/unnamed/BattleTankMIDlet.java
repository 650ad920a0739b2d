/*
 * Runs the MIDlet lifecycle and a purchase flow over SMS that feeds lives, a house flag and extra
 * plays into the shared static battleground. Each buy method records the pending item in buying (0
 * lives, 1 house, 2 plays), stops the game, sends a request text, shows a waiting alert and starts
 * a thread whose run blocks on the listening SMS connection. When a reply arrives, run adds the
 * item to the MIDlet's own counters, copies them onto battleground and shows the alert again for 5
 * seconds. Dismissing it or pressing Back returns to battleground through commandAction.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public class BattleTankMIDlet extends MIDlet implements Runnable, CommandListener, MessageListener {

    private static final Random random = new Random();
    private int level = 1;
    public ProgressStore progressStore = new ProgressStore();
    private TankCanvas tankCanvas;
    private Alert alert;
    private Thread thread;
    /**
     * Static so gameOver and nextLevel can reach the current game without an instance; it stays
     * null until splash completion, a purchase reply or Back creates it.
     */
    public static BattleGround battleground;
    private Display display = null;
    public MenuCanvas menuCanvas;
    private Displayable currentDisplayable;
    private static byte[] hexDigits = new byte[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
    /**
     * Held here so a purchase counts even before battleground exists; it is copied onto the game
     * in startApp, run and commandAction.
     */
    private boolean houseBuilt;
    private int buying = 0;
    private int lives;
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private SmsSender smsSender;
    private Message messageReceived;
    private MessageConnection msgConn = null;

    public BattleTankMIDlet() {
        lives = 1;
        this.houseBuilt = false;
        this.smsSender = new SmsSender();
    }

    public void startApp() {
        try {
            // Opens a listening connection, registers for notifications and starts the reader
            // thread; if opening fails, msgConn stays null and no thread starts.
            msgConn = (MessageConnection) Connector.open("sms://:15284");
            msgConn.setMessageListener(this);
            this.thread = new Thread(this);
            this.thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.menuCanvas == null) {
            this.menuCanvas = new MenuCanvas(this);
        }

        if (this.display == null) {
            this.display = Display.getDisplay(this);
        }

        // A TankCanvas is created and shown only when the display has no current screen; a restart
        // after pause keeps what is showing.
        this.currentDisplayable = Display.getDisplay(this).getCurrent();
        if (this.currentDisplayable == null) {
            this.tankCanvas = new TankCanvas(this);
            Display.getDisplay(this).setCurrent(this.tankCanvas);
        }

        if (battleground != null) {
            battleground.houseBuilt = this.houseBuilt;
            battleground.start();
        }

    }

    public void buyItem() {
        this.buying = 0;
        if (battleground != null) {
            battleground.stop();
        }

        // Stopping the game first keeps it from running behind the modal alert; the thread started
        // below is the one that waits for the confirmation.
        this.sendSMS("8633", "MM TANK1");
        this.alert = new Alert("Buying Lives");
        this.alert.setTimeout(Alert.FOREVER);
        this.alert.addCommand(this.backCommand);
        this.alert.setCommandListener(this);
        this.alert.setString("Bạn vui lòng đợi trong giây lát...");
        this.getDisplay().setCurrent(this.alert);
        this.thread = new Thread(this);
        this.thread.start();
    }

    public void buyTimes() {
        this.buying = 2;
        if (battleground != null) {
            battleground.stop();
        }

        this.sendSMS("8733", "MM TANK");
        this.alert = new Alert("Buying Times");
        this.alert.setTimeout(Alert.FOREVER);
        this.alert.addCommand(this.backCommand);
        this.alert.setCommandListener(this);
        this.alert.setString("Bạn vui lòng đợi trong giây lát...");
        this.getDisplay().setCurrent(this.alert);
        this.thread = new Thread(this);
        this.thread.start();
    }

    public void buyBT() {
        this.buying = 1;
        if (battleground != null) {
            battleground.stop();
        }

        this.sendSMS("8633", "MM TANK2");
        this.alert = new Alert("Buiding House");
        this.alert.setTimeout(Alert.FOREVER);
        this.alert.addCommand(this.backCommand);
        this.alert.setCommandListener(this);
        this.alert.setString("Bạn vui lòng đợi trong giây lát...");
        this.getDisplay().setCurrent(this.alert);
        this.thread = new Thread(this);
        this.thread.start();
    }

    public void sendSMS(String number, String text) {
        this.smsSender.send(number, text);
    }

    public void pauseApp() {
        // Stops the game only when it is the current screen; other screens are left alone.
        if (Display.getDisplay(this).getCurrent() == battleground) {
            battleground.stop();
        }

    }

    public void destroyApp(boolean unconditional) {
        if (battleground != null) {
            battleground.stop();
        }

        if (this.tankCanvas != null) {
            this.tankCanvas.stop();
        }

        Runtime.getRuntime().gc();
    }

    final void exitApp() {
        this.destroyApp(false);
        this.notifyDestroyed();
    }

    // Returns a random value in 0..20; the argument is ignored.
    static int nextRandom(int unused) {
        // Masking with Integer.MAX_VALUE clears the sign bit so the remainder is never negative;
        // e.g. -5 masks to 2147483643, and % 21 gives 18.
        return (random.nextInt() & Integer.MAX_VALUE) % 21;
    }

    static Image loadImage(String path) {
        Image image = null;

        try {
            image = Image.createImage(path);
        } catch (IOException ex) {
        }

        return image;
    }

    public void splashScreenPainted() {
    }

    public void splashScreenDone() {
        // The first call builds the game; later calls reuse the same instance, switch its level
        // and reset its lives before starting it.
        if (battleground == null) {
            battleground = new BattleGround(this, this.level, this.menuCanvas, lives);
        } else {
            BattleGround.selectLevel(this.level);
            battleground.livesLeft = lives;
            battleground.resume();
        }

        Display.getDisplay(this).setCurrent(battleground);
        battleground.start();
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    public MenuCanvas getMenuCanvas() {
        return this.menuCanvas;
    }

    public static void gameOver() {
        battleground.finish();
    }

    public static void nextLevel() {
        battleground.stop();
        battleground.loadNextLevel();
        battleground.start();
    }

    public void setLevel(int newLevel) {
        // Stores one less than the value given; e.g. setLevel(3) leaves level 2, which
        // splashScreenDone and the other constructors pass on.
        this.level = newLevel - 1;
    }

    // Waits for the purchase confirmation SMS and applies the bought item.
    public void run() {
        // Any exception, including a timesLeft that is not a decimal number, ends the method
        // silently with nothing applied.
        try {
            // Blocks until a message arrives on msgConn; its content is not inspected, so any
            // message confirms the pending kind in buying.
            messageReceived = msgConn.receive();
            if (messageReceived != null) {
                // Defaults to 30 plays when there is no menu; e.g. with timesLeft "30", a plays
                // purchase gives 180, which is written back to the menu as text.
                int times = 30;
                if (this.menuCanvas != null) {
                    times = Integer.parseInt(this.menuCanvas.timesLeft);
                }

                if (this.buying == 0) {
                    // Lives build up in the MIDlet, so repeated purchases stack: starting from 1,
                    // one purchase gives 6.
                    lives += 5;
                    this.alert.setString("Số mạng được cập nhật: "+lives);
                } else {
                    if (this.buying == 1) {
                        this.houseBuilt = true;
                        this.alert.setString("Nhà đã được xây bê tông");
                    } else {
                        times += 150;
                        menuCanvas.timesLeft = times+"";
                        this.alert.setString("Đã thêm 150 lượt chơi");
                    }
                }

                // A running game is stopped before its fields are overwritten; if none exists, one
                // is created so the bought values have a target.
                if (battleground != null) {
                    battleground.stop();
                }else {
                    battleground = new BattleGround(this, this.level, this.menuCanvas, lives);
                }

                battleground.timesLeft = times+"";
                battleground.livesLeft = lives;
                battleground.houseBuilt = this.houseBuilt;
                // Reuses the waiting alert with a 5-second timeout; on timeout its listener
                // receives DISMISS_COMMAND, which commandAction treats like Back.
                this.alert.setTimeout(5000);
                this.display.setCurrent(this.alert);
            }
        } catch (Exception ex) {
        }

    }

    public void notifyIncomingMessage(MessageConnection connection) {
        // Starts a reader only when no thread was ever assigned; startApp and the buy methods
        // otherwise start their own reader.
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }

    }

    public static String getHexString(byte[] bytes) {
        try {
            // Each input byte becomes two output bytes: the high four bits index hexDigits first,
            // then the low four; e.g. byte -85 is 171, giving indices 10 and 11.
            byte[] hex = new byte[2 * bytes.length];
            int value = 0;
            int outIndex = 0;

            for(int i = 0; i < bytes.length; ++i) {
                value = bytes[i] & 255;
                hex[outIndex++] = hexDigits[value >>> 4];
                hex[outIndex++] = hexDigits[value & 15];
            }

            return new String(hex, "ASCII");
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        try {
            // Both the explicit Back command and an alert timeout arrive here; if no game exists,
            // one is built with the current counters before it is shown and restarted.
            if (command == this.backCommand || command == Alert.DISMISS_COMMAND) {
                if (battleground == null) {
                    battleground = new BattleGround(this, this.level, this.menuCanvas, this.lives);
                    battleground.houseBuilt = this.houseBuilt;
                }

                Display.getDisplay(this).setCurrent(battleground);
                battleground.resume();
                battleground.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // this is utility method that is used to rethrow the given exception so that the compiler does not force us to declare it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
        // T is erased, so the cast checks nothing and the original exception object passes on
        // unchanged; no RuntimeException is ever returned, and the return type only lets callers
        // write throw rethrow(ex).
        throw (T) ex;
    }
}
