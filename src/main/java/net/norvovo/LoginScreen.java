/*
 * Logs the player in from two text fields. The centre key opens a text input for the selected
 * field, masked for the password. The left key checks that both fields are filled, then requests
 * the account data from the server. A reply whose "success" is "true" fills the shared GameMap and
 * queues the slot machine screen; any other reply shows the server's message. The right key quits
 * the game.
 */
package net.norvovo;

import java.util.Vector;

import net.norvovo.controller.GameThread;
import net.norvovo.controller.RefreshTask;
import unnamed.DownloadPopup;
import unnamed.Downloader;
import unnamed.ListScreen;
import unnamed.MenuEvent;
import unnamed.Record;
import unnamed.SoftKey;
import unnamed.TextItem;

/**
 * The player logs in with a user name and a password, which the server checks; then the slot
 * machine opens.
 */
public final class LoginScreen extends ListScreen {

    /**
     * Created on the first getInstance call and then reused, so typed values stay in the fields.
     */
    private static RefreshTask instance;

    private TextItem userField = new TextItem("T\u00ean \u0111\u0103ng nh\u1eadp", 1);

    private TextItem passwordField = new TextItem("M\u1eadt kh\u1ea9u", 1);

    public static RefreshTask getInstance() {
        if (instance == null) {
            instance = new LoginScreen();
        }
        return instance;
    }

    public LoginScreen() {
        setTitle("\u0110\u0103ng nh\u1eadp");
        // Masks the password both in the list and in the text input that select opens.
        passwordField.password = true;
        Vector items = new Vector();
        items.addElement(userField);
        items.addElement(passwordField);
        setItems(items);
        setLeftCommand(new SoftKey(1, "\u0110\u0103ng nh\u1eadp"));
        setRightCommand(new SoftKey(2, "Tho\u00e1t"));
        setCenterLabel("Nh\u1eadp");
    }

    public void handleEvent(String event) {
        if (event.equals("select")) {
            // Both list items are TextItems, so the cast holds; the input's title is picked by
            // comparing the selected item with userField.
            TextItem field = (TextItem) list.selected;
            showTextInput(field == userField ? "T\u00ean \u0111\u0103ng nh\u1eadp" : "M\u1eadt kh\u1ea9u",
                    field.getText(), "Ok", "H\u1ee7y", field.password, false);
        } else if (event.equals("download_completed")) {
            DownloadPopup request = (DownloadPopup) popup;
            closePopup();
            try {
                Record account = request.getResponse().get(0);
                // Comparing against the literal counts a missing "success" value (null) as a
                // failed login.
                if (!"true".equals(account.getString("success"))) {
                    showPopup(account.getString("message"), "Ok", "pop_ok", "", "");
                    return;
                }
                GameMap map = GameMap.getInstance();
                map.userName = userField.getText().trim();
                map.password = passwordField.getText().trim();
                map.userId = account.getString("id");
                // The values are parsed one after another. If "scale" is not a number, userName,
                // password, userId and koin already hold the new values when the catch shows the
                // error.
                map.koin = Integer.parseInt(account.getString("koin"));
                map.scale = Integer.parseInt(account.getString("scale"));
                map.koinPrize1 = Integer.parseInt(account.getString("koinPrize1"));
                map.koinPrize2 = Integer.parseInt(account.getString("koinPrize2"));
                // The slot machine is built on the first successful login and reused after later
                // logins.
                if (SlotMachineScreen.instance == null) {
                    SlotMachineScreen.instance = new SlotMachineScreen();
                }
                GameThread.instance.getSceneManager().queueScreen(SlotMachineScreen.instance);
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
        if (command.getCommand().getId() == 2) {
            GameThread.instance.exitGame();
        } else if (userField.getText().trim().equals("") || passwordField.getText().trim().equals("")) {
            showPopup("H\u00e3y nh\u1eadp t\u00ean \u0111\u0103ng nh\u1eadp v\u00e0 m\u1eadt kh\u1ea9u", "Ok", "pop_ok", "", "");
        } else {
            // buildAccountUrl escapes '%', '&', '=' and ';' in each value, so a password "a&b"
            // goes as "a%26b" and stays one parameter.
            download(Downloader.buildAccountUrl(userField.getText().trim(), passwordField.getText().trim()),
                    "GET", null, false, false, true, 1);
        }
    }
}
