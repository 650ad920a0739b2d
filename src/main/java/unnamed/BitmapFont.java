package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text: white letters of the phone's small font.
 */
public final class BitmapFont {

    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public final int getHeight() {
        return font.getHeight();
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public final void drawString(GameGraphics g, String text, int x, int y) {
        g.g.setFont(font);
        g.g.setColor(0xFFFFFF);
        g.g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Draws the lines one below the other. */
    final void drawLines(GameGraphics g, Vector lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            drawString(g, (String) lines.elementAt(i), x, y + i * getHeight());
        }
    }

    /** Breaks the text at its spaces into lines no wider than width (a longer word keeps a line). */
    final Vector wrap(String text, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            if (line.length() > 0 && stringWidth(line + " " + word) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = line.length() > 0 ? line + " " + word : word;
            }
            start = end + 1;
        }
        lines.addElement(line);
        return lines;
    }
}
