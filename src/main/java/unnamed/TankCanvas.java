package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Splash screen: the game's name fades in and out (fadeStep), then the site's (fadeStep2).
 * AnimationTask steps both fades every 100 ms; when both are over, or a key is pressed, the menu
 * is shown.
 */
public final class TankCanvas extends Canvas {

    static BattleTankMIDlet midlet;
    boolean running = true;
    int fadeStep = 1, fadeDir = 1, fadeStep2 = 1, fadeDir2 = 1;
    int[] colorsA = {0, 0, 0}, colorsB = {0, 0, 0};
    private final Timer timer = new Timer();

    public TankCanvas(BattleTankMIDlet midlet) {
        TankCanvas.midlet = midlet;
        setFullScreenMode(true);
        timer.schedule(new AnimationTask(this), 0, 100);
    }

    protected final void paint(Graphics g) {
        if (fadeStep == 0 && fadeStep2 == 0) {
            keyPressed(0);
            return;
        }
        int w = getWidth(), h = getHeight();
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        g.setColor(colorsB[0], colorsB[1], colorsB[2]);
        g.drawRect(4, h / 2 - 20, w - 9, 40);
        g.setColor(colorsA[0], colorsA[1], colorsA[2]);
        g.drawString(fadeStep > 0 ? "BattleTank" : "www.tankgames.example", w / 2, h / 2 - 8,
            Graphics.TOP | Graphics.HCENTER);
    }

    // any key, or the end of both fades, goes on to the menu
    protected final void keyPressed(int keyCode) {
        if (running) {
            stop();
            midlet.getDisplay().setCurrent(midlet.getMenuCanvas());
        }
    }

    final void stop() {
        running = false;
        timer.cancel();
    }
}
