package unnamed;

import javax.microedition.lcdui.Image;

import net.norvovo.SlotMachineScreen;

/**
 * A reel of the slot machine: its cards roll down in a window until the spin time is over; then
 * it stops with the result's card in the middle and tells the machine.
 */
public final class Slot {

    /** Height of the reel's window */
    private static final int WINDOW = 78;

    private final SlotMachineScreen owner;
    private final int x;
    private final int y;
    private Image[] images;
    private int spinDuration;
    private int elapsed;
    /** How far the cards have rolled, in pixels */
    private int offset;
    /** The card that the reel stops on */
    private int result;
    private boolean spinning;

    public Slot(SlotMachineScreen owner, int x, int y, String name) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public final void setImages(Image[] images) {
        this.images = images;
    }

    public final void setSpinDuration(int spinDuration) {
        this.spinDuration = spinDuration;
    }

    public final void start() {
        elapsed = 0;
        spinning = true;
    }

    public final boolean isSpinning() {
        return spinning;
    }

    /** Stops the reel on the card of this name (one of RandomUtil.CARDS). */
    public final void setResult(String card) {
        Image[] cards = {Resources.slotImage1, Resources.slotImage2, Resources.slotImage3,
            Resources.slotImage4, Resources.slotImage5};
        for (int i = 0; i < cards.length; i++) {
            if (RandomUtil.CARDS[i].equals(card)) {
                for (int k = 0; k < images.length; k++) {
                    if (images[k] == cards[i]) {
                        result = k;
                    }
                }
            }
        }
    }

    public final void reset() {
        spinning = false;
        offset = 0;
    }

    final void update(int delta) {
        if (spinning) {
            int pitch = images[0].getHeight() + 4;
            int strip = images.length * pitch;
            offset = (offset + strip - delta / 2 % strip) % strip;
            elapsed += delta;
            if (elapsed >= spinDuration) {
                spinning = false;
                offset = result * pitch;
                owner.onSlotStopped(this);
            }
        }
    }

    final void paint(GameGraphics g) {
        int pitch = images[0].getHeight() + 4;
        g.clipRect(x, y, images[0].getWidth(), WINDOW);
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, images[0].getWidth(), WINDOW);
        // The card at offset in the middle, its neighbours above and below
        int top = y + (WINDOW - pitch) / 2 + 2 - offset % pitch;
        for (int i = -1; i <= 2; i++) {
            g.drawImage(images[(offset / pitch + i + images.length) % images.length], x, top + i * pitch, 0);
        }
    }
}
