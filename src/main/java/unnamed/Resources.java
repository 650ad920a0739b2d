/*
 * Loads the images once, when the class is first used, into static fields, beside the background
 * colour; the footer height is read from the footer image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The game's images and colours.
 */
public final class Resources {

    public static final int backgroundColor = 0x1B1464;
    public static final Image machineImage = load("/machine.png");
    public static final Image machineSpinImage = load("/machine_spin.png");
    /** The reels' cards, as RandomUtil names them */
    public static final Image slotImage1 = load("/card_game.png");
    public static final Image slotImage2 = load("/card_wallpaper.png");
    public static final Image slotImage3 = load("/card_koin.png");
    public static final Image slotImage4 = load("/card_the_dt.png");
    public static final Image slotImage5 = load("/card_iphone.png");
    public static final Image iconImage = load("/icon.png");
    public static final Image footerImage = load("/footer.png");
    /**
     * Declared after footerImage, so that image is already loaded when static initialisation
     * reaches this line.
     */
    public static final int footerHeight = footerImage.getHeight();

    private static Image load(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            // A missing image fails class initialisation instead of leaving a null field.
            throw new RuntimeException("No image " + name);
        }
    }
}
