/*
 * Checks that the slot reels land on the cards for the prize the server's answer names. A local
 * HTTP server, reached through the proxy that SlotPlayer.start sets, answers every request with
 * one record whose prize object comes from the static prize field. spin() sets that field before
 * it presses spin. Reel colours are sampled from the rendered screen and compared with a pixel
 * taken from each card image.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.SlotPlayer.colour;
import static unnamed.SlotPlayer.popup;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

import com.sun.net.httpserver.HttpServer;

import net.norvovo.GameMap;
import support.Emulator;

/** The reels show the prize that the server's answer names. */
public class PrizeReelsTest {

    /**
     * The server's handler reads this on its own thread when a request comes in, so it must be set
     * before the spin.
     */
    private static String prize;

    /** Spins against a server whose answers name this prize. */
    private static int[] spin(String type, String data) {
        prize = "{\"type\":\"" + type + "\",\"data\":\"" + data + "\"}";
        SlotPlayer.spin();
        return SlotPlayer.reels();
    }

    @Test
    public void reelsShowThePrizeType() throws Exception {
        // Port 0 takes any free port, which start then uses as the proxy port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A balance of 90 plus koinPrize2's 200 gives the 290 checked below.
            byte[] body = ("[{\"success\":\"true\",\"id\":\"1\",\"koin\":\"90\",\"scale\":\"10\",\"koinPrize1\":\"50\","
                    + "\"koinPrize2\":\"200\",\"message\":\"\",\"prize\":" + prize + "}]").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        SlotPlayer.start(server.getAddress().getPort());
        SlotPlayer.login("an", "pw");
        Vector messages = new Vector();
        // Collects each message text the emulator reports, so the test can see the prize link that
        // is sent on.
        Message.addListener((level, title, text, error) -> messages.addElement(text));

        int koin = colour(Resources.slotImage3);
        assertArrayEquals(new int[] {koin, koin, koin}, spin("koin2", "200"));
        assertEquals(290, GameMap.getInstance().koin);
        Emulator.press(-6);

        // A game prize puts its card on exactly two of the three reels.
        int[] reels = spin("game", "http://m.slotgame.example/prize/game?id=1");
        int game = colour(Resources.slotImage1);
        int games = (reels[0] == game ? 1 : 0) + (reels[1] == game ? 1 : 0) + (reels[2] == game ? 1 : 0);
        assertEquals(2, games);
        Emulator.press(-6);
        // Confirming this popup sends the prize's data URL out; the collected message ends with
        // it.
        assertEquals("B\u1ea1n c\u00f3 mu\u1ed1n nh\u1eadn gi\u1ea3i th\u01b0\u1edfng n\u00e0y kh\u00f4ng?", popup());
        Emulator.press(-6);
        SlotPlayer.until(() -> !messages.isEmpty());
        assertTrue(((String) messages.elementAt(0)).endsWith(" http://m.slotgame.example/prize/game?id=1"));

        // On a miss, two neighbouring reels match only when both show slotImage5's card.
        reels = spin("miss", "");
        int iphone = colour(Resources.slotImage5);
        for (int i = 0; i < 3; i++) {
            assertTrue(reels[i] != reels[(i + 1) % 3] || reels[i] == iphone);
        }
    }
}
