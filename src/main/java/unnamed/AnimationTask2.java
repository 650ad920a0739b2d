/*
 * Timer task that, while its SubMenu is on screen, steps two animation counters through 0 to 10,
 * wraps them back to 0, and repaints the whole canvas; nothing changes while it is hidden.
 */
package unnamed;

import java.util.TimerTask;

final class AnimationTask2 extends TimerTask
{

    private final SubMenu canvas;

    AnimationTask2(SubMenu canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {
        if(canvas.isShown()) {

            if(canvas.cursorPhase < 10) {
                canvas.cursorPhase++;
            } else {
                canvas.cursorPhase = 0;
            }

            if(canvas.pulsePhase < 10) {
                canvas.pulsePhase++;
            } else {
                canvas.pulsePhase = 0;
            }
			canvas.repaint(0, 0, canvas.getWidth(), canvas.getHeight());
        }

    }

}
