/*
 * Holds the left soft key's entries and a wrapping selection index, and paints them as a box as
 * wide as the widest label plus margin, sitting on the footer. MenuScreen resets index to 0 on
 * opening, moves it with up and down, and takes selected() on confirm.
 */
package unnamed;

import java.util.Vector;

import net.norvovo.controller.GameCanvas;

/**
 * The menu of the left soft key: it opens above the key.
 */
public final class MenuList {

    private final Vector items = new Vector();
    int index;

    public final void add(MenuItem item) {
        items.addElement(item);
    }

    final void move(int step) {
        // Adding size before the modulo keeps the index non-negative: with 3 entries, index 0 and
        // step -1 give (0 - 1 + 3) % 3 = 2.
        index = (index + step + items.size()) % items.size();
    }

    final MenuItem selected() {
        return (MenuItem) items.elementAt(index);
    }

    final void paint(GameGraphics g) {
        BitmapFont font = GameCanvas.getFont();
        int lineHeight = font.getHeight() + 4;
        int width = 0;
        for (int i = 0; i < items.size(); i++) {
            width = Math.max(width, font.stringWidth(((MenuItem) items.elementAt(i)).label) + 12);
        }
        int height = items.size() * lineHeight + 4;
        int y = GameCanvas.height - Resources.footerHeight - height;
        g.setColor(0xFFFFFF);
        g.fillRect(0, y - 1, width + 1, height + 1);
        g.setColor(0x3A1C71);
        g.fillRect(0, y, width, height);
        g.setColor(0xC0392B);
        g.fillRect(2, y + 2 + index * lineHeight, width - 4, lineHeight);
        for (int i = 0; i < items.size(); i++) {
            font.drawString(g, ((MenuItem) items.elementAt(i)).label, 6, y + 4 + i * lineHeight);
        }
    }
}
