package net.norvovo;

import net.norvovo.controller.IMainMIDlet;

/** The slot machine game "Quay": it starts at the login screen. */
public final class SlotMIDlet extends IMainMIDlet {

    protected void startGame() {
        gameThread.startGame(LoginScreen.getInstance());
    }
}
