/*
 * Shows the diary entries from the store as a list whose last row is always a new-entry item, and
 * routes menu commands to the app's screens. reloadEntries rebuilds the rows and the cached
 * entries Vector together, so row i matches element i of entries. commandAction relies on that
 * pairing to act on the selected entry.
 */
package app.ui;

import app.entry.AbstractEntry;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import app.data.DiaryStore;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class EntryListScreen extends List implements CommandListener {
    /**
     * Menu commands are told apart by priority, so each of these values must stay distinct. A
     * command with any other priority, such as the choose command at 0, is handled as a selection.
     */
    short cmdNewEntry = 10;
    short cmdDelete = 20;
    short cmdDeleteAll = 30;
    short cmdUpload = 40;
    short cmdSettings = 50;
    short cmdAbout = 60;
    short cmdExit = 70;

    Vector entries;

    public EntryListScreen() {
        super("", Choice.IMPLICIT);

        reloadEntries();

        String platform = System.getProperty("microedition.platform");

        // On platforms whose name starts with "nokia" the choose command is a BACK command;
        // elsewhere it is an OK command.
        if (platform != null &&
                platform.toLowerCase().startsWith("nokia"))
            this.addCommand(new Command(
                    SugarPoint.localize("opt.choose"), Command.BACK, 0));
        else this.addCommand(new Command(
                SugarPoint.localize("opt.choose"), Command.OK, 0));

        this.addCommand(new Command(SugarPoint.localize("opt.newentry"), Command.SCREEN, cmdNewEntry));
        this.addCommand(new Command(SugarPoint.localize("opt.del"), Command.SCREEN, cmdDelete));
        this.addCommand(new Command(SugarPoint.localize("opt.delall"), Command.SCREEN, cmdDeleteAll));
        this.addCommand(new Command(SugarPoint.localize("opt.upld"), Command.SCREEN, cmdUpload));
        this.addCommand(new Command(SugarPoint.localize("opt.conf"), Command.SCREEN, cmdSettings));
        this.addCommand(new Command(SugarPoint.localize("opt.about"), Command.SCREEN, cmdAbout));
        this.addCommand(new Command(SugarPoint.localize("opt.exit"), Command.SCREEN, cmdExit));

        this.setCommandListener(this);
    }

    public final void reloadEntries() {
        int sz = this.size();
        // Deletes from the last row down, so each index is still valid when its row is removed.
        for (int i = sz - 1; i >= 0; i--) {
            this.delete(i);
        }

        entries = DiaryStore.getInstance().getEntries();

        if (entries == null || entries.size() == 0) {
            this.setTitle(SugarPoint.localize("tit.dempty"));
        } else {
            // With three entries, the title reads the localized diary label followed by ": 3".
            this.setTitle(SugarPoint.localize("tit.diary") + ": " + entries.size());
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < entries.size(); i++) {
                AbstractEntry en = (AbstractEntry) entries.elementAt(i);
                // The buffer is reused for each entry and cleared after its text has been
                // appended.
                en.appendDisplayText(sb);
                this.append(sb.toString(), null);
                sb.setLength(0);
            }
        }

        this.append("[" + SugarPoint.localize("opt.newentry") + "]", null);
        // Selects the trailing new-entry row, whose index equals entries.size().
        this.setSelectedIndex(this.size() - 1, true);
    }

    public final void commandAction(Command c, Displayable s) {
        SugarPoint sp = SugarPoint.getInstance();

        if (c.getPriority() == cmdNewEntry) {
            sp.showEntryTypeScreen();
        } else if (c.getPriority() == cmdDelete) {
            // The guard skips the trailing new-entry row. The store, the Vector and the list are
            // updated in that order, and deleting the list row last keeps getSelectedIndex on the
            // same row for the two earlier steps.
            if (this.getSelectedIndex() < entries.size()) {
                DiaryStore.getInstance().removeEntry(((AbstractEntry) entries.elementAt(this.getSelectedIndex())).recordId);
                entries.removeElementAt(this.getSelectedIndex());
                this.delete(this.getSelectedIndex());
            }
        } else if (c.getPriority() == cmdDeleteAll) {
            DiaryStore.getInstance().clearAll();
            reloadEntries();
            sp.showAlertWithTitle(SugarPoint.localize("tlt.del"),
                    SugarPoint.localize("msg.delall"), AlertType.INFO, this);
        } else if (c.getPriority() == cmdUpload) {
            sp.validateAndUpload();
        } else if (c.getPriority() == cmdSettings) {
            sp.showSettingsForm();
        } else if (c.getPriority() == cmdAbout) {
            sp.showAboutScreen();
        } else if (c.getPriority() == cmdExit) {
            sp.notifyDestroyed();
        } else if (this.getSelectedIndex() == entries.size()) {
            sp.showEntryTypeScreen();
        } else {
            sp.showScreenFor((AbstractEntry) entries.elementAt(this.getSelectedIndex()));
        }
    }
}
