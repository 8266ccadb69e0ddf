/*
 * Reads one-byte settings from the "Settings" record store. The store is opened for each read and
 * closed after it. The first open of an empty store seeds it with default records, so the low
 * record ids exist before any read.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {
    public static int recordCount = 5;
    public static final byte[] emptyRecord = new byte[]{0, 1, 2, 3, 4};
    public static RecordStore store;

    /**
     * Reuses an already open store. When the store has no records, it adds recordCount - 1
     * records, which is 4 with the default of 5. Each record holds the single byte at offset 1 of
     * emptyRecord, so each starts with the value 1.
     */
    private static void openStore() throws RecordStoreException {

        if (store == null) {
            store = RecordStore.openRecordStore("Settings", true);
        }
        if (store.getNumRecords() == 0) {
            for (int index = 1; index < recordCount; index++) {
                store.addRecord(emptyRecord, 1, 1);
            }
            return;
        }
    }

    private static void closeStore() throws RecordStoreException {
        if (store != null) {
            store.closeRecordStore();
            store = null;
        }
    }

    /**
     * Returns the first byte of record index, widened with sign to int. Record ids start at 1, so
     * after seeding, the indices 1 to 4 are valid.
     */
    public static int readSetting(int index) throws RecordStoreException {
        openStore();

        byte value = store.getRecord(index)[0];
        closeStore();

        return value;
    }
}
