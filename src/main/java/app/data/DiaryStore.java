package app.data;

import app.entry.AbstractEntry;

import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The diary, kept in the "diary" record store: a record an entry, holding entry.toBytes()
 * under the entry's recordId.
 */
public class DiaryStore {
    private static final String STORE = "diary";
    private static DiaryStore instance;

    public static final synchronized DiaryStore getInstance() {
        if (instance == null) {
            instance = new DiaryStore();
        }
        return instance;
    }

    /**
     * Every stored entry in the order in which it was added.
     */
    public final Vector getEntries() {
        Vector entries = new Vector();
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            // Record ids grow with every add, so reading them in order keeps the order of adding.
            for (int id = 1; id < rs.getNextRecordID(); id++) {
                try {
                    AbstractEntry entry = AbstractEntry.fromBytes(rs.getRecord(id));
                    // a record that can't be read is left in the store and out of the list
                    if (entry != null) {
                        entry.recordId = id;
                        entries.addElement(entry);
                    }
                } catch (InvalidRecordIDException deleted) {
                }
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return entries;
    }

    public final void add(AbstractEntry entry) {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            byte[] data = entry.toBytes();
            entry.recordId = rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored entry under the entry's recordId.
     */
    public final void update(AbstractEntry entry) {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            byte[] data = entry.toBytes();
            rs.setRecord(entry.recordId, data, 0, data.length);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final void removeEntry(int recordId) {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            rs.deleteRecord(recordId);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final void clearAll() {
        try {
            RecordStore.deleteRecordStore(STORE);
        } catch (RecordStoreException e) {
            // no diary stored yet
        }
    }
}
