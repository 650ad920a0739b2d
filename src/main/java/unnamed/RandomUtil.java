package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Random choices of the slot machine.
 */
public final class RandomUtil {

    /** The reels' cards, in the order of Resources.slotImage1..5 */
    public static final String[] CARDS = {"card_game", "card_wallpaper", "card_koin", "card_the_dt", "card_iphone"};

    private static final Random random = new Random();

    /** One of the values. */
    public static int randomInt(int[] values) {
        return values[random.nextInt(values.length)];
    }

    /** The cards that are not among except (all of them when it is null). */
    public static Vector cardsExcept(Vector except) {
        Vector cards = new Vector();
        for (int i = 0; i < CARDS.length; i++) {
            if (except == null || !except.contains(CARDS[i])) {
                cards.addElement(CARDS[i]);
            }
        }
        return cards;
    }

    /** One of the elements. */
    public static Object randomElement(Vector elements) {
        return elements.elementAt(random.nextInt(elements.size()));
    }
}
