package net.norvovo;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import net.norvovo.controller.GameCanvas;
import net.norvovo.controller.GameThread;

import unnamed.BaseMenuScreen;
import unnamed.GameMap;
import unnamed.JsonObject;
import unnamed.MenuCommand;
import unnamed.MenuEvent;
import unnamed.MenuItem;
import unnamed.Painter;
import unnamed.RefreshTask;
import unnamed.RequestScreen;
import unnamed.ResponseList;
import unnamed.StringUtils;
import unnamed.TextInputItem;
import unnamed.Theme;

public final class ChangePasswordScreen extends BaseMenuScreen {

    private static RefreshTask instance;
    private TextInputItem passwordField;

    public static RefreshTask getInstance() {
        if (instance == null) {
            instance = new ChangePasswordScreen();
        }
        return instance;
    }

    public ChangePasswordScreen() {

        setTitle("Đổi mật khẩu");

        Vector items = new Vector();

        passwordField = new TextInputItem("Mật khẩu mới", -1);

        items.addElement(passwordField);

        setItems(items);

        // 2 = back, 1 = confirm
        setRightCommand(new MenuCommand(2, "Quay lại"));
        setLeftCommand(new MenuCommand(1, "Đổi mật khẩu"));

    }

    public final void handleAction(String action) {
        MenuItem item = navigator.focusedItem;
        if (action.equals("select")) {


            if (item == passwordField) {
                showInputDialog("Mật khẩu", passwordField.getText(), "Ok", "Hủy", false, false);
            }
        } else if (action.equals("download_completed")) {
            RequestScreen sentRequest = (RequestScreen) lastRequest;
            ResponseList result;
            dismissPopup();
            result = sentRequest.getResponses();
            try {
                JsonObject jo = result.get(0);
                String success = jo.getString("success");
                if (success.equals("true")) {
                    showMessage("Đổi mật khẩu thành công", "Ok", "pop_ok", "", "");
                } else {
                    showMessage("Đổi mật khẩu thất bại. Hãy thử lại", "Ok", "pop_ok", "", "");
                }
            } catch (Exception exe) {
                showMessage("Đổi mật khẩu thất bại. Hãy thử lại", "Ok", "pop_ok", "", "");
                exe.printStackTrace();
            }

        } else if (action.equals("download_error")) {
            dismissPopup();
            showMessage("Lỗi kết nối. Hãy thử lại", "Ok", "pop_ok", "", "");
        } else if (action.equals("pop_ok")) {
            dismissPopup();
        }
    }

    public final void handleSelect(MenuEvent e) {

        if (e.getItem() instanceof MenuCommand) {
            if (((MenuCommand) e.getItem()).getId() == 2) {
                GameThread.instance.getSceneManager().queueScreen(parentScreen);
            } else if (((MenuCommand) e.getItem()).getId() == 1) {
                String pass = passwordField.getText().trim();
                if (pass.equals("")) {
                    showMessage("Bạn hãy nhập mật khẩu mới", "Ok", "pop_ok", "", "");
                    return;
                }

                String url = "http://m.service.example/account/change?id={0}&pass={1}";
                url = StringUtils.replace(url, "{0}", GameMap.getInstance().userId);
                url = StringUtils.replace(url, "{1}", pass);

                requestPage(url, "GET", null, false, false, true, -1);
            }
        }
    }

    public final void paintBackground(Painter painter) {
        painter.setColor(Theme.backgroundColor);
        painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        painter.drawImage(Theme.backgroundImage, 0, GameCanvas.screenHeight - Theme.barHeight, 0);
    }

    public final void commandAction(final Command c, Displayable d) {
        // lay ten command tren text box
        if (c.getLabel().equals("Ok")) {
            String text = inputBox.getString();
            Display.getDisplay(GameThread.instance.getMidlet()).setCurrent(GameThread.instance.getCanvas());
            MenuItem item = navigator.focusedItem;
            if (item == passwordField) {
                passwordField.setText(text);
            }

            navigator.goBack();
        } else {
            Display.getDisplay(GameThread.instance.getMidlet()).setCurrent(GameThread.instance.getCanvas());
        }
    }
}
