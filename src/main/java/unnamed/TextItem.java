package unnamed;

import java.util.Vector;

import net.norvovo.controller.GameCanvas;

/**
 * A field of text under its label (if any); the screen lets the player type it.
 */
public final class TextItem extends ListItem {

    private final int rows;
    private String text = "";
    private Vector textLines = new Vector();
    /** Shows the text as stars */
    public boolean password;

    /** A field of one row, or of three for a longer text. */
    public TextItem(boolean multiline) {
        this(null, multiline ? 3 : 1);
    }

    /** A field of the given rows (at least one). */
    public TextItem(String label, int rows) {
        super(label);
        this.rows = Math.max(rows, 1);
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    final void layout(int width) {
        super.layout(width);
        String shown = text;
        if (password) {
            shown = "";
            for (int i = 0; i < text.length(); i++) {
                shown += "*";
            }
        }
        textLines = GameCanvas.getFont().wrap(shown, width - 8);
        textLines.setSize(Math.min(textLines.size(), rows));
        height += rows * GameCanvas.getFont().getHeight() + 8;
    }

    final void paint(GameGraphics g, int y, boolean selected) {
        super.paint(g, y, selected);
        int boxHeight = rows * GameCanvas.getFont().getHeight() + 4;
        int boxY = y + height - boxHeight - 4;
        g.setColor(0x0B0830);
        g.fillRect(8, boxY, GameCanvas.width - 16, boxHeight);
        GameCanvas.getFont().drawLines(g, textLines, 12, boxY + 2);
    }
}
