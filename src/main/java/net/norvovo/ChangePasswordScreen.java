/*
 * A list screen with a single text item for a new password, reached as a lazily created singleton.
 * Selecting the item opens a text box through showTextInput, and commandAction returns to the game
 * canvas, copying the text back on Ok. The left soft key sends the trimmed password and the
 * current user id as a GET request through download. The reply arrives later in handleEvent as
 * "download_completed" or "download_error", and only a "success" value of "true" stores the new
 * password in GameMap. The right soft key queues the parent screen.
 */
package net.norvovo;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import net.norvovo.controller.GameCanvas;
import net.norvovo.controller.GameThread;
import net.norvovo.controller.RefreshTask;

import unnamed.DownloadPopup;
import unnamed.Downloader;
import unnamed.GameGraphics;
import unnamed.IUtil;
import unnamed.ListItem;
import unnamed.ListScreen;
import unnamed.MenuEvent;
import unnamed.Record;
import unnamed.RecordList;
import unnamed.Resources;
import unnamed.SoftKey;
import unnamed.TextItem;

public final class ChangePasswordScreen extends ListScreen {

    /**
     * Static, so every getInstance caller shares one screen, and typed text stays in passwordField
     * between visits.
     */
    private static RefreshTask instance;
    private TextItem passwordField;

    public static RefreshTask getInstance() {
        if (instance == null) {
            instance = new ChangePasswordScreen();
        }
        return instance;
    }

    public ChangePasswordScreen() {

        setTitle("Đổi mật khẩu");

        Vector items = new Vector();

        passwordField = new TextItem("Mật khẩu mới", -1);

        items.addElement(passwordField);

        setItems(items);

        // 2 = back, 1 = confirm
        setRightCommand(new SoftKey(2, "Quay lại"));
        setLeftCommand(new SoftKey(1, "Đổi mật khẩu"));

    }

    public final void handleEvent(String action) {
        ListItem item = list.selected;
        if (action.equals("select")) {


            if (item == passwordField) {
                showTextInput("Mật khẩu", passwordField.getText(), "Ok", "Hủy", false, false);
            }
        } else if (action.equals("download_completed")) {
            // The popup is cast and held before closePopup so its response can still be read
            // afterwards.
            DownloadPopup sentRequest = (DownloadPopup) popup;
            RecordList result;
            closePopup();
            result = sentRequest.getResponse();
            try {
                // Any exception while reading the first record or its "success" field is handled
                // by the catch below and reported as a failure.
                Record record = result.get(0);
                String success = record.getString("success");
                if (success.equals("true")) {
                    // Saves the trimmed text now in the field. This matches what onMenuSelected
                    // sent unless the field was edited while the request was pending.
                    GameMap.getInstance().password = passwordField.getText().trim();
                    showPopup("Đổi mật khẩu thành công", "Ok", "pop_ok", "", "");
                } else {
                    showPopup("Đổi mật khẩu thất bại. Hãy thử lại", "Ok", "pop_ok", "", "");
                }
            } catch (Exception ex) {
                showPopup("Đổi mật khẩu thất bại. Hãy thử lại", "Ok", "pop_ok", "", "");
                ex.printStackTrace();
            }

        } else if (action.equals("download_error")) {
            closePopup();
            showPopup("Lỗi kết nối. Hãy thử lại", "Ok", "pop_ok", "", "");
        } else if (action.equals("pop_ok")) {
            closePopup();
        }
    }

    public final void onMenuSelected(MenuEvent e) {

        if (e.getCommand() instanceof SoftKey) {
            if (((SoftKey) e.getCommand()).getId() == 2) {
                GameThread.instance.getSceneManager().queueScreen(parent);
            } else if (((SoftKey) e.getCommand()).getId() == 1) {
                // Trimming means whitespace-only input, e.g. "  ", becomes "" and is rejected
                // before any request is made.
                String pass = passwordField.getText().trim();
                if (pass.equals("")) {
                    showPopup("Bạn hãy nhập mật khẩu mới", "Ok", "pop_ok", "", "");
                    return;
                }

                String url = "http://m.service.example/account/change?id={0}&pass={1}";
                url = IUtil.replace(url, "{0}", GameMap.getInstance().userId);
                // The password goes through Downloader.encode before it is substituted into the
                // query, while the user id is inserted as it is.
                url = IUtil.replace(url, "{1}", Downloader.encode(pass));

                // The result comes back asynchronously as a handleEvent action, not as a return
                // value here.
                download(url, "GET", null, false, false, true, -1);
            }
        }
    }

    public final void paintBackground(GameGraphics painter) {
        painter.setColor(Resources.backgroundColor);
        painter.fillRect(0, 0, GameCanvas.width, GameCanvas.height);

        painter.drawImage(Resources.footerImage, 0, GameCanvas.height - Resources.footerHeight, 0);
    }

    public final void commandAction(final Command c, Displayable d) {
        // lay ten command tren text box
        if (c.getLabel().equals("Ok")) {
            String text = textBox.getString();
            Display.getDisplay(GameThread.instance.getMidlet()).setCurrent(GameThread.instance.getCanvas());
            ListItem item = list.selected;
            // The text is applied only if the selected list item is still the password field.
            if (item == passwordField) {
                passwordField.setText(text);
            }

            list.repaint();
        } else {
            Display.getDisplay(GameThread.instance.getMidlet()).setCurrent(GameThread.instance.getCanvas());
        }
    }
}
