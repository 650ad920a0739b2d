package net.norvovo;

/**
 * The player's data: the account, its koin, the price of a spin and the koin prizes, the sound.
 */
public final class GameMap {

    private static GameMap instance;

    public String userId = "";
    public String userName = "";
    public String password = "";
    public int koin;
    /** Koin that a spin costs */
    public int scale;
    public int koinPrize1;
    public int koinPrize2;
    public boolean soundOn = true;

    public static GameMap getInstance() {
        if (instance == null) {
            instance = new GameMap();
        }
        return instance;
    }
}
