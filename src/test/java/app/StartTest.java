/*
 * Starts the MIDlet and checks its first screens: an empty diary list whose only row is the
 * new-entry row, and the about canvas, whose BACK command returns to that list.
 */
package app;

import app.ui.EntryListScreen;
import app.ui.HelpCanvas;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends MidletTestCase {

    @Test
    public void startShowsTheWelcomeThenTheDiaryList() throws Exception {
        startMidlet();
        EntryListScreen started = (EntryListScreen) current();
        assertEquals("tit.dempty", started.getTitle());
        assertEquals(1, started.size());
        assertEquals("[opt.newentry]", started.getString(0));
    }

    @Test
    public void aboutShowsItsCanvasAndBackReturnsToTheList() throws Exception {
        press(list, Command.SCREEN, 60);
        HelpCanvas about = (HelpCanvas) waitFor(HelpCanvas.class);
        // BACK 0 on the canvas must bring back the very same list object, not a new one.
        press(about, Command.BACK, 0);
        assertEquals(list, waitFor(EntryListScreen.class));
    }
}
