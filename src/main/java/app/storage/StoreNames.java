package app.storage;

/**
 * The record stores of the suite, as ResetRMS lists them: "TANK" holds the plays left (MenuCanvas),
 * "record" the two best scores and the level reached (ProgressStore).
 */
public final class StoreNames {

    public static String[] storeNames = {"TANK", "record"};

    public static String storeName(int index) {
        return storeNames[index];
    }
}
