/*
 * Holds the current screen and at most one queued screen, and routes updates, painting and key
 * presses to the current screen. Screen changes are deferred: queueScreen records a request, and
 * swapScreen installs it at the top of each loop pass, so a switch never lands inside an update.
 * An active SmsSender taken from the canvas is updated before the screen and painted over it, and
 * while it is modal the screen gets no update. All methods except getCurrentScreen synchronize on
 * the manager.
 */
package net.norvovo.controller;

import unnamed.GameGraphics;
import unnamed.SmsSender;

public final class SceneManager {

    /**
     * Static, so every instance uses the thread passed to the most recently constructed manager.
     */
    private static GameThread gameThread;
    private RefreshTask currentScreen;
    private RefreshTask nextScreen;
    private boolean firstFrame;
    private int frameCount = 0;
    private long lastFrameTime;
    private long statTime = 0;

    public SceneManager(GameThread gameThread) {
        SceneManager.gameThread = gameThread;
        currentScreen = null;
        nextScreen = null;
    }

    public final synchronized void queueScreen(RefreshTask screen) {
        // Only the first request before a swap wins; later calls are dropped until swapScreen
        // clears nextScreen.
        if (nextScreen == null) {
            nextScreen = screen;
        }
    }

    public final synchronized void swapScreen() {

        try {
            if (nextScreen != null) {
                long then = System.currentTimeMillis();
                currentScreen = nextScreen;
                SmsSender sms = null;
                if (currentScreen != null) {
                    if (sms != null) {
                        gameThread.getCanvas().setSmsSender(sms);
                    }
                }
                long now = System.currentTimeMillis();
                // Reports the time spent switching so that GameThread leaves it out of the next
                // delta.
                gameThread.setPendingDelta(now - then);
                // Makes the next render pass true to paint, a full first-frame draw.
                firstFrame = true;
                nextScreen = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final synchronized void clearScreen() {
        currentScreen = null;
    }

    public final synchronized void update(int delta) {

        SmsSender sms = gameThread.getCanvas().getSmsSender();
        if (sms != null && sms.isActive()) {
            sms.update(delta);
            // A non-modal sender falls through, so the screen still updates underneath it.
            if (sms != null && !sms.isModal()) {
            } else {
                return;
            }
        }

        if (currentScreen != null) {
            currentScreen.update(delta);
        }
    }

    public final synchronized void render(GameGraphics painter) {
        lastFrameTime = System.currentTimeMillis();
        frameCount++;
        if ((lastFrameTime - statTime) > 1000) {
            statTime = lastFrameTime;
            frameCount = 0;
        }

        if (currentScreen != null) {
            if (firstFrame) {
                currentScreen.paint(painter, true);
                firstFrame = false;
            } else {
                currentScreen.paint(painter, false);
            }
        }
        if (gameThread.getCanvas().getSmsSender() != null) {
            gameThread.getCanvas().getSmsSender().paint(painter);
        }
    }

    public final synchronized void handleKeyPressed(int keyCode) {

        if (currentScreen != null) {
            currentScreen.keyPressed(keyCode);
        }
    }

    public final synchronized void handleKeyReleased(int keyCode) {
    }

    public final synchronized void onPause() {
    }

    /**
     * Called on resume so the next render repaints the screen in full.
     */
    public final synchronized void requestRefresh() {
        if (currentScreen != null) {
            firstFrame = true;
        }
    }

    public final RefreshTask getCurrentScreen() {
        return currentScreen;
    }
}
