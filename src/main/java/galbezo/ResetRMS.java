/*
 * A standalone MIDlet that shows a form listing the record store names from StoreNames as
 * checkboxes and deletes record stores on command. "Delete selected" deletes the checked entries
 * by index, while "delete all" deletes every store that RecordStore.listRecordStores reports for
 * this suite, even ones not in the list. A missing store is ignored. Any other failure is appended
 * to the form and keeps the MIDlet open so the error can be read; otherwise the MIDlet exits once
 * the deletions finish.
 */
package galbezo;

import app.storage.StoreNames;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class ResetRMS extends MIDlet implements CommandListener {

    private Form storeForm;
    private ChoiceGroup storeChoice;
    /**
     * The commands are static and are told apart in commandAction by reference with ==. Their
     * priorities of 1 to 3 set their order in the device menu.
     */
    private static Command deleteSelectedCommand = new Command("Xoa\u0301", Command.OK, 1);
    private static Command deleteAllCommand = new Command("Xoa\u0301 t\u00e2\u0301t ca\u0309", Command.OK, 2);
    private static Command exitCommand = new Command("Thoa\u0301t", Command.EXIT, 3);

    public ResetRMS() {
        storeForm = new Form("La\u0300m tr\u00f4\u0301ng RMS");
        storeForm.append("N\u1ebfu g\u1eb7p m\u1ed9t v\u1ea5n \u0111\u1ec1 v\u00ea\u0300 ch\u1ea1y \u1ee9ng d\u1ee5ng do c\u00e0i \u0111\u1eb7t kh\u00f4ng ch\u00ednh x\u00e1c \u0111\u01b0\u1ee3c th\u1ef1c hi\u1ec7n ho\u1eb7c l\u01b0u tr\u1eef d\u1eef li\u1ec7u sai, b\u1ea1n c\u00f3 th\u1ec3 x\u00f3a m\u1ed9t s\u1ed1 ho\u1eb7c t\u1ea5t c\u1ea3 c\u00e1c RMS, danh sa\u0301ch \u0111\u01b0\u1ee3c li\u1ec7t k\u00ea d\u01b0\u1edbi \u0111\u00e2y, tick cho\u0323n 1 ho\u0103\u0323c nhi\u00ea\u0300u.\nhttp://forum.example - user1.");
        // Choice index i lines up with position i of StoreNames.storeNames, and the
        // selected-delete loop relies on this when it passes i to StoreNames.storeName.
        storeChoice = new ChoiceGroup("Kho RMS", ChoiceGroup.MULTIPLE, StoreNames.storeNames, null);
        storeForm.append(storeChoice);
        storeForm.addCommand(deleteSelectedCommand);
        storeForm.addCommand(deleteAllCommand);
        storeForm.addCommand(exitCommand);
        storeForm.setCommandListener(this);
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(storeForm);
    }

    public void pauseApp() {
        notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command com, Displayable dis) {
        // Stays true unless a deletion throws something other than RecordStoreNotFoundException.
        // The exit command never changes it, so exit simply falls through to destroyApp.
        boolean exitAfterDeletion = true;
        if (com == deleteSelectedCommand) {
            // Delete the chosen ones.
            for (int i = 0; i < StoreNames.storeNames.length; i++) {
                if (storeChoice.isSelected(i)) {
                    try {
                        // A store that does not exist is skipped silently, so ticking an absent
                        // store is harmless. Other errors are shown on the form.
                        RecordStore.deleteRecordStore(StoreNames.storeName(i));
                    } catch (RecordStoreNotFoundException e) {
                    } catch (Exception e) {
                        storeForm.append(e.toString());
                        exitAfterDeletion = false;
                    }
                }
            }
        } else if (com == deleteAllCommand) {
            // Delete all the existing stores.
            String listOfStores[] = RecordStore.listRecordStores();
            // listRecordStores returns null when the MIDlet suite has no stores
            if (listOfStores != null) {
                for (int i = 0; i < listOfStores.length; i++) {
                    try {
                        RecordStore.deleteRecordStore(listOfStores[i]);
                    } catch (RecordStoreNotFoundException e) {
                    } catch (Exception e) {
                        storeForm.append(e.toString());
                        exitAfterDeletion = false;
                    }
                }
            }
        }
        if (exitAfterDeletion) {
            // destroyApp calls notifyDestroyed, so the MIDlet ends right after a fully successful
            // deletion or the exit command.
            destroyApp(false);
        }
    }
}
