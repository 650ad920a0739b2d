package net.norvovo;

/**
 * Shows the spin's result a moment after the last reel stopped, and allows the next spin.
 */
final class SlotResultThread extends Thread {

    private final SlotMachineScreen machine;

    SlotResultThread(SlotMachineScreen machine) {
        this.machine = machine;
    }

    public final void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        SlotMachineScreen.showResultDialog(machine);
        SlotMachineScreen.clearSpinning(machine, false);
    }
}
