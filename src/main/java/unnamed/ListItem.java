package unnamed;

import java.util.Vector;

import net.norvovo.controller.GameCanvas;

/**
 * A line of text in a list, broken over as many lines as it needs.
 */
public class ListItem {

    private final String label;
    private Vector lines = new Vector();
    /** Height of the item, in pixels */
    int height;

    public ListItem(String label) {
        this.label = label;
    }

    void layout(int width) {
        lines = label == null ? new Vector() : GameCanvas.getFont().wrap(label, width);
        height = lines.size() * GameCanvas.getFont().getHeight() + 4;
    }

    void paint(GameGraphics g, int y, boolean selected) {
        if (selected) {
            g.setColor(0xC0392B);
            g.fillRect(4, y, GameCanvas.width - 8, height - 2);
        }
        GameCanvas.getFont().drawLines(g, lines, 8, y + 1);
    }
}
