/*
 * Shows a message box centred above the footer and maps the soft keys to two event strings sent to
 * the owning screen's handleEvent. MenuScreen routes every key here while its popup field is set,
 * calls update each frame and paints this over the screen; the icons passed to the constructor are
 * not kept.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import net.norvovo.controller.GameCanvas;

/**
 * A message over the screen. Its two buttons lie on the soft keys (the centre key too for the
 * left one) and send their events to the screen.
 */
public class PopupDialog {

    final String text;
    final MenuScreen owner;
    private final String leftLabel;
    private final String leftEvent;
    private final String rightLabel;
    private final String rightEvent;

    public PopupDialog(String text, MenuScreen owner, String leftLabel, String leftEvent, Image leftIcon,
            String rightLabel, String rightEvent, Image rightIcon) {
        this.text = text;
        this.owner = owner;
        this.leftLabel = leftLabel;
        this.leftEvent = leftEvent;
        this.rightLabel = rightLabel;
        this.rightEvent = rightEvent;
    }

    void update(int delta) {
    }

    final void keyPressed(int keyCode) {
        // Right soft key (-7) picks the right event, left soft key (-6) or -16 the left one; any
        // other key yields the empty string, which the next check drops, as it does a null event.
        String event = keyCode == -7 ? rightEvent : (keyCode == -6 || keyCode == -16) ? leftEvent : "";
        if (event != null && event.length() > 0) {
            owner.handleEvent(event);
        }
    }

    void paint(GameGraphics g) {
        BitmapFont font = GameCanvas.getFont();
        int width = GameCanvas.width - 16;
        Vector lines = font.wrap(text, width - 8);
        int height = lines.size() * font.getHeight() + 8;
        int y = (GameCanvas.height - Resources.footerHeight - height) / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(7, y - 1, width + 2, height + 2);
        g.setColor(0x3A1C71);
        g.fillRect(8, y, width, height);
        font.drawLines(g, lines, 12, y + 4);
        MenuScreen.paintKeys(g, leftLabel, "", rightLabel);
    }
}
