/*
 * Checks what a spin costs, how the reels behave when the server is down or refuses, that paused
 * time is not counted as spin time, the koin a spin needs, and the scrolling message box. Key
 * presses drive the game and rendered pixels are sampled. Each test logs in a new user through the
 * HTTP proxy settings; setting the proxy port to 1 makes requests fail, and the next test's start
 * sets it back.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SlotPlayer.colour;
import static unnamed.SlotPlayer.login;
import static unnamed.SlotPlayer.popup;
import static unnamed.SlotPlayer.screen;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import net.norvovo.GameMap;
import net.norvovo.SlotMachineScreen;
import net.norvovo.TopUpScreen;
import net.norvovo.controller.GameCanvas;
import support.Emulator;

public class SpinTest {

    @Before
    public void start() throws Exception {
        SlotPlayer.start();
    }

    @Test
    public void spinTakesScaleAndTheBalanceFollowsTheServer() throws Exception {
        login("binh", "pw");
        SlotPlayer.spin();
        int koin = GameMap.getInstance().koin;
        // From 100, the 10-koin scale is taken and nothing, 50 or 200 is won, giving 90, 140 or
        // 290.
        assertTrue(popup(), koin == 90 || koin == 140 || koin == 290);
        // the balance painted beside the icon ends where its text does
        int top = 18 + GameCanvas.getFont().getHeight(), right = 0;
        int[] band = new int[GameCanvas.width * GameCanvas.getFont().getHeight()];
        SlotPlayer.render().getRGB(band, 0, GameCanvas.width, 0, top, GameCanvas.width,
                GameCanvas.getFont().getHeight());
        // right ends as the largest column in the band that holds a pure white pixel; alpha is
        // masked off.
        for (int i = 0; i < band.length; i++) {
            right = (band[i] & 0xFFFFFF) == 0xFFFFFF ? Math.max(right, i % GameCanvas.width) : right;
        }
        // The text starts at x 38, so it ends at 38 plus its width; the white pixels must stop
        // within the 5 pixels before that end.
        int end = 38 + GameCanvas.getFont().stringWidth("B\u1ea1n c\u00f3 " + koin + " Koin");
        assertTrue(right + " " + end, right < end && right > end - 5);
        Emulator.press(-6);
        // A prize offer can remain after the result closes; -7 declines it.
        if (popup() != null) { // a prize to claim
            Emulator.press(-7);
        }
        SlotPlayer.menu(4);
        SlotPlayer.until(() -> popup() != null);
        assertEquals("T\u00e0i kho\u1ea3n c\u1ee7a b\u1ea1n c\u00f3 " + koin + " Koin", popup());
    }

    @Test
    public void serverDownResetsTheReels() throws Exception {
        login("cuc", "pw");
        System.setProperty("http.proxyPort", "1");
        SlotPlayer.spin();
        assertEquals("L\u1ed7i k\u1ebft n\u1ed1i. Xin h\u00e3y th\u1eed l\u1ea1i", popup());
        int game = colour(Resources.slotImage1);
        // When the request fails, the reels rest on slotImage1, slotImage5, slotImage1 and the
        // balance stays at 100.
        assertArrayEquals(new int[] {game, colour(Resources.slotImage5), game}, SlotPlayer.reels());
        assertEquals(100, GameMap.getInstance().koin);
    }

    @Test
    public void aSpinTheServerRefusesStopsTheReels() throws Exception {
        login("giang", "pw");
        // the account's koin spent elsewhere, with what those spins win back: none left for this spin
        for (int koin = 100; koin >= 10; ) {
            // Each request takes koin away, and the prize in the answer sets the next amount: 50
            // after koin1, 200 after koin2, otherwise 0, which ends the loop.
            String answer = new Scanner(new URL("http://m.slotgame.example/koin/sub?koin=" + koin + "&id="
                    + GameMap.getInstance().userId).openStream(), "UTF-8").nextLine();
            koin = answer.contains("koin1") ? 50 : answer.contains("koin2") ? 200 : 0;
        }
        Emulator.press(-5);
        // Waits for the loading popup to close; the refused spin leaves spinning false.
        SlotPlayer.until(() -> screen().popup == null);
        Field spinning = SlotMachineScreen.class.getDeclaredField("spinning");
        spinning.setAccessible(true);
        assertFalse(spinning.getBoolean(screen()));   // the next spin may go
        int game = colour(Resources.slotImage1);
        assertArrayEquals(new int[] {game, colour(Resources.slotImage5), game}, SlotPlayer.reels());
    }

    @Test
    public void pausedTimeIsNoSpinTime() throws Exception {
        login("hai", "pw");
        Emulator.press(-5);
        SlotPlayer.until(() -> screen().popup == null);   // the reels stop 2.5 to 5.5 s from here
        MIDletBridge.getMIDletAccess().pauseApp();
        // Six seconds paused is more than the 5.5 s limit, so the result would already show if
        // paused time counted.
        Thread.sleep(6000);
        MIDletBridge.getMIDletAccess().startApp();
        Thread.sleep(1000);
        assertNull(popup());   // the last reel turns on
        SlotPlayer.until(() -> popup() != null);
        assertNotNull(popup());
    }

    @Test
    public void spinsOnlyWithTheKoinItCosts() throws Exception {
        login("dung", "pw");
        // 9 koin is one short of what a spin costs. The popup's -6 opens the top-up screen and -7
        // leaves it.
        GameMap.getInstance().koin = 9;
        Emulator.press(-5);
        assertEquals("Koin kh\u00f4ng \u0111\u1ee7. H\u00e3y n\u1ea1p th\u00eam \u0111\u1ec3 ti\u1ebfp t\u1ee5c", popup());
        Emulator.press(-6);
        assertTrue(screen() instanceof TopUpScreen);
        Emulator.press(-7);
        GameMap.getInstance().koin = 10;
        SlotPlayer.spin();
        assertTrue(GameMap.getInstance().koin >= 90);   // spun: the balance is the server's
    }

    @Test
    public void messageBoxScrollsTheServersMessage() throws Exception {
        login("em", "pw");
        SlotPlayer.spin();
        Field message = SlotMachineScreen.class.getDeclaredField("message");
        message.setAccessible(true);
        assertEquals("Nhanh tay tr\u00fang Iphone v\u1edbi V\u00f2ng quay may m\u1eafn", message.get(screen()));
        // Two renders of a row through the middle of the first text line differ, so the message
        // moves between frames.
        int[][] rows = new int[2][GameCanvas.width];
        for (int i = 0; i < 2; i++) {
            Image image = SlotPlayer.render();
            image.getRGB(rows[i], 0, GameCanvas.width, 0, 3 + GameCanvas.getFont().getHeight() / 2, GameCanvas.width, 1);
        }
        assertFalse(Arrays.equals(rows[0], rows[1]));
    }
}
