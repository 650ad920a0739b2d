/*
 * A base MIDlet that ties the platform lifecycle to a GameThread created in its constructor. The
 * first startApp calls the subclass's startGame and later calls resume the thread. pauseApp pauses
 * it and destroyApp stops the loop.
 */
package net.norvovo.controller;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class IMainMIDlet extends MIDlet {

    private Display display;
    protected GameThread gameThread;
    private static IMainMIDlet instance;

    public IMainMIDlet() {
        System.out.println("Hello. Create GameMidlet");
        display = Display.getDisplay(this);
        gameThread = new GameThread(this, display);
        instance = this;
    }
    public static IMainMIDlet getInstance(){
        return instance;
    }

    protected abstract void startGame();

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        gameThread.stopGame();
    }

    protected void pauseApp() {
        gameThread.pauseGame();
    }

    protected void startApp() {
        if (!gameThread.isStarted()) {
            System.out.println("Hello. Game applicaiton is starting");
            // isStarted becomes true only inside GameThread.startGame, so this branch runs on
            // every startApp until the thread has been started.
            startGame();
        } else {
            gameThread.resumeGame();
        }
    }

    public final void exitApp() {
        try {
            destroyApp(true);
            notifyDestroyed();
        } catch (MIDletStateChangeException ex) {
            ex.printStackTrace();
        }
    }

}
