package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A list of downloads (games, themes or ringtones). Select sends the SMS "keyword code" to the
 * number; a soft key goes back to the menu. AnimationTask2 moves the yellow markers.
 */
public final class SubMenu extends Canvas {

    int cursorPhase = 0;
    int pulsePhase = 0;

    private final String keyword, number;
    private final String[] names, codes;
    private final MenuCanvas menu;
    private final BattleTankMIDlet midlet;
    private final Timer timer = new Timer();
    private int selected = 0;
    private int top = 0;   // index of the first visible name

    public SubMenu(String keyword, String number, String[] names, String[] codes, MenuCanvas menu,
            BattleTankMIDlet midlet) {
        setFullScreenMode(true);
        this.keyword = keyword;
        this.number = number;
        this.names = names;
        this.codes = codes;
        this.menu = menu;
        this.midlet = midlet;
        timer.schedule(new AnimationTask2(this), 0, 100);
    }

    protected final void paint(Graphics g) {
        int w = getWidth(), fh = Font.getDefaultFont().getHeight();
        g.setColor(0);
        g.fillRect(0, 0, w, getHeight());
        for (int i = top; i < names.length && i < top + rows(); i++) {
            int y = (i - top) * fh;
            if (i == selected) {
                g.setColor(0xffff00);
                g.fillRect(cursorPhase, y + fh / 2, 4, 2);
                g.fillRect(w - 4 - pulsePhase, y + fh / 2, 4, 2);
                g.setColor(0xff0000);
            } else {
                g.setColor(0xffffff);
            }
            g.drawString(names[i], 16, y, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0xffffff);
        g.drawString("Back", w, getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }

    // the rows shown, leaving the bottom row to the "Back" label
    private int rows() {
        return getHeight() / Font.getDefaultFont().getHeight() - 1;
    }

    protected final void keyPressed(int keyCode) {
        switch (KeyHandler.instance().action(keyCode)) {
        case 221:
            selected = (selected + names.length - 1) % names.length;
            break;
        case 222:
            selected = (selected + 1) % names.length;
            break;
        case 225:
        case -203:
            midlet.sendSMS(number, keyword + " " + codes[selected]);
            break;
        case -201:
        case -202:
            timer.cancel();
            midlet.getDisplay().setCurrent(menu);
            return;
        }
        // keep the selected name within the rows shown
        if (selected < top) {
            top = selected;
        } else if (selected >= top + rows()) {
            top = selected - rows() + 1;
        }
        repaint();
    }
}
