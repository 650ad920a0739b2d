/*
 * Runs the game loop on its own thread. Each pass swaps in any queued screen, advances the scene
 * by the elapsed milliseconds and repaints the canvas synchronously, then sleeps to hold about one
 * frame per frameDelay ms. startGame begins the loop and stopGame ends it after the current pass.
 * pauseGame and resumeGame skip updates without ending the loop. The constructor publishes itself
 * in the static instance, which screens use to reach the scene manager, canvas and MIDlet.
 */
package net.norvovo.controller;

import javax.microedition.lcdui.Display;

public final class GameThread extends Thread {

    private IMainMIDlet midlet;
    private SceneManager sceneManager;
    private GameCanvas canvas;
    private Display display;
    private boolean started;
    private volatile boolean running;
    private volatile boolean paused;
    /**
     * lastTime marks how far game time has been consumed. pendingDelta holds time spent swapping
     * screens; it is added to lastTime so that swap time never counts as game time.
     */
    private volatile long lastTime;
    private long pendingDelta;
    public static GameThread instance;
    /**
     * Target milliseconds per frame, about 16 frames per second at 60.
     */
    private int frameDelay = 60;

    public GameThread(IMainMIDlet midlet, Display display) {
        this.midlet = midlet;
        this.display = display;
        started = false;
        paused = false;
        sceneManager = new SceneManager(this);
        canvas = new GameCanvas(this, sceneManager);
        instance = this;
    }

    public final IMainMIDlet getMidlet() {
        return midlet;
    }

    public final GameCanvas getCanvas() {
        return canvas;
    }

    public final synchronized void startGame(RefreshTask startScreen) {
        started = true;
        paused = false;
        sceneManager.queueScreen(startScreen);
        display.setCurrent(canvas);
        running = true;
        lastTime = System.currentTimeMillis();
        // Thread.start throws IllegalThreadStateException on a second call, so startGame can
        // succeed only once per GameThread.
        start();
    }

    public final synchronized void stopGame() {
        running = false;
        sceneManager.clearScreen();
        started = false;
    }

    public final boolean openUrl(String url) {
        try {
            return midlet.platformRequest(url);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public final SceneManager getSceneManager() {
        return sceneManager;
    }

    public final synchronized void pauseGame() {
        if (!paused) {
            paused = true;
            sceneManager.onPause();
        }
    }

    public final synchronized void resumeGame() {
        if (paused) {
            sceneManager.requestRefresh();
            // the time paused is no game time
            lastTime = System.currentTimeMillis();
            paused = false;
        }
    }

    public final synchronized void exitGame() {
        midlet.exitApp();
    }

    public final boolean isStarted() {
        return started;
    }

    public final void run() {
        long now;
        int dt;
        while (running) {
            long frameStart = System.currentTimeMillis();
            if (!paused) {
                sceneManager.swapScreen();
                now = System.currentTimeMillis();

                lastTime += pendingDelta;
                pendingDelta = 0;

                // Example: lastTime 1000, pendingDelta 20 and now 1100 give dt 80.
                dt = (int) (now - lastTime);

                // When dt is 0, lastTime is not moved, so that time carries over to the next pass.
                if (dt > 0) {
                    sceneManager.update(dt);

                    lastTime = now;
                }

                canvas.repaint();
                canvas.serviceRepaints();
            }
            if (running) {

                long elapseTime = System.currentTimeMillis() - frameStart;
                try {
                    // Sleeps for the rest of the frame. Work of 25 ms sleeps 35 ms, while work
                    // over 60 ms sleeps only 1 ms.
                    Thread.sleep(((running) && (elapseTime <= frameDelay))
                            ? (frameDelay - elapseTime) : 1);
                    Thread.yield();
                } catch (InterruptedException e) {
                }

            }
        }
    }

    public final void setPendingDelta(long pendingDelta) {
        this.pendingDelta = pendingDelta;
    }
}
