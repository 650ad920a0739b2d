/*
 * Plays the slot game's menus through the emulator against the server SlotPlayer.start launches
 * once per JVM. The tests try logins with empty, right and wrong passwords, every entry of the
 * left soft key's menu, a password change, feedback and quitting. Popup texts are compared
 * exactly, and until() waits for each server answer before the text is read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SlotPlayer.login;
import static unnamed.SlotPlayer.menu;
import static unnamed.SlotPlayer.popup;
import static unnamed.SlotPlayer.screen;
import static unnamed.SlotPlayer.until;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import net.norvovo.GameMap;
import net.norvovo.LoginScreen;
import net.norvovo.PrizeScreen;
import net.norvovo.SlotMachineScreen;
import net.norvovo.controller.GameThread;
import net.norvovo.controller.RefreshTask;
import support.Emulator;

public class SlotGameTest {

    @Before
    public void start() throws Exception {
        SlotPlayer.start();
    }

    @Test
    public void logsInWithTheServersPassword() throws Exception {
        // Empty fields bring a popup and keep the list screen; -6 closes the popup.
        login("", "");
        assertEquals("H\u00e3y nh\u1eadp t\u00ean \u0111\u0103ng nh\u1eadp v\u00e0 m\u1eadt kh\u1ea9u", popup());
        Emulator.press(-6);
        login("lan", "pw");
        assertTrue(screen() instanceof SlotMachineScreen);
        // A new account starts with the 100 koin that the login answer gives.
        assertEquals(100, GameMap.getInstance().koin);
        // Entry 7 logs out to the login screen, where the wrong password is refused.
        menu(7);
        login("lan", "other");
        assertEquals("Sai t\u00ean \u0111\u0103ng nh\u1eadp ho\u1eb7c m\u1eadt kh\u1ea9u", popup());
        assertTrue(screen() instanceof LoginScreen);
    }

    @Test
    public void menuOpensItsScreensEachBackToTheMachine() throws Exception {
        login("mai", "pw");
        // Kept so the test can check that closing the SMS overlay returns to this same machine
        // screen.
        RefreshTask machine = screen();
        menu(0);
        assertTrue(screen() instanceof PrizeScreen);
        Emulator.press(-7);
        menu(1);
        Emulator.press(-6);
        assertTrue(GameThread.instance.getCanvas().getSmsSender().isActive());
        Emulator.press(-7);
        assertEquals(machine, screen());
        menu(2);
        Emulator.press(-6);
        until(() -> popup() != null);
        // Entry 2 adds 50 koin, so 100 becomes the 150 that entry 4 reports later.
        assertEquals("Bạn được tặng 50 koin. Bạn có 150 Koin", popup());
        Emulator.press(-6);
        Emulator.press(-7);
        menu(3);
        assertFalse(GameMap.getInstance().soundOn);
        menu(4);
        until(() -> popup() != null);
        assertEquals("Tài khoản của bạn có 150 Koin", popup());
    }

    @Test
    public void changedPasswordIsTheNextLogins() throws Exception {
        // Both passwords contain characters such as & = and %, which must reach the server
        // unchanged for the last login to succeed.
        login("hoa", "o&d");
        menu(5);
        Emulator.press(-6);
        assertEquals("Bạn hãy nhập mật khẩu mới", popup());
        Emulator.press(-6);
        SlotPlayer.type("n&w=1%");
        Emulator.press(-6);
        until(() -> popup() != null);
        assertEquals("Đổi mật khẩu thành công", popup());
        Emulator.press(-6);
        Emulator.press(-7);
        menu(7);
        login("hoa", "o&d");
        assertTrue(screen() instanceof LoginScreen);
        Emulator.press(-6);
        // "n" alone is refused, so the new password was not cut off at &.
        login("hoa", "n");
        assertTrue(screen() instanceof LoginScreen);
        Emulator.press(-6);
        login("hoa", "n&w=1%");
        assertTrue(screen() instanceof SlotMachineScreen);
    }

    @Test
    public void sendsFeedbackOrSaysItFailed() throws Exception {
        login("tam", "pw");
        menu(6);
        Emulator.press(-6);
        assertEquals("Bạn cần nhập nội dung", popup());
        Emulator.press(-6);
        SlotPlayer.type("Trò chơi \"hay\" {1} & 100%");   // what a URL can't hold, and what ends a value
        Emulator.press(-6);
        until(() -> popup() != null);
        assertEquals("Gửi thành công", popup());
        // The server keeps each feedback as "user: text"; this entry must match exactly, quotes,
        // braces, & and % included.
        Field feedback = Class.forName("SlotServer").getDeclaredField("feedback");
        feedback.setAccessible(true);
        assertTrue(((List<?>) feedback.get(null)).contains("tam: Trò chơi \"hay\" {1} & 100%"));
        Emulator.press(-6);
        // Proxy port 1 makes the next send fail; the next test's start sets the port again.
        System.setProperty("http.proxyPort", "1");
        Emulator.press(-6);
        until(() -> popup() != null);
        assertEquals("Gửi thất bại. Hãy thử lại", popup());
    }

    @Test
    public void quitAsksFirst() throws Exception {
        // -7 asks whether to quit and a second -7 cancels. Then -7 followed by -6 confirms, and
        // the game thread stops.
        login("quit", "pw");
        Emulator.press(-7);
        assertEquals("Tho\u00e1t \"Quay\"?", popup());
        Emulator.press(-7);
        assertNull(popup());
        Emulator.press(-7);
        Emulator.press(-6);
        assertFalse(GameThread.instance.isStarted());
    }
}
