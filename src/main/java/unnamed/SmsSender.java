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
    private String payloadText = "";
    private String textSMS = "";

    public final void send(String payloadText, String textSMS){
        this.payloadText = payloadText;
        this.textSMS = textSMS;
        System.out.println("fullSMS: "+ this.textSMS);
        new Thread(this).start();
    }

    public final void run(){
        try {
            this.connection = (MessageConnection)Connector.open("sms://"+this.payloadText);
            this.textMessage = (TextMessage)this.connection.newMessage("text");
            this.textMessage.setPayloadText(this.textSMS);
            this.connection.send(this.textMessage);
        }catch (Exception ex2){
        }finally {
            try {
                this.connection.close();
            } catch (Exception ex3) {
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
    }
}
