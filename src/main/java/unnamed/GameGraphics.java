/*
 * Wraps the canvas's MIDP Graphics and passes each drawing call straight to it with the same
 * arguments; the wrapped object is fixed at construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What the game paints with: the canvas's Graphics.
 */
public final class GameGraphics {

    final Graphics g;

    public GameGraphics(Graphics g) {
        this.g = g;
    }

    public final void setColor(int rgb) {
        g.setColor(rgb);
    }

    public final void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    /**
     * Replaces the current clip outright, unlike clipRect, which can only shrink it.
     */
    public final void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    public final void clipRect(int x, int y, int width, int height) {
        g.clipRect(x, y, width, height);
    }

    /**
     * Callers here pass anchor 0, which MIDP treats as top-left.
     */
    public final void drawImage(Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }
}
