/*
 * Checks the record-store reset MIDlet in a headless emulator: each test starts it, ensures the
 * stores TANK and record exist, takes the shown Form, then reads the store list from its second
 * item or picks a command and compares the stores left.
 */
package galbezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import support.Emulator;

public class ResetRMSTest {

    private Form form;

    @Before
    public void startWithBothStores() throws Exception {
        Emulator.start("galbezo.ResetRMS");
        RecordStore.openRecordStore("TANK", true).closeRecordStore();
        RecordStore.openRecordStore("record", true).closeRecordStore();
        form = (Form) Emulator.current();
    }

    /**
     * listRecordStores gives null when no store is left, so that is passed through unsorted;
     * sorting makes comparisons independent of listing order.
     */
    private static String[] stores() {
        String[] names = RecordStore.listRecordStores();
        if (names != null) {
            Arrays.sort(names);
        }
        return names;
    }

    @Test
    public void listsTheSuitesStores() {
        ChoiceGroup choice = (ChoiceGroup) form.get(1);
        assertEquals(2, choice.size());
        assertEquals("TANK", choice.getString(0));
        assertEquals("record", choice.getString(1));
    }

    @Test
    public void deletesOnlyTheTickedStore() throws Exception {
        ((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
        Emulator.command("Xoa\u0301");
        assertArrayEquals(new String[] {"TANK"}, stores());
    }

    @Test
    public void deletesNothingWhenNothingIsTicked() throws Exception {
        Emulator.command("Xoa\u0301");
        assertArrayEquals(new String[] {"TANK", "record"}, stores());
    }

    @Test
    public void deletesEveryStore() throws Exception {
        // A third store, so that a null listing afterwards shows every store went, not only the
        // two from setup.
        RecordStore.openRecordStore("other", true).closeRecordStore();
        Emulator.command("Xoa\u0301 t\u00e2\u0301t ca\u0309");
        assertNull(stores());
    }
}
