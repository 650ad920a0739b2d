package net.norvovo.controller;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.BitmapFont;
import unnamed.GameGraphics;
import unnamed.MenuScreen;
import unnamed.SmsSender;

/**
 * The game's full screen canvas: paints the scene and hands the keys on in the framework's codes
 * (-1 up, -2 down, -6 and -7 the soft keys, -16 the centre key).
 */
public final class GameCanvas extends Canvas {

    public static int width;
    public static int height;
    private static BitmapFont font;
    private final SceneManager sceneManager;
    /** The message going out, painted over the screen */
    private SmsSender smsSender;

    public GameCanvas(GameThread gameThread, SceneManager sceneManager) {
        this.sceneManager = sceneManager;
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
    }

    public static BitmapFont getFont() {
        if (font == null) {
            font = new BitmapFont();
        }
        return font;
    }

    public final SmsSender getSmsSender() {
        return smsSender;
    }

    public final void setSmsSender(SmsSender smsSender) {
        this.smsSender = smsSender;
    }

    protected final void sizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    protected final void paint(Graphics g) {
        GameGraphics graphics = new GameGraphics(g);
        sceneManager.render(graphics);
        // The open menu and the popup lie over all that the screen paints
        if (sceneManager.getCurrentScreen() instanceof MenuScreen) {
            ((MenuScreen) sceneManager.getCurrentScreen()).paintTop(graphics);
        }
    }

    protected final void keyPressed(int keyCode) {
        sceneManager.handleKeyPressed(frameworkKey(keyCode));
    }

    protected final void keyReleased(int keyCode) {
        sceneManager.handleKeyReleased(frameworkKey(keyCode));
    }

    private int frameworkKey(int keyCode) {
        if (keyCode == -6 || keyCode == -7) {
            return keyCode;
        }
        switch (getGameAction(keyCode)) {
        case UP:
            return -1;
        case DOWN:
            return -2;
        case FIRE:
            return -16;
        default:
            return keyCode;
        }
    }
}
