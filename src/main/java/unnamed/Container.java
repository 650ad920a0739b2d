/*
 * Keeps a fixed rectangle and a list of Slots. Update passes the delta to each slot in the order
 * they were added. Paint draws each slot clipped to the rectangle, then widens the clip to the
 * whole canvas.
 */
package unnamed;

import java.util.Vector;

import net.norvovo.controller.GameCanvas;

/**
 * The area of a screen that holds the moving parts (the reels); they paint within it.
 */
public final class Container {

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Vector slots = new Vector();

    public Container(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void add(Slot slot) {
        slots.addElement(slot);
    }

    final void update(int delta) {
        for (int i = 0; i < slots.size(); i++) {
            ((Slot) slots.elementAt(i)).update(delta);
        }
    }

    final void paint(GameGraphics g) {
        for (int i = 0; i < slots.size(); i++) {
            // The clip is set again before each slot, since a slot's paint may have changed it.
            g.setClip(x, y, width, height);
            ((Slot) slots.elementAt(i)).paint(g);
        }
        // Widening the clip keeps the painting that follows from being cut to the reels' area.
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }
}
