/*
 * Timer task that the MenuCanvas constructor schedules every 100 ms; it steps the menu's two
 * animation counters from 0 to 10, wraps them to 0, and repaints.
 */
package unnamed;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask
    {
        private final MenuCanvas menu;

        RefreshTask(MenuCanvas menu)
        {
            this.menu = menu;
        }

        public final void run()
        {
            Runtime.getRuntime().gc();

            // The counters stand still while the menu is hidden or after activateItem clears
            // animating for play.
            if(menu.isShown() && menu.animating) {
                if(menu.cursorPhase < 10) {
                    menu.cursorPhase++;
                } else {
                    menu.cursorPhase = 0;
                }

                 if(menu.pulsePhase < 10) {
                    menu.pulsePhase++;
                } else {
                    menu.pulsePhase = 0;
                }

                menu.repaint(0, 0, menu.getWidth(), menu.getHeight());
            }

        }
    }
