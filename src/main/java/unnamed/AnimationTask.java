/*
 * On each timer tick, while the canvas is running, steps one of two fade counters kept on the
 * TankCanvas, rebuilds the canvas's two color triples from it and asks for a full repaint. A
 * counter climbs to 10 and then falls back to 0. The second counter is stepped only once the first
 * is 0. The canvas holds all of this state and this task only changes it.
 */
package unnamed;

import java.util.TimerTask;

final class AnimationTask extends TimerTask {

    private final TankCanvas canvas;

    AnimationTask(final TankCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        if (this.canvas.running) {
            if (this.canvas.fadeStep > 0) {
                // Up phase: the colors use the value before the increment, so step 1 gives 55 and
                // step 9 gives 255; reaching 10 flips the direction.
                if (this.canvas.fadeStep < 10 && this.canvas.fadeDir > 0) {
                    this.canvas.colorsA = new int[]{this.canvas.fadeStep * 25 + 30, 0, 0};
                    this.canvas.colorsB = new int[]{this.canvas.fadeStep * 25 + 30, this.canvas.fadeStep * 25 + 30, this.canvas.fadeStep * 25 + 30};
                    this.canvas.fadeStep++;
                    if (this.canvas.fadeStep == 10) {
                        this.canvas.fadeDir = -1;
                    }
                } else if (this.canvas.fadeStep > 0 && this.canvas.fadeDir < 0) {
                    // Down phase decrements first, so the first downward tick repeats 255 and the
                    // tick from step 1 lands on 0 with 30, which ends this branch on later ticks.
                    this.canvas.fadeStep--;
                    this.canvas.colorsA = new int[]{this.canvas.fadeStep * 25 + 30, 0, 0};
                    this.canvas.colorsB = new int[]{this.canvas.fadeStep * 25 + 30, this.canvas.fadeStep * 25 + 30, this.canvas.fadeStep * 25 + 30};
                }
            } else if (this.canvas.fadeStep2 > 0) {
                if (this.canvas.fadeStep2 < 10 && this.canvas.fadeDir2 > 0) {
                    this.canvas.colorsA = new int[]{this.canvas.fadeStep2 * 25 + 30, 0, 0};
                    this.canvas.colorsB = new int[]{this.canvas.fadeStep2 * 25 + 30, this.canvas.fadeStep2 * 25 + 30, this.canvas.fadeStep2 * 25 + 30};
                    this.canvas.fadeStep2++;
                    if (this.canvas.fadeStep2 == 10) {
                        this.canvas.fadeDir2 = -1;
                    }
                } else if (this.canvas.fadeStep2 > 0 && this.canvas.fadeDir2 < 0) {
                    this.canvas.fadeStep2--;
                    this.canvas.colorsA = new int[]{this.canvas.fadeStep2 * 25 + 30, 0, 0};
                    this.canvas.colorsB = new int[]{this.canvas.fadeStep2 * 25 + 30, this.canvas.fadeStep2 * 25 + 30, this.canvas.fadeStep2 * 25 + 30};
                }
            }

            // Repaints on every running tick, even when no counter moved.
            this.canvas.repaint(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        }
    }

}
