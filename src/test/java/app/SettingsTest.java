/*
 * Drives the settings form through the running MIDlet: it fills and saves every field, checks that
 * a later edit left without saving is dropped, and checks that the saved units then appear in new
 * diary entries. A second test opens the last error in a text box from the form and returns.
 */
package app;

import app.data.AppSettings;
import app.ui.EntryListScreen;
import app.ui.SettingsForm;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import ui.entry.EntryScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends MidletTestCase {

    /**
     * Fires the list's SCREEN command 50 and returns the SettingsForm that then becomes current.
     */
    private SettingsForm openSettings() throws Exception {
        press(list, Command.SCREEN, 50);
        return (SettingsForm) waitFor(SettingsForm.class);
    }

    private static String text(SettingsForm form, int item) {
        return ((TextField) form.get(item)).getString();
    }

    @Test
    public void savedSettingsFillTheFormAgainAndReachTheEntries() throws Exception {
        SettingsForm form = openSettings();
        type(form, 0, "anna");
        type(form, 1, "secret");
        ((ChoiceGroup) form.get(2)).setSelectedIndex(1, true);
        ((ChoiceGroup) form.get(3)).setSelectedIndex(1, true);
        type(form, 4, "12");
        type(form, 5, "http://localhost:1/diary");
        // BACK command 2 is the step that stores the values; the alert it raises is dismissed
        // before the form is opened again.
        press(form, Command.BACK, 2);
        dismissAlert("msg.cfgsav");

        form = openSettings();
        type(form, 0, "bert");
        // Leaving with SCREEN command 5 instead of BACK 2 must not store "bert", because the
        // checks below expect "anna".
        press(form, Command.SCREEN, 5);
        waitFor(EntryListScreen.class);

        form = openSettings();
        assertEquals("anna", text(form, 0));
        assertEquals("secret", text(form, 1));
        assertEquals(1, ((ChoiceGroup) form.get(2)).getSelectedIndex());
        assertEquals(1, ((ChoiceGroup) form.get(3)).getSelectedIndex());
        assertEquals("12", text(form, 4));
        assertEquals("http://localhost:1/diary", text(form, 5));
        // Choice index 1 of item 3 is what the stored meal unit KH comes from.
        assertEquals("KH", AppSettings.getInstance().getMealUnit());
        press(form, Command.SCREEN, 5);
        waitFor(EntryListScreen.class);

        // a glucose unit other than MGDL takes a decimal point
        EntryScreen glucose = newEntry(0);
        type(glucose, 0, "5.5");
        save(glucose, "msg.esav");
        EntryScreen meal = newEntry(2);
        type(meal, 0, "3");
        save(meal, "msg.esav");
        // Row 0 is the glucose entry and row 1 the meal entry, so each unit chosen above shows at
        // the end of its row.
        assertTrue(list.getString(0).endsWith("5.5MMOLL"));
        assertTrue(list.getString(1).endsWith("3opt.KH"));
    }

    @Test
    public void errorBoxShowsTheLastErrorAndReturnsToTheForm() throws Exception {
        midlet.setErrorMessage("connection refused");
        SettingsForm form = openSettings();
        press(form, Command.SCREEN, 4);
        TextBox box = (TextBox) waitFor(TextBox.class);
        assertEquals("connection refused", box.getString());
        // A newly built BACK command, with the text box as its source, is passed straight to the
        // form, which must then bring that same form back.
        form.commandAction(new Command("", Command.BACK, 6), box);
        assertEquals(form, waitFor(SettingsForm.class));
    }
}
