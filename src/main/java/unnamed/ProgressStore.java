/*
 * Keeps the two highest scores as decimal text in the persistent record store "record", which the
 * constructor opens and creates if it is absent. saveScore seeds three "0" records on the first
 * save so that IDs 1 to 3 exist, then reads IDs 1 and 2 through getRecord and rewrites them with
 * setRecord. Store errors are printed and otherwise ignored.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ProgressStore {
    private RecordStore recordStore = null;
    /**
     * Refreshed on each save; if the count cannot be read, it keeps its previous value.
     */
    private int recordCount = 0;

    public ProgressStore() {
        try {
            this.recordStore = RecordStore.openRecordStore("record", true);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }

    }

    // Record 2 holds the best score, record 1 the second best.
    public final void saveScore(String score) {
        byte[] scoreBytes = score.getBytes();
        int value = Integer.parseInt(score);

        try {
            this.recordCount = this.recordStore.getNumRecords();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        }

        if (this.recordCount == 0) {
            byte[] zeroBytes = "0".getBytes();
            this.addRecord(zeroBytes);
            this.addRecord(zeroBytes);
            this.addRecord(zeroBytes);
        }

        int secondBest = Integer.parseInt(this.getRecord(1));
        int best = Integer.parseInt(this.getRecord(2));
        // Worked cases with best 50 and second 20: saving 20 or less changes nothing; saving 40
        // replaces second; saving 60, or a tie at 50, moves 50 down to second and stores the new
        // score as best.
        if (value <= secondBest) {
            return;
        }

        if (value >= best) {
            this.setRecord(2, scoreBytes);
            this.setRecord(1, (best+"").getBytes());
        } else {
            this.setRecord(1, scoreBytes);
        }

    }

    private void addRecord(byte[] data) {
        try {
            this.recordStore.addRecord(data, 0, data.length);
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }

    }

    public final void setRecord(int recordId, byte[] data) {
        try {
            this.recordStore.setRecord(recordId, data, 0, data.length);
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }

    }

    public final String getRecord(int recordId) {
        String result = null;

        try {
            // An ID beyond the record count gives null without a read.
            if (this.recordStore.getNumRecords() < recordId) {
                return null;
            }
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        }

        // Records are read into a fixed 50-byte buffer, so stored text must fit in it.
        byte[] buffer = new byte[50];

        try {
            int length = this.recordStore.getRecord(recordId, buffer, 0);
            result = new String(buffer, 0, length);
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
