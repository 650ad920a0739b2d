package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * 21×21 grid with cells of tileSize + 9 pixels. The constructor creates animated tiles -1 and -2.
 */
public final class GameMap extends TiledLayer {
    private static int ACTIVE = 0;
    private static int BASE_IMAGE = 21;
    private static int BASE_IMAGE1 = 22;
    private static int STARS = 29;
    private static int BASE_BLOWN1 = 37;
    private static int BASE_BLOWN2 = 33;
    private static int BASE_BLOWN3 = 36;

    
    private static int[][] animFrames = {{23, 24}, {24, 23}};

    // damage thresholds compared against a bullet's damage
    private static final int TANK_FIRE = 0;
    private static final int TANK_POWERFUL = 1;

    public int scale = 0;

    /**
     * Create the tiled layer.
     *
     */
    public GameMap(int tileSize) {
        super(21, 21, BattleTankMIDlet.loadImage("/Objects" + tileSize + ".png"),
               tileSize + 9, tileSize + 9);
        // The two animated tiles start on opposite frames, so neighbouring '~' cells alternate.
        createAnimatedTile(animFrames[0][0]);
        createAnimatedTile(animFrames[1][0]);
        scale = tileSize;

    }

    public final synchronized void loadMap (InputStream loadStream) {
        try{
            InputStream stream = loadStream;
            int tile;
            int row = 0;
            int col = 0;
            int spawn = 1;
            GameMap self = this;
            
        // One character per cell, and '\n' ends a row. Characters not listed leave col unchanged,
        // and reading stops after row 20. A row longer than 21 cells makes setCell throw.
        while (row < 21 && (tile = stream.read()) != -1) {
            switch (tile) {
               case '.' :
               case ' ' :
               case '!' :
                    self.setCell(col++, row, 0);
                    break;
                case '~' :
                    // The first argument has already incremented col, so the parity uses the next
                    // column. Cells still alternate between -1 and -2.
                    self.setCell(col++, row, -1-((col^row)&1)); // alternating animated tiles
                    break;
                case '@' :
                    self.setCell(col++,row,BASE_BLOWN2);
                    break;
                case '#' :
                    self.setCell(col++, row, BASE_IMAGE1);

                    break;
                case '+' :
                    self.setCell(col++, row, BASE_IMAGE);
                    break;
                case '$' :
                    // Spawn points are numbered from 1 in reading order and given in pixels, for
                    // example col 3 at scale 16 gives x = 75.
                    BattleGround.addSpawn(spawn++,col*(9+scale),row*(9+scale));
                    self.setCell(col++, row, 0);
                    break;
                case '*' :
                    self.setCell(col++, row, STARS);
                    break;
                case '\n' :
                    row++;
                    col = 0;
                    break;
            }
       }
       String descriptor = "";
       {
           // Whatever follows the grid in the same stream becomes the descriptor. Only characters
           // above '0' are kept.
           stream = loadStream;
           StringBuffer b = new StringBuffer();
           while ((tile = stream.read()) != -1) {
               if (tile > '0') {
                   b.append((char)tile);
               }
           }

           
            descriptor = b.toString();
            System.out.println("Descripter:" + descriptor);
       }
            BattleGround.setDescriptor(descriptor);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final boolean isBlocked(int x,int y,int width,int height) {
        // Anything reaching past the grid on any side counts as blocked.
        int startRow = y / (9+scale);
        int endRow = (y + height - 1) / (9+scale);
        if (endRow >= 21) {
            return true;
        }

        int startCol = x / (9+scale);

        if (x < 0 || y < 0 || startCol > 20 || startRow > 20) {
            return true;
        }

        int endCol = (x + width - 1) / (9+scale);

        if (endCol >= 21) {
            return true;
        }

        for(int row = startRow; row <= endRow; row++) {
            for(int col = startCol; col <= endCol; col++) {
                int c = getCell(col, row);
                // Animated tiles (negative), both wall kinds and BASE_BLOWN1 block movement.
                if (c < ACTIVE || c == BASE_IMAGE ||
                    c == BASE_IMAGE1 || c == BASE_BLOWN1) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * A bullet hits a tile. Returns true if the tile stops the bullet,
     * damaging it according to the bullet's damage.
     */
    final boolean damageCell(int x, int y, int damage)
    {
        int col = x / (9+scale);
        int row = y / (9+scale);

        // If this is a destructible tile
        int c = getCell(col, row);
        // Damage 1 turns a wall into BASE_BLOWN1, and 2 or more clears it. BASE_IMAGE1 always
        // stops bullets but only clears at 2 or more. Any hit on BASE_BLOWN2 ends the game.
        if(c == BASE_IMAGE && damage > TANK_FIRE) {
            if(damage < TANK_POWERFUL+1) {
                setCell(col, row, BASE_BLOWN1);
            } else {
                setCell(col, row, ACTIVE);
            }
            return true;
        } else if (c == BASE_BLOWN1 && damage > TANK_FIRE) {
            setCell(col, row, ACTIVE);
            return true;
        } else if (c == BASE_IMAGE1) {
            if(damage > TANK_POWERFUL){
                setCell(col, row, ACTIVE);
            }
            return true;
        } else if (c == BASE_BLOWN2) {
            if(damage > TANK_FIRE) {
                setCell(col, row, BASE_BLOWN3);

                BattleTankMIDlet.gameOver();
            }
            return true;
        }

        // Otherwise, the bullet passes
        return false;
    }



    /**
     * Sets the five cells around column 10, row 20 to BASE_IMAGE1, which only damage of 2 or more
     * removes. restoreBase reverts them.
     */
    public final void fortifyBase() {
        setCell(9, 20, BASE_IMAGE1);  // wall the tiles around the base
        setCell(9, 19, BASE_IMAGE1);
        setCell(10, 19, BASE_IMAGE1);
        setCell(11, 19, BASE_IMAGE1);
        setCell(11, 20, BASE_IMAGE1);
        long timeout = System.currentTimeMillis();
    }

    /**
     * Restore the walls around the base.
     */
    public final void restoreBase()
    {
        // convert the tiles around the base back to normal walls
        setCell(9, 20, BASE_IMAGE);
        setCell(9, 19, BASE_IMAGE);
        setCell(10, 19, BASE_IMAGE);
        setCell(11, 19, BASE_IMAGE);
        setCell(11, 20, BASE_IMAGE);
    }

}
