package unnamed;

import net.norvovo.controller.GameCanvas;
import net.norvovo.controller.RefreshTask;

/**
 * A screen with labels on its soft keys and its centre key, the left soft key's menu, a popup
 * that takes the keys while it is open, requests to the server, and a container of moving parts.
 * Soft keys and menu entries come to onMenuSelected, popup buttons and answers to handleEvent.
 */
public abstract class MenuScreen extends RefreshTask {

    protected PopupDialog popup;
    private MenuList menu;
    private String menuLabel;
    private boolean menuOpen;
    private SoftKey leftCommand;
    private SoftKey rightCommand;
    private String centerLabel = "";
    private Container container;

    public abstract void handleEvent(String event);

    public abstract void onMenuSelected(MenuEvent command);

    public final void setMenu(MenuList menu, String label) {
        this.menu = menu;
        menuLabel = label;
    }

    public final void setLeftCommand(SoftKey command) {
        leftCommand = command;
    }

    public final void setRightCommand(SoftKey command) {
        rightCommand = command;
    }

    public final void setCenterLabel(String label) {
        centerLabel = label;
    }

    public final void setContainer(Container container) {
        this.container = container;
    }

    public final void showPopup(String text, String leftLabel, String leftEvent, String rightLabel,
            String rightEvent) {
        popup = new PopupDialog(text, this, leftLabel, leftEvent, null, rightLabel, rightEvent, null);
    }

    public final void closePopup() {
        popup = null;
    }

    /** Sends the request in the background; the popup says so unless hidden. */
    public final void download(String url, String method, String body, boolean cache, boolean hidden,
            boolean cancelable, int requestType) {
        popup = new DownloadPopup(this, url, method, hidden, requestType);
    }

    public void update(int delta) {
        if (container != null) {
            container.update(delta);
        }
        if (popup != null) {
            popup.update(delta);
        }
    }

    public void paintBackground(GameGraphics g) {
        g.setColor(Resources.backgroundColor);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        g.drawImage(Resources.footerImage, 0, GameCanvas.height - Resources.footerHeight, 0);
    }

    public void paint(GameGraphics g, boolean disableHighLight) {
        paintBackground(g);
        if (container != null) {
            container.paint(g);
        }
        paintKeys(g, menu != null ? menuLabel : leftCommand != null ? leftCommand.label : "", centerLabel,
                rightCommand != null ? rightCommand.label : "");
    }

    /** Paints the open menu and the popup over the screen. */
    public final void paintTop(GameGraphics g) {
        if (menuOpen) {
            menu.paint(g);
            paintKeys(g, "Ch\u1ecdn", "", "\u0110\u00f3ng");
        }
        if (popup != null) {
            popup.paint(g);
        }
    }

    /** Paints the footer with the labels of the left soft key, the centre key and the right one. */
    static void paintKeys(GameGraphics g, String left, String centre, String right) {
        BitmapFont font = GameCanvas.getFont();
        int y = GameCanvas.height - Resources.footerHeight;
        g.drawImage(Resources.footerImage, 0, y, 0);
        y += (Resources.footerHeight - font.getHeight()) / 2;
        font.drawString(g, left, 3, y);
        font.drawString(g, centre, (GameCanvas.width - font.stringWidth(centre)) / 2, y);
        font.drawString(g, right, GameCanvas.width - 3 - font.stringWidth(right), y);
    }

    /** Handles the popup's, the menu's and the soft keys; false for the other keys. */
    public boolean keyPressed(int keyCode) {
        if (popup != null) {
            popup.keyPressed(keyCode);
        } else if (menuOpen) {
            if (keyCode == -1 || keyCode == -2) {
                menu.move(keyCode == -1 ? -1 : 1);
            } else {
                menuOpen = false;
                if (keyCode == -6 || keyCode == -16) {
                    onMenuSelected(new MenuEvent(menu.selected()));
                }
            }
        } else if (keyCode == -6 && menu != null) {
            // The menu opens at its first entry
            menu.index = 0;
            menuOpen = true;
        } else if (keyCode == -6 && leftCommand != null) {
            onMenuSelected(new MenuEvent(leftCommand));
        } else if (keyCode == -7 && rightCommand != null) {
            onMenuSelected(new MenuEvent(rightCommand));
        } else {
            return false;
        }
        return true;
    }
}
