/*
 * Sends one text SMS on a background thread and exposes its progress for an on-screen popup. send
 * stores the destination and text, raises sending, resets the display timer and starts run. run
 * clears sending when it finishes, whether or not the send worked. The caller advances the timer
 * with update and calls paint, which shows the popup while sending and until the timer reaches
 * 2000.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements CommandListener, Runnable {

    private MessageConnection connection = null;
    private TextMessage textMessage = null;
    private String number = "";
    private String text = "";
    /** While the message goes out, and a while after, the canvas shows it over the screen */
    private boolean sending = false;
    private boolean sent = false;
    /**
     * Starts at the limit so no popup shows before the first send.
     */
    private int shownTime = 2000;

    public final void send(String number, String text){
        this.number = number;
        this.text = text;
        System.out.println("fullSMS: "+ this.text);
        this.sending = true;
        this.sent = false;
        this.shownTime = 0;
        new Thread(this).start();
    }

    public final void run(){
        try {
            this.connection = (MessageConnection)Connector.open("sms://"+this.number);
            this.textMessage = (TextMessage)this.connection.newMessage("text");
            this.textMessage.setPayloadText(this.text);
            this.connection.send(this.textMessage);
            this.sent = true;
        }catch (Exception ex){
        }finally {
            this.sending = false;
            try {
                // If open failed, connection still holds null or the earlier, already closed
                // connection; any exception from closing it is swallowed.
                this.connection.close();
            } catch (Exception ex) {
            }
        }
    }

    public final boolean isActive() {
        return sending || shownTime < 2000;
    }

    /** The screen waits while the message goes out. */
    public final boolean isModal() {
        return sending;
    }

    public final void update(int delta) {
        shownTime += delta;
    }

    public final void paint(GameGraphics g) {
        if (isActive()) {
            // Picks the in-progress text while sending, otherwise the success or failure text
            // according to sent.
            new PopupDialog(sending ? "\u0110ang g\u1eedi tin nh\u1eafn..." : sent ? "\u0110\u00e3 g\u1eedi tin nh\u1eafn"
                    : "Kh\u00f4ng g\u1eedi \u0111\u01b0\u1ee3c tin nh\u1eafn", null, "", "", null, "", "", null).paint(g);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
    }
}
