/*
 * Keeps one lazily created shared instance holding at most one MIDI Player; starting a sound first
 * closes the current one, so sounds never overlap.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's MIDI sounds, one at a time.
 */
public final class SoundPlayer {

    private static SoundPlayer instance;
    private Player player;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public final void play(String name) {
        start(name, 1);
    }

    public final void playLoop(String name) {
        // A loop count of -1 makes the Player repeat until it is stopped.
        start(name, -1);
    }

    public final synchronized void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    private synchronized void start(String name, int loops) {
        stop();
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(name), "audio/midi");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            // Failures are only printed; the game goes on without that sound.
            e.printStackTrace();
        }
    }
}
