/*
 * Tests the slot game's helpers without the emulator: picking cards, reading the server's JSON
 * answer, and how long the SMS overlay stays up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class SlotRulesTest {

    @Test
    public void cardsExceptLeavesOutTheGivenCards() {
        // null excludes nothing, so all 5 cards come back.
        assertEquals(5, RandomUtil.cardsExcept(null).size());
        Vector except = new Vector();
        except.addElement("card_koin");
        Vector cards = RandomUtil.cardsExcept(except);
        assertEquals(4, cards.size());
        assertFalse(cards.contains("card_koin"));
        // Fifty draws check that each random pick comes from the values passed in.
        for (int i = 0; i < 50; i++) {
            assertTrue(cards.contains(RandomUtil.randomElement(cards)));
            int code = RandomUtil.randomInt(new int[] {110, 101, 9});
            assertTrue(code == 110 || code == 101 || code == 9);
        }
    }

    @Test
    public void recordListReadsTheServersAnswer() {
        // A missing string key and a missing nested record both read as null rather than throwing.
        RecordList list = new RecordList("[{\"koin\":\"90\",\"prize\":{\"type\":\"game\",\"data\":\"u\"}},{\"koin\":\"5\"}]");
        assertEquals("90", list.get(0).getString("koin"));
        assertEquals("game", list.get(0).getRecord("prize").getString("type"));
        assertNull(list.get(1).getRecord("prize"));
        assertNull(list.get(1).getString("message"));
        assertEquals("5", list.get(1).getString("koin"));
    }

    @Test
    public void smsOverlayShowsWhileTheMessageGoesOutAndAWhileAfter() throws Exception {
        SmsSender sender = new SmsSender();
        assertFalse(sender.isActive());
        sender.send("8733", "MM KOIN 1");
        assertTrue(sender.isActive());
        Thread.sleep(500);
        // Half a second after the send, the overlay is no longer modal but stays active.
        assertFalse(sender.isModal());
        // After 1999 has elapsed the overlay is still active; one more brings the total to 2000
        // and it ends.
        sender.update(1999);
        assertTrue(sender.isActive());
        sender.update(1);
        assertFalse(sender.isActive());
    }
}
