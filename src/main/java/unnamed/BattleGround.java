package unnamed;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * The battlefield: the level's GameMap at scale 16 (25-pixel cells, the tanks' size too), the
 * player's tank in slot 0 and up to four enemy tanks in slots 1..4, each with at most one bullet
 * in flight. While started, a Timer steps the game every 80 ms; the view follows the player.
 */
public final class BattleGround extends GameCanvas {

    private static final int CELL = 25;
    private static final int[] DX = {0, 1, 0, -1}, DY = {-1, 0, 1, 0};   // up, right, down, left
    private static final int[] TURN = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90,
        Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};
    private static final int[] KEY_DIR = {0, 2, 3, 1};   // actions 221..224
    // by kind: 0 the player, 1 plain, 2 fast, 3 armoured
    private static final int[] SPEED = {4, 2, 4, 2}, ARMOUR = {1, 1, 1, 3};

    static final Vector spawns = new Vector();
    static String descriptor = "";
    private static int selectedLevel = -1;

    boolean houseBuilt;
    int livesLeft;
    String timesLeft;
    int score;
    int level;
    final GameMap map = new GameMap(16);
    final int[] x = new int[5], y = new int[5], dir = new int[5], kind = new int[5],
        hp = new int[5], bx = new int[5], by = new int[5], bdir = new int[5];
    int destroyed;
    private int spawned, clock, held = -1;
    private final Sprite tank = new Sprite(BattleTankMIDlet.loadImage("/tank.png"), CELL, CELL);
    private final Image bullet = BattleTankMIDlet.loadImage("/bullet.png");
    private final BattleTankMIDlet midlet;
    private final MenuCanvas menu;
    Timer timer;

    public BattleGround(BattleTankMIDlet midlet, int level, MenuCanvas menu, int lives) {
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        this.menu = menu;
        livesLeft = lives;
        timesLeft = menu.timesLeft;
        load(level);
    }

    static void addSpawn(int n, int px, int py) {
        spawns.insertElementAt(new int[] {px, py}, n - 1);
    }

    static void setDescriptor(String d) {
        descriptor = d;
    }

    static void selectLevel(int l) {
        selectedLevel = l;
    }

    // Reads level lvl (0 = /level1.txt); past the last level it starts again at the first.
    private void load(int lvl) {
        spawns.removeAllElements();
        InputStream in = getClass().getResourceAsStream("/level" + (lvl + 1) + ".txt");
        if (in == null) {
            lvl = 0;
            in = getClass().getResourceAsStream("/level1.txt");
        }
        level = lvl;
        map.loadMap(in);
        spawned = destroyed = 0;
        for (int i = 0; i < 5; i++) {
            hp[i] = 0;
            bdir[i] = -1;
        }
        respawn();
    }

    // the player starts left of the base, in column 7 of the bottom row, once no tank stands there
    private void respawn() {
        if (free(0, 7 * CELL, 20 * CELL)) {
            hp[0] = 1;
            x[0] = 7 * CELL;
            y[0] = 20 * CELL;
            dir[0] = 0;
        }
    }

    public final synchronized void start() {
        if (houseBuilt) {
            map.fortifyBase();
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    tick();
                }
            }, 0, 80);
        }
    }

    public final synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        held = -1;
    }

    // Shows the battlefield again: the level chosen by selectLevel, if any, from its start.
    final void resume() {
        if (selectedLevel >= 0) {
            load(selectedLevel);
            score = 0;
            selectedLevel = -1;
        }
        timesLeft = menu.timesLeft;
    }

    // Continue after leaving to the menu: the game goes on where it was left.
    final void reset() {
        start();
    }

    final void loadNextLevel() {
        load(level + 1);
        ProgressStore store = midlet.progressStore;
        store.saveScore("0");   // makes the store's three records when it has none
        store.setRecord(3, Integer.toString(level + 1).getBytes());
    }

    final void finish() {
        stop();
        midlet.progressStore.saveScore(Integer.toString(score));
        BattleTankMIDlet.battleground = null;
        menu.returnToGame = false;
        midlet.getDisplay().setCurrent(menu);
    }

    final void tick() {
        if (!isShown()) {
            return;
        }
        if (++clock % 8 == 0) {
            int water = map.getAnimatedTile(-1);
            map.setAnimatedTile(-1, map.getAnimatedTile(-2));
            map.setAnimatedTile(-2, water);
        }
        if (hp[0] == 0) {
            respawn();
        } else if (held >= 0) {
            move(0, held);
        }
        boolean spawn = clock % 20 == 0;   // one enemy comes out every 20 ticks at most
        for (int i = 1; i < 5; i++) {
            if (hp[i] > 0) {
                if (BattleTankMIDlet.nextRandom(0) == 0 || !move(i, dir[i])) {
                    move(i, BattleTankMIDlet.nextRandom(0) % 4);
                }
                if (BattleTankMIDlet.nextRandom(0) == 0) {
                    fire(i);
                }
            } else if (spawn && spawned < descriptor.length()) {
                spawn = false;
                int[] p = (int[]) spawns.elementAt(spawned % spawns.size());
                if (free(i, p[0], p[1])) {
                    // descriptor: one kind digit a tank, in order: 1 plain, 2 fast, 3 armoured
                    kind[i] = descriptor.charAt(spawned++) - '0';
                    hp[i] = ARMOUR[kind[i]];
                    x[i] = p[0];
                    y[i] = p[1];
                    dir[i] = 2;
                }
            }
        }
        for (int i = 0; i < 5; i++) {
            if (bdir[i] >= 0 && !fly(i)) {
                return;
            }
        }
        draw();
    }

    // Turns tank i to d (lined up with the cells across its way, where that place is free) and
    // moves it up to its speed.
    private boolean move(int i, int d) {
        if (d != dir[i]) {
            dir[i] = d;
            int sx = DX[d] != 0 ? x[i] : (x[i] + CELL / 2) / CELL * CELL;
            int sy = DX[d] != 0 ? (y[i] + CELL / 2) / CELL * CELL : y[i];
            if (free(i, sx, sy)) {
                x[i] = sx;
                y[i] = sy;
            }
        }
        for (int s = SPEED[kind[i]]; s > 0; s--) {
            if (free(i, x[i] + DX[d] * s, y[i] + DY[d] * s)) {
                x[i] += DX[d] * s;
                y[i] += DY[d] * s;
                return true;
            }
        }
        return false;
    }

    private boolean free(int i, int px, int py) {
        if (map.isBlocked(px, py, CELL, CELL)) {
            return false;
        }
        for (int j = 0; j < 5; j++) {
            if (j != i && hp[j] > 0 && Math.abs(x[j] - px) < CELL && Math.abs(y[j] - py) < CELL) {
                return false;
            }
        }
        return true;
    }

    private void fire(int i) {
        if (bdir[i] < 0 && hp[i] > 0) {
            bdir[i] = dir[i];
            bx[i] = x[i] + CELL / 2 + DX[dir[i]] * CELL / 2;
            by[i] = y[i] + CELL / 2 + DY[dir[i]] * CELL / 2;
        }
    }

    // Moves bullet i; false when its hit ended the level or the game.
    private boolean fly(int i) {
        bx[i] += DX[bdir[i]] * 8;
        by[i] += DY[bdir[i]] * 8;
        int px = bx[i], py = by[i];
        if (px < 0 || py < 0 || px >= 21 * CELL || py >= 21 * CELL) {
            bdir[i] = -1;
        } else if (map.damageCell(px, py, 1)) {
            bdir[i] = -1;
            return timer != null;
        }
        for (int j = 0; j < 5 && bdir[i] >= 0; j++) {
            // the player's bullets hit enemies, the enemies' the player
            if (hp[j] > 0 && (i == 0) != (j == 0) && px >= x[j] && px < x[j] + CELL
                    && py >= y[j] && py < y[j] + CELL) {
                bdir[i] = -1;
                if (j == 0) {
                    if (livesLeft == 0) {
                        BattleTankMIDlet.gameOver();
                        return false;
                    }
                    livesLeft--;
                    hp[0] = 0;   // back at its place once that is free
                } else if (--hp[j] == 0) {
                    score += 100 * kind[j];
                    if (++destroyed == descriptor.length()) {
                        BattleTankMIDlet.nextLevel();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void draw() {
        Graphics g = getGraphics();
        int hud = Font.getDefaultFont().getHeight(), w = getWidth(), h = getHeight() - hud;
        // the view's top left corner on the map: the player in the middle, within the map
        int vx = Math.max(0, Math.min(x[0] + CELL / 2 - w / 2, 21 * CELL - w));
        int vy = Math.max(0, Math.min(y[0] + CELL / 2 - h / 2, 21 * CELL - h)) - hud;
        g.setColor(0);
        g.fillRect(0, 0, w, getHeight());
        map.setPosition(-vx, -vy);
        map.paint(g);
        for (int i = 0; i < 5; i++) {
            if (hp[i] > 0) {
                tank.setFrame(kind[i]);
                tank.setTransform(TURN[dir[i]]);
                tank.setPosition(x[i] - vx, y[i] - vy);
                tank.paint(g);
            }
            if (bdir[i] >= 0) {
                g.drawImage(bullet, bx[i] - vx, by[i] - vy, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        g.setColor(0);
        g.fillRect(0, 0, w, hud);
        g.setColor(0xffffff);
        g.drawString("Mạng " + livesLeft + "  Điểm " + score + "  Lượt " + timesLeft, 0, 0,
            Graphics.TOP | Graphics.LEFT);
        flushGraphics();
    }

    protected final void keyPressed(int keyCode) {
        int a = KeyHandler.instance().action(keyCode);
        if (a >= 221 && a <= 224) {
            held = KEY_DIR[a - 221];
            move(0, held);
        } else if (a == 225 || a == -203) {
            fire(0);
        } else if (a == -201 || a == -202) {
            stop();
            menu.returnToGame = true;
            midlet.getDisplay().setCurrent(menu);
        }
    }

    // letting go of the arrow that drives the tank stops it
    protected final void keyReleased(int keyCode) {
        int a = KeyHandler.instance().action(keyCode);
        if (a >= 221 && a <= 224 && KEY_DIR[a - 221] == held) {
            held = -1;
        }
    }
}
