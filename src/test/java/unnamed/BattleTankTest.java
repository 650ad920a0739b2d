/*
 * Drives the tank game's MIDlet through the emulator and checks the results by reading private
 * fields through reflection. The tests cover the splash and menu, the battlefield's rules, level
 * loading, scores and play counts kept in the record store, purchase messages, pause and exit.
 * start() runs before each test and launches a fresh MIDlet. choose() steps the menu's selected
 * index to an entry, then picks up the battleground that the choice left in the static field.
 * newGame() stops the level's timer, zeroes its clock and reseeds the shared Random, so tests
 * advance the game only by calling tick() and enemies act the same way on every run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import support.Emulator;

public class BattleTankTest {

    /**
     * Negative key codes as the emulator's display receives them; tests pass them to
     * Emulator.press or straight to keyPressed/keyReleased.
     */
    static final int UP = -1, DOWN = -2, RIGHT = -4, SELECT = -5, SOFT = -6;
    BattleTankMIDlet midlet;
    MenuCanvas menu;
    BattleGround bg;

    @Before
    public void start() {
        BattleTankMIDlet.battleground = null;   // a static: it outlives a restart in one JVM
        // The menu canvas is read once here, so later assertSame checks compare screens against
        // this one instance.
        midlet = (BattleTankMIDlet) Emulator.start("unnamed.BattleTankMIDlet");
        menu = midlet.menuCanvas;
    }

    /**
     * Finds only fields declared by o's own runtime class, whatever their access; an inherited
     * field makes getDeclaredField throw NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Chooses the menu's entry (0 Continue .. 10 Exit), skipping the splash. */
    void choose(int entry) throws Exception {
        // SELECT is pressed only while the splash still covers the menu; once the menu shows, this
        // step is skipped.
        if (!menu.isShown()) {
            Emulator.press(SELECT);
        }
        // The menu wraps at both ends, as the first test shows, so stepping DOWN reaches any entry
        // from 0 to 10.
        while (((Integer) field(menu, "selected")).intValue() != entry) {
            Emulator.press(DOWN);
        }
        Emulator.press(SELECT);
        // Read after the press, because Continue and New Game set the static battleground that
        // later steps reach through bg.
        bg = BattleTankMIDlet.battleground;
    }

    /** Opens level 1 and stops its timer: the test steps the game from its first tick,
     * with the same random numbers each time. */
    void newGame() throws Exception {
        choose(1);
        bg.stop();
        Emulator.settle();   // a tick under way ends
        Field clock = BattleGround.class.getDeclaredField("clock");
        clock.setAccessible(true);
        clock.setInt(bg, 0);   // the ticks the timer took before it stopped vary
        // random is a static field of the MIDlet, so it is read with a null receiver.
        Field random = BattleTankMIDlet.class.getDeclaredField("random");
        random.setAccessible(true);
        ((Random) random.get(null)).setSeed(1);   // the enemies' moves and shots repeat
    }

    /**
     * A negative direction marks bullet i as spent; the 100-tick cap ends the loop even if the
     * bullet never stops.
     */
    void tickUntilBulletStops(int i) {
        for (int n = 0; n < 100 && bg.bdir[i] >= 0; n++) {
            bg.tick();
        }
    }

    /** An enemy's bullet comes down on the player, who has the given lives left. */
    void shootPlayer(int lives) {
        // Lives are set before the hit, because the hit takes one of them.
        bg.livesLeft = lives;
        // Bullet 1 starts 12 pixels right of the player's x and 20 above its y, moving in
        // direction 2, which brings it down onto the tank.
        bg.bx[1] = bg.x[0] + 12;
        bg.by[1] = bg.y[0] - 20;
        bg.bdir[1] = 2;
        tickUntilBulletStops(1);
    }

    /**
     * Reads a field such as number or text from the MIDlet's smsSender, which holds the last
     * message it was given.
     */
    String sms(String name) throws Exception {
        return (String) field(field(midlet, "smsSender"), name);
    }

    /**
     * Record 1 of the TANK store holds the plays left as decimal text; opening with false throws
     * if the store does not exist.
     */
    static String plays() throws Exception {
        return new String(RecordStore.openRecordStore("TANK", false).getRecord(1));
    }

    @Test
    public void splashFadesToTheMenuThatMovesWrapsAndSwitchesLanguage() throws Exception {
        // The first screen is the splash canvas; settling up to 60 times gives it time to fade to
        // the menu.
        assertTrue(Emulator.current() instanceof TankCanvas);
        for (int i = 0; i < 60 && !menu.isShown(); i++) {
            Emulator.settle();
        }
        assertTrue(menu.isShown());
        assertEquals("30", menu.timesLeft);
        // UP from entry 0 wraps to the last entry, 10, and scrolls the list to offset 6 to show
        // it; DOWN then wraps back to 0 and offset 0.
        Emulator.press(UP);
        assertEquals(10, field(menu, "selected"));
        assertEquals(6, field(menu, "scrollOffset"));
        Emulator.press(DOWN);
        assertEquals(0, field(menu, "scrollOffset"));
        // After entry 8 is chosen, lang is 0 and currentItems is the English array object itself.
        choose(8);
        assertEquals(0, field(menu, "lang"));
        assertSame(field(menu, "menuItemsEn"), field(menu, "currentItems"));
    }

    @Test
    public void continueAndNewGameSpendAPlayThatIsKeptAndOpenTheirLevel() throws Exception {
        assertEquals("30", plays());   // kept from the first start on
        // Record 3 holds the stored level as text counting from 1: "2" here makes Continue open
        // bg.level 1.
        midlet.progressStore.saveScore("0");
        midlet.progressStore.setRecord(3, "2".getBytes());
        choose(0);
        assertSame(bg, Emulator.current());
        assertEquals(1, bg.level);
        // Continue and New Game each spend one play, 30 to 29 here and 29 to 28 after New Game.
        assertEquals("29", plays());
        // A new MenuCanvas reads the count from the store, which shows the decrement was written
        // and not only kept in memory.
        assertEquals("29", new MenuCanvas(midlet).timesLeft);   // as the next start reads it
        Emulator.press(SOFT);
        choose(1);
        // New Game opens level 0 whatever level is stored.
        assertEquals(0, bg.level);
        assertEquals("28", plays());
    }

    @Test
    public void theBattlefieldPlays() throws Exception {
        newGame();
        Emulator.press(DOWN);
        assertEquals(500, bg.y[0]);   // the bottom edge
        // rolling from one arrow to the next: letting go of the first leaves the tank driving
        Emulator.display().keyPressed(UP);
        Emulator.display().keyPressed(RIGHT);
        Emulator.display().keyReleased(UP);
        Emulator.settle();
        // Only one tick runs with RIGHT still held, and x reaches 183, so the tank kept driving
        // right after UP was let go.
        bg.tick();
        assertEquals(183, bg.x[0]);
        Emulator.display().keyReleased(RIGHT);
        // Eight more RIGHT presses stop at x 200, because the brick blocks any further move.
        for (int i = 0; i < 8; i++) {
            Emulator.press(RIGHT);
        }
        assertEquals(200, bg.x[0]);   // the brick beside the base
        // x 175 lies under column 175 / 25 = 7. After turning up, the first shot breaks the brick
        // at (7, 16) to cell 37 and the second clears it to 0.
        bg.x[0] = 175;
        Emulator.press(UP);
        Emulator.press(SELECT);
        tickUntilBulletStops(0);
        assertEquals(37, bg.map.getCell(7, 16));
        Emulator.press(SELECT);
        tickUntilBulletStops(0);
        assertEquals(0, bg.map.getCell(7, 16));
        // enemies come out of the spawn points as the descriptor "112113" lists them
        for (int i = 0; i < 40 && bg.hp[1] == 0; i++) {
            bg.tick();
        }
        // The first enemy has kind 1, the descriptor's first digit, and appears at a spawn point
        // whose x and y sum to 0.
        assertEquals(1, bg.kind[1]);
        assertEquals(0, bg.x[1] + bg.y[1]);
        boolean fired = false;
        for (int i = 0; i < 300 && !fired; i++) {
            bg.tick();
            // A spent bullet slot holds -1, so the four enemy directions sum to -4 until any enemy
            // fires; one bullet in direction 2 gives -1, which is more than -4.
            fired = bg.bdir[1] + bg.bdir[2] + bg.bdir[3] + bg.bdir[4] > -4;
        }
        assertTrue(fired);
        assertTrue(bg.x[1] + bg.y[1] > 0);
        // a hit enemy is destroyed and scores; a hit costs the player a life
        for (int i = 1; i < 5; i++) {
            bg.hp[i] = 0;
            bg.bdir[i] = -1;
        }
        bg.hp[1] = bg.kind[1] = 1;
        bg.x[1] = 175;
        bg.y[1] = 471;   // just ahead: within a tick's move
        Emulator.press(SELECT);
        tickUntilBulletStops(0);
        assertEquals(0, bg.hp[1]);
        // One kind-1 enemy destroyed is worth 100 points.
        assertEquals(100, bg.score);
        shootPlayer(1);
        assertEquals(0, bg.livesLeft);
    }

    @Test
    public void destroyingAllEnemiesLoadsTheNextLevelAndRecordsIt() throws Exception {
        newGame();
        // With destroyed one short of the descriptor's length, this kill is the level's last.
        bg.destroyed = BattleGround.descriptor.length() - 1;
        bg.hp[1] = bg.kind[1] = 1;
        bg.x[1] = 175;
        bg.y[1] = 475;
        Emulator.press(SELECT);
        tickUntilBulletStops(0);
        assertEquals(1, bg.level);
        // Clearing level 0 stores "2", one more than the new level 1.
        assertEquals("2", midlet.progressStore.getRecord(3));
    }

    @Test
    public void gameOverSavesTheScoreAndHighScoreListsTheBestFirst() throws Exception {
        newGame();
        // The first game ends when the base cell is damaged, with score 300. The second ends when
        // the player's last life is lost, with 500. A settle returns each to the menu.
        bg.score = 300;
        bg.map.damageCell(250, 500, 1);   // the base
        Emulator.settle();
        assertSame(menu, Emulator.current());
        newGame();
        bg.score = 500;
        shootPlayer(0);
        Emulator.settle();
        assertSame(menu, Emulator.current());
        choose(9);
        Form form = (Form) Emulator.current();
        // The form lists 500 before 300, although 300 was saved first.
        assertEquals("High Score1: 500\n", ((StringItem) form.get(0)).getText());
        assertEquals("High Score2: 300\n", ((StringItem) form.get(1)).getText());
        Emulator.command("Back");
        assertSame(menu, Emulator.current());
    }

    @Test
    public void aTankTakesNoPlaceWhereAnotherStands() throws Exception {
        newGame();
        bg.x[0] = bg.x[1] = 100;
        bg.y[0] = 487;
        bg.y[1] = 455;   // where the player's turn would line it up
        bg.hp[1] = bg.kind[1] = 1;
        // RIGHT moves the player 4 pixels to x 104 and leaves y at 487.
        Emulator.press(RIGHT);
        assertEquals(104, bg.x[0]);
        assertEquals(487, bg.y[0]);
        bg.tick();
        assertTrue(bg.x[1] != 100 || bg.y[1] != 455);
        // the player comes back only once no tank stands on its place
        bg.x[0] = 100;
        bg.x[1] = 175;
        bg.y[1] = 500;
        shootPlayer(1);
        // The enemy at (175, 500) stands where the player comes back, so after the hit this tick
        // leaves the player at hp 0.
        bg.tick();
        assertEquals(0, bg.hp[0]);
        // With the enemy's hp at 0, the next tick brings the player back with hp 1 at x 175.
        bg.hp[1] = 0;
        bg.tick();
        assertEquals(1, bg.hp[0]);
        assertEquals(175, bg.x[0]);
    }

    @Test
    public void continueResumesTheBattlefieldLeftForTheMenu() throws Exception {
        newGame();
        bg.x[0] = 100;
        // The timer is restarted so the test can see that leaving for the menu sets it to null.
        bg.start();
        Emulator.press(SOFT);
        assertTrue(menu.returnToGame);
        assertNull(bg.timer);
        BattleGround left = bg;
        choose(0);
        assertSame(left, Emulator.current());
        // 28 is 30 less the play newGame spent and the one Continue spent.
        assertEquals("28", left.timesLeft);
        assertEquals(100, left.x[0]);
        // Continue restarts the timer on the same object, and x 100 is kept.
        assertNotNull(left.timer);
        // a new game after leaving one with no lives left starts with the starting lives
        left.livesLeft = 0;
        Emulator.press(SOFT);
        choose(1);
        // New Game reuses the object and sets its lives back from 0 to 1.
        assertEquals(1, left.livesLeft);
    }

    @Test
    public void purchasesAreSentAndOnlyAConfirmationCreditsThem() throws Exception {
        // Entry 2 shows an Alert while its message goes out. With no confirmation read back, the
        // count stays at 30 after Back.
        choose(2);
        assertTrue(Emulator.current() instanceof Alert);
        assertEquals("8733", sms("number"));
        assertEquals("MM TANK", sms("text"));
        Emulator.command("Back");
        bg = BattleTankMIDlet.battleground;
        assertSame(bg, Emulator.current());
        assertEquals("30", menu.timesLeft);
        // a paying network's confirmation
        final Message reply = (Message) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {Message.class}, (p, m, a) -> null);
        Field conn = BattleTankMIDlet.class.getDeclaredField("msgConn");
        conn.setAccessible(true);
        conn.set(midlet, Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {MessageConnection.class}, (p, m, a) -> reply));
        Emulator.press(SOFT);
        choose(2);
        Emulator.settle();
        // The confirmed purchase raises the plays from 30 to 180.
        assertEquals("180", menu.timesLeft);
        Emulator.command("Back");
        Emulator.press(SOFT);
        choose(3);
        // Entry 3's text ends in 1; once it is confirmed, the player has 6 lives.
        assertEquals("MM TANK1", sms("text"));
        Emulator.settle();
        assertEquals(6, bg.livesLeft);
        Emulator.command("Back");
        Emulator.press(SOFT);
        choose(4);
        assertEquals("8633", sms("number"));
        assertEquals("MM TANK2", sms("text"));
        Emulator.settle();
        Emulator.command("Back");
        // Entry 4's confirmed purchase sets cell (10, 19) to 22, the code loadMap gives '#', which
        // stops a bullet without breaking.
        assertEquals(22, bg.map.getCell(10, 19));
    }

    @Test
    public void aDownloadListSendsTheChosenCodeAndGoesBack() throws Exception {
        choose(5);
        // DOWN then SELECT sends the item after the first one, whose code is the message text.
        SubMenu list = (SubMenu) Emulator.current();
        Emulator.press(DOWN);
        Emulator.press(SELECT);
        assertEquals("8733", sms("number"));
        assertEquals("BM1 Pikachu", sms("text"));
        // Two UPs go to the first item and then wrap past it to the end, so the list scrolls and
        // top is above 0.
        Emulator.press(UP);
        Emulator.press(UP);
        assertTrue(((Integer) field(list, "top")).intValue() > 0);
        Emulator.press(SOFT);
        assertSame(menu, Emulator.current());
    }

    @Test
    public void pauseStopsTheBattlefieldAndExitSavesThePlays() throws Exception {
        choose(1);
        // pauseApp leaves the battlefield's timer null, and startApp gives it a new one.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertNull(bg.timer);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertNotNull(bg.timer);
        Emulator.press(SOFT);
        // The value is set after going back to the menu, so Exit must write the menu's count to
        // the store.
        menu.timesLeft = "7";
        choose(10);
        assertEquals("7", plays());
        // Exit destroys the MIDlet, so the bridge no longer reports it as current.
        assertFalse(MIDletBridge.getCurrentMIDlet() == midlet);
    }

    @Test
    public void loadMapReadsCellsSpawnPointsAndDescriptorAndTheFieldsEdgesBlock() {
        GameMap map = new GameMap(16);
        // loadMap adds to the static spawns vector, so earlier entries are cleared first.
        BattleGround.spawns.removeAllElements();
        // Row 0 holds one of each cell character and 20 blank rows follow. Then come the two lines
        // that loadMap turns into the first spawn point, x 150, and the descriptor "123".
        StringBuffer level = new StringBuffer(".+#~@*$\n");
        for (int i = 1; i < 21; i++) {
            level.append('\n');
        }
        map.loadMap(new ByteArrayInputStream(level.append("1 2\n30").toString().getBytes()));
        // Codes for the characters in row 0; columns 1 to 3, with codes 21, 22 and -1, block,
        // while 33 and 29 do not.
        int[] cells = {0, 21, 22, -1, 33, 29, 0};
        for (int c = 0; c < 7; c++) {
            assertEquals(cells[c], map.getCell(c, 0));
            assertEquals(c >= 1 && c <= 3, map.isBlocked(c * 25, 0, 25, 25));
        }
        assertEquals(150, ((int[]) BattleGround.spawns.elementAt(0))[0]);
        assertEquals("123", BattleGround.descriptor);
        // The 21 rows of 25 pixels make a 525-pixel field, so a 25-pixel square at 500 fits and
        // one pixel past either side is blocked.
        assertFalse(map.isBlocked(500, 500, 25, 25));
        assertTrue(map.isBlocked(-1, 25, 25, 25));
        assertTrue(map.isBlocked(25, -1, 25, 25));
        assertTrue(map.isBlocked(501, 25, 25, 25));
        assertTrue(map.isBlocked(25, 501, 25, 25));
        // a bullet breaks a brick, then clears it; steel and water stop a plain bullet or let it by
        assertTrue(map.damageCell(30, 5, 1));
        assertEquals(37, map.getCell(1, 0));
        assertTrue(map.isBlocked(25, 0, 25, 25));
        assertTrue(map.damageCell(30, 5, 1));
        assertEquals(0, map.getCell(1, 0));
        assertTrue(map.damageCell(55, 5, 1));
        assertEquals(22, map.getCell(2, 0));
        assertFalse(map.damageCell(80, 5, 1));
    }

    @Test
    public void saveScoreKeepsTheTwoBestBestInRecordTwo() {
        // Saving 300, 500, 100 and 400 keeps the two best: 500 in record 2 and 400 in record 1.
        ProgressStore store = midlet.progressStore;
        String[] scores = {"300", "500", "100", "400"};
        for (int i = 0; i < scores.length; i++) {
            store.saveScore(scores[i]);
        }
        assertEquals("500", store.getRecord(2));
        assertEquals("400", store.getRecord(1));
    }
}
