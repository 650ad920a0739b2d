/*
 * Shows a one-field list where the user types a comment and sends it to the server with a GET
 * request. Selecting the field opens a native text box through showTextInput, and commandAction
 * copies the typed text back into the field when Ok is chosen. The left soft key trims and sends
 * the text. The download result comes back to handleEvent as download_completed or download_error,
 * and each opens a popup whose pop_ok event closes it. The right soft key returns to whichever
 * screen the caller set as parent.
 */
package net.norvovo;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import net.norvovo.controller.GameCanvas;
import net.norvovo.controller.GameThread;
import net.norvovo.controller.RefreshTask;
import unnamed.Downloader;
import unnamed.GameGraphics;
import unnamed.IUtil;
import unnamed.ListItem;
import unnamed.ListScreen;
import unnamed.MenuEvent;
import unnamed.Resources;
import unnamed.SoftKey;
import unnamed.TextItem;

/**
 * This scene is used as user feedback.
 * 
 *  
 *
 */
public final class FeedbackScreen extends ListScreen {
	/** Screen instance. */
    private static RefreshTask instance = null;
    
    /** Feedback text field */
    private TextItem feedbackField;

    /**
     * @return Instance of this screen
     */
    public static RefreshTask getInstance() {
        // The screen is created on first use and then reused, so text typed into the field is
        // still there on the next visit.
        if (instance == null) {
            instance = new FeedbackScreen();
        }
        return instance;
    }
    
    /**
     * Creates FeedbackScreen object.
     */
    public FeedbackScreen() {
    	super.setTitle("G\u00f3p \u00fd");
  		
    	 // Create vector
        Vector items = new Vector();

        // Create feedback field
        feedbackField = new TextItem(true);
        items.addElement(feedbackField);

        // Set scene content
        super.setItems(items);

        // Init right command.
        setRightCommand(new SoftKey(2, "Quay l\u1ea1i"));
        // Init left command.
        setLeftCommand(new SoftKey(1, "G\u1eedi"));
        // Init center label.
        setCenterLabel("Nh\u1eadp");
    }

    /**
     * The popups opened here pass event names such as pop_ok, and those names come back through
     * this method along with the list's select event.
     */
    public void handleEvent(String event) {
        ListItem item = list.selected;

        if (event.equals("select")) {
            if (item == feedbackField) {
                // Show text input box
                showTextInput("Feedback", feedbackField.getText(), "Ok", "H\u1ee7y", false, false);
                
            }
        } else if (event.equals("download_completed")) {
            // The progress popup is closed before the result popup takes its place.
            closePopup();
            showPopup("G\u1eedi th\u00e0nh c\u00f4ng", "Ok", "pop_ok", "", "");
        } else if (event.equals("download_error")) {
            closePopup();
            showPopup("G\u1eedi th\u1ea5t b\u1ea1i. H\u00e3y th\u1eed l\u1ea1i", "Ok", "pop_ok", "", "");
        } else if (event.equals("pop_ok")) {
            closePopup();
        }
    }

    public void onMenuSelected(MenuEvent command) {
        if (command.getCommand() instanceof SoftKey) {
            SoftKey mainCommand =
                (SoftKey) command.getCommand();

            // Id 2 is the right soft key set in the constructor. It queues the screen that the
            // caller registered with setParent.
            if (mainCommand.getId() == 2) {
                GameThread.instance.getSceneManager().queueScreen(parent);
            } else if (mainCommand.getId() == 1) {
                // Because the text is trimmed, a comment made only of spaces counts as empty and
                // is not sent.
                String comment = feedbackField.getText().trim();
                if (comment.equals("")) {
                    showPopup("B\u1ea1n c\u1ea7n nh\u1eadp n\u1ed9i dung",  "Ok", "pop_ok", "", "");
                } else {
                // Send feedback
                    String url =
                        IUtil.replace("http://m.slotgame.example/koin/feedback?id={0}&comment={1}",
                        		"{0}", GameMap.getInstance().userId);
                    // Only the comment is encoded before it is put in for the {1} placeholder. The
                    // user id goes into {0} as it is.
                    url =
                        IUtil.replace(url, "{1}", Downloader.encode(comment));
                    // Start download
                    download(url, "GET",
                        null, false, false, true, -1);
                }
            }
        }
    }

    public void paintBackground(GameGraphics g) {
        // Fill background
        g.setColor(Resources.backgroundColor);
    	g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		// Draw footer image
		g.drawImage(Resources.footerImage, 0, GameCanvas.height - Resources.footerHeight, 0);
    }

    public void commandAction(Command command, Displayable displayable) {
        Display display = Display.getDisplay(GameThread.instance.getMidlet());

        // The label matches the Ok button passed to showTextInput. Any other command, such as
        // cancel, returns to the canvas and leaves the field unchanged.
        if (command.getLabel().equals("Ok")) {
            // Retrieve input text
            String text = textBox.getString();
            // Back original screen
            display.setCurrent(GameThread.instance.getCanvas());

            // Set text
            ListItem item = list.selected;

            // The typed text is stored only if the feedback field is still the selected list item.
            if (item == feedbackField) {
                feedbackField.setText(text);
            }

            // Repaint screen
            super.list.repaint();
        } else {
            display.setCurrent(GameThread.instance.getCanvas());
        }
    }
}
