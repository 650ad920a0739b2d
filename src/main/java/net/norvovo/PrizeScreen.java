/*
 * Lists eight fixed prize lines for two or three equal cards. The two koin lines show amounts
 * taken from GameMap. Only a back key is set, and any menu command returns to the parent screen.
 */
package net.norvovo;

import java.util.Vector;

import net.norvovo.controller.GameThread;
import net.norvovo.controller.RefreshTask;
import unnamed.ListItem;
import unnamed.ListScreen;
import unnamed.MenuEvent;
import unnamed.SoftKey;

/**
 * The prizes: what two or three equal cards on the reels win.
 */
public final class PrizeScreen extends ListScreen {

    private static RefreshTask instance;

    public static RefreshTask getInstance() {
        if (instance == null) {
            instance = new PrizeScreen();
        }
        return instance;
    }

    public PrizeScreen() {
        setTitle("Gi\u1ea3i th\u01b0\u1edfng");
        // The koin amounts are read once, when the single instance is built; later changes to
        // koinPrize1 or koinPrize2 do not show. Three koin cards show koinPrize2, two show
        // koinPrize1.
        String[] prizes = {
            "3 Game: m\u1ed9t album game java",
            "2 Game: m\u1ed9t game java",
            "3 H\u00ecnh n\u1ec1n: m\u1ed9t album h\u00ecnh n\u1ec1n",
            "2 H\u00ecnh n\u1ec1n: m\u1ed9t h\u00ecnh n\u1ec1n",
            "3 Koin: " + GameMap.getInstance().koinPrize2 + " koin",
            "2 Koin: " + GameMap.getInstance().koinPrize1 + " koin",
            "3 Th\u1ebb \u0111t: m\u1ed9t th\u1ebb \u0111t 100k",
            "2 Th\u1ebb \u0111t: m\u1ed9t th\u1ebb \u0111t 20k"
        };
        Vector items = new Vector();
        for (int i = 0; i < prizes.length; i++) {
            items.addElement(new ListItem(prizes[i]));
        }
        setItems(items);
        setRightCommand(new SoftKey(2, "Quay l\u1ea1i"));
    }

    public void handleEvent(String event) {
    }

    /**
     * No id check is made, since the right key is the only command.
     */
    public void onMenuSelected(MenuEvent command) {
        GameThread.instance.getSceneManager().queueScreen(parent);
    }
}
