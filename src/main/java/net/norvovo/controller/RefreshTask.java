package net.norvovo.controller;

import unnamed.GameGraphics;

/**
 * A screen of the game: the SceneManager updates and paints the shown one each frame and hands it
 * the keys.
 */
public abstract class RefreshTask {

    /** The screen that this one returns to */
    protected RefreshTask parent;

    public final void setParent(RefreshTask parent) {
        this.parent = parent;
    }

    public abstract void update(int delta);

    public abstract void paint(GameGraphics g, boolean disableHighLight);

    public abstract boolean keyPressed(int keyCode);
}
