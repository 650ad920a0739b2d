package unnamed;

import java.util.Vector;

import net.norvovo.controller.GameCanvas;

/**
 * The items of a ListScreen, one below the other; it scrolls to keep the selected one in sight.
 */
public final class ItemList {

    private final Vector items;
    public ListItem selected;
    /** The first item in sight */
    private int top;

    ItemList(Vector items) {
        this.items = items;
        selected = (ListItem) items.elementAt(0);
        repaint();
    }

    final void move(int step) {
        int index = items.indexOf(selected) + step;
        if (index >= 0 && index < items.size()) {
            selected = (ListItem) items.elementAt(index);
        }
    }

    /** Lays the items out again after their text changed. */
    public final void repaint() {
        for (int i = 0; i < items.size(); i++) {
            ((ListItem) items.elementAt(i)).layout(GameCanvas.width - 16);
        }
    }

    final void paint(GameGraphics g, int y, int height) {
        int index = items.indexOf(selected);
        top = Math.min(top, index);
        int used = 0;
        for (int i = top; i <= index; i++) {
            used += ((ListItem) items.elementAt(i)).height;
        }
        for (; used > height && top < index; top++) {
            used -= ((ListItem) items.elementAt(top)).height;
        }
        g.setClip(0, y, GameCanvas.width, height);
        for (int i = top; i < items.size(); i++) {
            ListItem item = (ListItem) items.elementAt(i);
            item.paint(g, y, item == selected);
            y += item.height;
        }
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }
}
