package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import net.norvovo.controller.GameCanvas;
import net.norvovo.controller.GameThread;

/**
 * A screen with a title and a list of items: up and down choose one, the centre key sends
 * "select"; text is typed in the phone's text box.
 */
public abstract class ListScreen extends MenuScreen implements CommandListener {

    private String title = "";
    protected ItemList list;
    protected TextBox textBox;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setItems(Vector items) {
        list = new ItemList(items);
    }

    /** Shows the text box with its Ok and cancel commands; commandAction gets them. */
    public final void showTextInput(String title, String text, String ok, String cancel, boolean password,
            boolean numeric) {
        textBox = new TextBox(title, text, 100, (numeric ? TextField.NUMERIC : TextField.ANY)
                | (password ? TextField.PASSWORD : 0));
        textBox.addCommand(new Command(ok, Command.OK, 1));
        textBox.addCommand(new Command(cancel, Command.CANCEL, 1));
        textBox.setCommandListener(this);
        Display.getDisplay(GameThread.instance.getMidlet()).setCurrent(textBox);
    }

    /** Ok puts the typed text into the chosen item; both commands return to the game. */
    public void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.OK) {
            ((TextItem) list.selected).setText(textBox.getString());
            list.repaint();
        }
        Display.getDisplay(GameThread.instance.getMidlet()).setCurrent(GameThread.instance.getCanvas());
    }

    public void paint(GameGraphics g, boolean disableHighLight) {
        super.paint(g, disableHighLight);
        BitmapFont font = GameCanvas.getFont();
        int titleHeight = font.getHeight() + 6;
        g.setColor(0xC0392B);
        g.fillRect(0, 0, GameCanvas.width, titleHeight);
        font.drawString(g, title, (GameCanvas.width - font.stringWidth(title)) / 2, 3);
        list.paint(g, titleHeight + 4, GameCanvas.height - Resources.footerHeight - titleHeight - 8);
    }

    public boolean keyPressed(int keyCode) {
        if (!super.keyPressed(keyCode)) {
            if (keyCode == -1 || keyCode == -2) {
                list.move(keyCode == -1 ? -1 : 1);
            } else if (keyCode == -16) {
                handleEvent("select");
            }
        }
        return true;
    }
}
