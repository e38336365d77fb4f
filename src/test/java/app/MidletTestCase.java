package app;

import app.data.AppSettings;
import app.data.DiaryStore;
import app.entry.AbstractEntry;
import app.entry.GlucoseHypoEntry;
import app.ui.EntryListScreen;
import app.ui.EntryTypeScreen;
import app.ui.HelpCanvas;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import java.lang.reflect.Field;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.microemu.app.Headless;

import ui.entry.EntryScreen;

import static org.junit.Assert.assertTrue;

/**
 * Runs the MIDlet in MicroEmulator, in this JVM, on record stores kept in files, and presses its
 * commands as the phone's keys do.
 */
public abstract class MidletTestCase {

    protected SugarPoint midlet;
    protected EntryListScreen list;

    /**
     * Starts the MIDlet as the phone does and waits for the welcome canvas, then the diary list.
     */
    protected static void startMidlet() throws Exception {
        Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", SugarPoint.class.getName() });
        waitFor(HelpCanvas.class);
        waitFor(EntryListScreen.class);
    }

    @Before
    public void startOnEmptyDiary() throws Exception {
        if (SugarPoint.getInstance() == null) {
            startMidlet();
        }
        midlet = SugarPoint.getInstance();
        DiaryStore.getInstance().clearAll();
        AppSettings.getInstance().setUploadInterval("");
        AppSettings.getInstance().setGlucoseUnit(GlucoseHypoEntry.MG_DL);
        midlet.showEntryList();
        list = (EntryListScreen) waitFor(EntryListScreen.class);
    }

    protected static Displayable current() {
        return SugarPoint.getInstance().display.getCurrent();
    }

    /**
     * Waits until the current screen is of the class, as the display shows it a moment after
     * setCurrent.
     */
    protected static Displayable waitFor(Class screenClass) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (SugarPoint.getInstance() != null && screenClass.isInstance(current())) {
                return current();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("expected " + screenClass.getName() + " but showing " + current());
    }

    /**
     * Waits for an alert with the title and presses its dismiss key; returns the screen after it.
     */
    protected static Displayable dismissAlert(String title) throws Exception {
        Alert alert = (Alert) waitFor(Alert.class);
        assertTrue("alert " + alert.getTitle(), alert.getTitle().equals(title));
        Field listener = Alert.class.getDeclaredField("defaultListener");
        listener.setAccessible(true);
        ((CommandListener) listener.get(null)).commandAction(Alert.DISMISS_COMMAND, alert);
        for (int i = 0; i < 500 && current() == alert; i++) {
            Thread.sleep(10);
        }
        return current();
    }

    /**
     * Opens the entry screen of a type from the list's new-entry command.
     */
    protected EntryScreen newEntry(int typeIndex) throws Exception {
        press(list, Command.SCREEN, 10);
        EntryTypeScreen types = (EntryTypeScreen) waitFor(EntryTypeScreen.class);
        types.setSelectedIndex(typeIndex, true);
        press(types, Command.OK, 0);
        return (EntryScreen) waitFor(EntryScreen.class);
    }

    protected void save(EntryScreen screen, String alertTitle) throws Exception {
        press(screen, Command.BACK, 1);
        dismissAlert(alertTitle);
    }

    /**
     * Stores an entry stamped now, as a saved entry screen does.
     */
    protected static AbstractEntry store(AbstractEntry entry, String comment) {
        entry.timeStamp = new Date();
        entry.entryComment = comment;
        DiaryStore.getInstance().add(entry);
        return entry;
    }

    protected static void press(Displayable screen, int type, int priority) {
        ((CommandListener) screen).commandAction(new Command("", type, priority), screen);
    }

    protected static void type(Form form, int item, String text) {
        ((TextField) form.get(item)).setString(text);
    }
}
