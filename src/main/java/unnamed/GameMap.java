package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * 21×21 grid with cells of tileSize + 9 pixels. The constructor creates animated tiles -1 and -2.
 */
public final class GameMap extends TiledLayer {
    private static int EMPTY = 0;
    private static int WALL = 21;
    private static int STONE_WALL = 22;
    private static int STARS = 29;
    private static int DAMAGED_WALL = 37;
    private static int BASE = 33;
    private static int BASE_DESTROYED = 36;

    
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
            int tile;
            int row = 0;
            int col = 0;
            int spawn = 1;
            
        // One character per cell, and '\n' ends a row. Characters not listed leave col unchanged,
        // and reading stops after row 20. A row longer than 21 cells makes setCell throw.
        while (row < 21 && (tile = loadStream.read()) != -1) {
            switch (tile) {
               case '.' :
               case ' ' :
               case '!' :
                    setCell(col++, row, EMPTY);
                    break;
                case '~' :
                    // The first argument has already incremented col, so the parity uses the next
                    // column. Cells still alternate between -1 and -2.
                    setCell(col++, row, -1-((col^row)&1)); // alternating animated tiles
                    break;
                case '@' :
                    setCell(col++,row,BASE);
                    break;
                case '#' :
                    setCell(col++, row, STONE_WALL);

                    break;
                case '+' :
                    setCell(col++, row, WALL);
                    break;
                case '$' :
                    // Spawn points are numbered from 1 in reading order and given in pixels, for
                    // example col 3 at scale 16 gives x = 75.
                    BattleGround.addSpawn(spawn++,col*(9+scale),row*(9+scale));
                    setCell(col++, row, EMPTY);
                    break;
                case '*' :
                    setCell(col++, row, STARS);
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
           StringBuffer b = new StringBuffer();
           while ((tile = loadStream.read()) != -1) {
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
                // Animated tiles (negative), both wall kinds and DAMAGED_WALL block movement.
                if (c < EMPTY || c == WALL ||
                    c == STONE_WALL || c == DAMAGED_WALL) {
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
        // Damage 1 turns a wall into DAMAGED_WALL, and 2 or more clears it. STONE_WALL always
        // stops bullets but only clears at 2 or more. Any hit on BASE ends the game.
        if(c == WALL && damage > TANK_FIRE) {
            if(damage < TANK_POWERFUL+1) {
                setCell(col, row, DAMAGED_WALL);
            } else {
                setCell(col, row, EMPTY);
            }
            return true;
        } else if (c == DAMAGED_WALL && damage > TANK_FIRE) {
            setCell(col, row, EMPTY);
            return true;
        } else if (c == STONE_WALL) {
            if(damage > TANK_POWERFUL){
                setCell(col, row, EMPTY);
            }
            return true;
        } else if (c == BASE) {
            if(damage > TANK_FIRE) {
                setCell(col, row, BASE_DESTROYED);

                BattleTankMIDlet.gameOver();
            }
            return true;
        }

        // Otherwise, the bullet passes
        return false;
    }



    /**
     * Sets the five cells around column 10, row 20 to STONE_WALL, which only damage of 2 or more
     * removes. restoreBase reverts them.
     */
    public final void fortifyBase() {
        setCell(9, 20, STONE_WALL);  // wall the tiles around the base
        setCell(9, 19, STONE_WALL);
        setCell(10, 19, STONE_WALL);
        setCell(11, 19, STONE_WALL);
        setCell(11, 20, STONE_WALL);
    }

    /**
     * Restore the walls around the base.
     */
    public final void restoreBase()
    {
        // convert the tiles around the base back to normal walls
        setCell(9, 20, WALL);
        setCell(9, 19, WALL);
        setCell(10, 19, WALL);
        setCell(11, 19, WALL);
        setCell(11, 20, WALL);
    }

}
