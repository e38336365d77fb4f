/*
 * Drives the running MIDlet through its screens as a user would, then checks the diary list and
 * the stored entries. The base class starts each test on an empty diary with no upload interval
 * and the MG_DL glucose unit. Screens are reached through newEntry, press and dismissAlert, so
 * every alert on the way must be dismissed under its expected title before the next step.
 */
package app;

import app.data.AppSettings;
import app.data.DiaryStore;
import app.entry.AbstractEntry;
import app.entry.GlucoseHypoEntry;
import app.entry.InsulinEntry;
import app.entry.MedicationEntry;
import app.entry.SportEntry;
import app.ui.EntryListScreen;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import ui.entry.EntryScreen;
import ui.entry.GlucoseScreen;
import ui.entry.SportsScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class DiaryTest extends MidletTestCase {

    @Test
    public void storesANewEntryOfEachType() throws Exception {
        // Indexed by entry type as offered on the type screen: each row is the text typed into
        // that screen's fields in order, and shown[type] is a piece that the saved entry's list
        // row must contain.
        String[][] input = { { "120" }, { "4", "2" }, { "3" }, { "130", "85" }, { "Aspirin" }, { "45" } };
        String[] shown = { "120MGDL", "4msg.sbasal 2msg.snormal ", "3opt.", "130/85", "Aspirin", "45Min. Sport" };
        for (int type = 0; type < 6; type++) {
            EntryScreen screen = newEntry(type);
            for (int i = 0; i < input[type].length; i++) {
                type(screen, i, input[type][i]);
            }
            save(screen, "msg.esav");
        }

        // Six entries plus the last new-entry row make seven rows, and the title carries the entry
        // count.
        assertEquals("tit.diary: 6", list.getTitle());
        assertEquals(7, list.size());
        for (int i = 0; i < 6; i++) {
            // The test is indexOf > 0, not >= 0, so the piece must follow some leading text in the
            // row.
            assertTrue(list.getString(i), list.getString(i).indexOf(shown[i]) > 0);
        }
        assertEquals("[opt.newentry]", list.getString(6));
        assertEquals(6, DiaryStore.getInstance().getEntries().size());
    }

    @Test
    public void missingOrNonNumericInputStoresNothing() throws Exception {
        EntryScreen glucose = newEntry(0);
        // An untouched glucose screen can't be saved: the tit.incomp alert appears and dismissing
        // it returns to the same screen.
        press(glucose, Command.BACK, 1);
        assertEquals(glucose, dismissAlert("tit.incomp"));

        // meal, blood pressure and sport; a numeric field also takes a minus sign
        int[] types = { 2, 3, 5 };
        // Each row fills the fields of the type at the same index with text the screen rejects as
        // a number.
        String[][] wrong = { { "3,5" }, { "-", "80" }, { "-" } };
        for (int t = 0; t < types.length; t++) {
            EntryScreen screen = newEntry(types[t]);
            for (int i = 0; i < wrong[t].length; i++) {
                type(screen, i, wrong[t][i]);
            }
            press(screen, Command.BACK, 1);
            assertEquals(screen, dismissAlert("tit.wrgfor"));
        }

        // None of the rejected saves reached the store.
        assertEquals(0, DiaryStore.getInstance().getEntries().size());
    }

    @Test
    public void openedEntryIsShownAndReplacedOnOk() throws Exception {
        SportsScreen sports = (SportsScreen) newEntry(5);
        type(sports, 0, "45");
        // Item 1 is the intensity choice, and index 2 is stored as SportEntry.INTENSITY_HIGH, as
        // checked at the end.
        ChoiceGroup intensity = (ChoiceGroup) sports.get(1);
        intensity.setSelectedIndex(2, true);
        save(sports, "msg.esav");
        // Changed after saving, so finding index 2 again proves that opening the entry set the
        // choice back.
        intensity.setSelectedIndex(0, true);

        list.setSelectedIndex(0, true);
        press(list, Command.OK, 0);
        // Opening an entry reuses the same SportsScreen instance.
        assertEquals(sports, waitFor(SportsScreen.class));
        assertEquals("45", ((TextField) sports.get(0)).getString());
        assertEquals(2, intensity.getSelectedIndex());

        type(sports, 0, "50");
        save(sports, "msg.esav");
        Vector entries = DiaryStore.getInstance().getEntries();
        // Saving an opened entry replaces its record instead of adding one, so the count stays 1
        // with the new duration.
        assertEquals(1, entries.size());
        SportEntry stored = (SportEntry) entries.elementAt(0);
        assertEquals(50, stored.duration);
        assertEquals(SportEntry.INTENSITY_HIGH, stored.intensity);
        assertTrue(list.getString(0).endsWith("50Min. Sport"));
    }

    @Test
    public void decimalGlucoseOpensAfterTheUnitChangedToMgDl() throws Exception {
        AppSettings.getInstance().setGlucoseUnit(GlucoseHypoEntry.MMOL_L);
        EntryScreen glucose = newEntry(0);
        // Pressed before typing; in resetClearsAndCancelReturnsToTheList this command empties the
        // fields.
        press(glucose, Command.SCREEN, 20);
        type(glucose, 0, "5.5");
        save(glucose, "msg.esav");
        AppSettings.getInstance().setGlucoseUnit(GlucoseHypoEntry.MG_DL);
        // A new glucose screen opened under the changed unit is left with priority 30, which
        // returns to the list without storing.
        press(newEntry(0), Command.SCREEN, 30);
        waitFor(EntryListScreen.class);

        list.setSelectedIndex(0, true);
        press(list, Command.OK, 0);
        assertEquals(glucose, waitFor(GlucoseScreen.class));
        // The decimal value comes back as typed even though the unit is now MG_DL, and saving it
        // again still leaves one entry.
        assertEquals("5.5", ((TextField) glucose.get(0)).getString());
        save(glucose, "msg.esav");
        assertEquals(1, DiaryStore.getInstance().getEntries().size());
    }

    @Test
    public void resetClearsAndCancelReturnsToTheList() throws Exception {
        EntryScreen glucose = newEntry(0);
        type(glucose, 0, "99");
        type(glucose, 2, "note");
        // Priority 20 empties both the value field and the note field.
        press(glucose, Command.SCREEN, 20);
        assertEquals("", ((TextField) glucose.get(0)).getString());
        assertEquals("", ((TextField) glucose.get(2)).getString());

        type(glucose, 0, "99");
        // Priority 30 returns to the list without saving, so the store stays empty.
        press(glucose, Command.SCREEN, 30);
        waitFor(EntryListScreen.class);
        assertEquals(0, DiaryStore.getInstance().getEntries().size());
    }

    @Test
    public void reachingTheUploadIntervalOffersAnUpload() throws Exception {
        // With an interval of 2, the offer appears once the store holds two entries. The empty
        // username is set so that choosing the upload ends at the msg.usrpwd alert.
        AppSettings.getInstance().setUploadInterval("2");
        AppSettings.getInstance().setUsername("");
        EntryScreen medication = newEntry(4);
        type(medication, 0, "Aspirin");
        save(medication, "msg.esav");
        // The first save leaves one entry, below the threshold, so no offer appears and the list
        // comes back.
        assertTrue(current() instanceof EntryListScreen);

        for (int choice = 0; choice < 2; choice++) {
            medication = newEntry(4);
            type(medication, 0, "Insulin pen");
            press(medication, Command.BACK, 1);
            // From the second entry on, dismissing the save alert leads to the offer list instead
            // of the diary list.
            List offer = (List) dismissAlert("msg.esav");
            assertEquals("tit.upld", offer.getTitle());
            assertEquals("opt.now", offer.getString(0));
            offer.setSelectedIndex(choice, true);
            // The choice is handed to the entry screen's commandAction as a select on the offer
            // list.
            medication.commandAction(List.SELECT_COMMAND, offer);
            // now: the upload starts and asks for the user; later: the entry is just saved
            dismissAlert(choice == 0 ? "msg.usrpwd" : "msg.esav");
        }
        // Both choices store the entry, so three are kept.
        assertEquals(3, DiaryStore.getInstance().getEntries().size());
    }

    @Test
    public void unreadableRecordsAreLeftOutOfTheList() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("diary", true);
        // Written straight into the diary store: one record naming a class that doesn't exist, and
        // one for a real entry class with non-numeric text among its fields.
        byte[] unknown = "app.entry.NoSuchEntry\u00A70\u00A70\u00A70\u00A7x".getBytes();
        rs.addRecord(unknown, 0, unknown.length);
        byte[] malformed = "app.entry.BloodPressureEntry\u00A70\u00A70\u00A70\u00A7x\u00A7120\u00A7y".getBytes();
        rs.addRecord(malformed, 0, malformed.length);
        rs.closeRecordStore();
        store(new MedicationEntry(), "readable");
        midlet.showEntryList();

        // Only the readable entry counts, both in the title and in getEntries.
        assertEquals("tit.diary: 1", list.getTitle());
        assertEquals(1, DiaryStore.getInstance().getEntries().size());
    }

    @Test
    public void deletesOneEntryOrAll() throws Exception {
        store(new MedicationEntry(), "a");
        // The update rewrites that record in place, so the records stay in the order a, b, c.
        MedicationEntry second = (MedicationEntry) store(new MedicationEntry(), "b");
        second.medication = "second";
        DiaryStore.getInstance().update(second);
        store(new MedicationEntry(), "c");
        midlet.showEntryList();

        list.setSelectedIndex(1, true);
        // Priority 20 on the list deletes the selected row, b, leaving two entries plus the
        // new-entry row.
        press(list, Command.SCREEN, 20);
        assertEquals(3, list.size());
        Vector entries = DiaryStore.getInstance().getEntries();
        assertEquals(2, entries.size());
        assertEquals("a", ((AbstractEntry) entries.elementAt(0)).entryComment);
        assertEquals("c", ((AbstractEntry) entries.elementAt(1)).entryComment);

        // Priority 30 deletes every entry after the tlt.del alert, and the list then takes the
        // tit.dempty title.
        press(list, Command.SCREEN, 30);
        dismissAlert("tlt.del");
        assertEquals("tit.dempty", list.getTitle());
        assertEquals(0, DiaryStore.getInstance().getEntries().size());
    }

    @Test
    public void exitAndRestartKeepDiaryAndSettings() throws Exception {
        InsulinEntry insulin = new InsulinEntry();
        insulin.basal = "8";
        insulin.normal = "";
        store(insulin, "");
        AppSettings.getInstance().setUsername("anna");

        // Priority 70 on the list exits the MIDlet, so the emulator no longer reports it as the
        // current one.
        press(list, Command.SCREEN, 70);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

        // a new start loads the classes anew, so the settings are read again from their store
        Field settings = AppSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        startMidlet();
        // The restart makes a new MIDlet instance; the entry and the username must come back from
        // the record stores.
        assertNotSame(midlet, SugarPoint.getInstance());
        EntryListScreen restarted = (EntryListScreen) current();
        assertEquals("tit.diary: 1", restarted.getTitle());
        // An insulin entry with only basal set shows just its basal text at the end of the row.
        assertTrue(restarted.getString(0).endsWith("8msg.sbasal "));
        assertEquals("anna", AppSettings.getInstance().getUsername());
    }
}
