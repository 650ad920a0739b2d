/*
 * Offers the player free koin through a single list item and two soft keys. The right key goes
 * back to the parent screen. The left key sends a GET request that carries the account's user id.
 * When the request's popup reports back, handleEvent reads the server's first record, stores its
 * koin in the shared GameMap and shows the server's message with the new balance; a failed request
 * shows an error popup.
 */
package net.norvovo;

import java.util.Vector;

import net.norvovo.controller.GameThread;
import net.norvovo.controller.RefreshTask;
import unnamed.DownloadPopup;
import unnamed.IUtil;
import unnamed.ListItem;
import unnamed.ListScreen;
import unnamed.MenuEvent;
import unnamed.Record;
import unnamed.SoftKey;

/**
 * Free koin: the server gives them (once an account) and says so; the balance follows.
 */
public final class FreeKoinScreen extends ListScreen {

    /**
     * Created on the first getInstance call and then reused, so the screen keeps its parent and
     * items between visits.
     */
    private static RefreshTask instance;

    public static RefreshTask getInstance() {
        if (instance == null) {
            instance = new FreeKoinScreen();
        }
        return instance;
    }

    public FreeKoinScreen() {
        setTitle("Nh\u1eadn koin mi\u1ec5n ph\u00ed");
        Vector items = new Vector();
        items.addElement(new ListItem("Nh\u1ea5n Nh\u1eadn \u0111\u1ec3 nh\u1eadn koin mi\u1ec5n ph\u00ed."));
        setItems(items);
        setLeftCommand(new SoftKey(1, "Nh\u1eadn"));
        setRightCommand(new SoftKey(2, "Quay l\u1ea1i"));
    }

    public void handleEvent(String event) {
        if (event.equals("download_completed")) {
            // The response is held by the open DownloadPopup, so it is taken before closePopup
            // removes it.
            DownloadPopup request = (DownloadPopup) popup;
            closePopup();
            try {
                Record answer = request.getResponse().get(0);
                // A missing or non-numeric "koin" throws into the catch, which leaves the old
                // balance in place and shows the error popup.
                GameMap.getInstance().koin = Integer.parseInt(answer.getString("koin"));
                showPopup(answer.getString("message") + ". B\u1ea1n c\u00f3 " + GameMap.getInstance().koin + " Koin",
                        "Ok", "pop_ok", "", "");
            } catch (Exception e) {
                showPopup("L\u1ed7i k\u1ebft n\u1ed1i. H\u00e3y th\u1eed l\u1ea1i", "Ok", "pop_ok", "", "");
                e.printStackTrace();
            }
        } else if (event.equals("download_error")) {
            closePopup();
            showPopup("L\u1ed7i k\u1ebft n\u1ed1i. H\u00e3y th\u1eed l\u1ea1i", "Ok", "pop_ok", "", "");
        } else if (event.equals("pop_ok")) {
            closePopup();
        }
    }

    public void onMenuSelected(MenuEvent command) {
        // Id 2 is the right soft key set in the constructor; every other id, the left key's 1
        // included, starts the request.
        if (command.getCommand().getId() == 2) {
            GameThread.instance.getSceneManager().queueScreen(parent);
        } else {
            // The user id saved at login fills the {0} slot; request then percent-escapes spaces
            // and characters beyond ASCII.
            download(IUtil.replace("http://m.slotgame.example/koin/free?id={0}", "{0}", GameMap.getInstance().userId),
                    "GET", null, false, false, true, -1);
        }
    }
}
