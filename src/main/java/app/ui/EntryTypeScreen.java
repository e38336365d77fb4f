/*
 * Lets the user pick the kind of new entry and opens the matching entry screen after clearing it,
 * or returns to the entry list on back.
 */
package app.ui;

import ui.entry.EntryScreen;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class EntryTypeScreen extends List implements CommandListener {
    public EntryTypeScreen() {
        super("Typ wählen", Choice.IMPLICIT);
        this.setTitle(SugarPoint.localize("tit.type"));
        // The row index is passed straight to getScreen, so this append order, from opt.gluc at 0
        // to opt.sport at 5, decides which screen each row opens.
        this.append(SugarPoint.localize("opt.gluc"), null);
        this.append(SugarPoint.localize("opt.ins"), null);
        this.append(SugarPoint.localize("opt.meal"), null);
        this.append(SugarPoint.localize("opt.bprs"), null);
        this.append(SugarPoint.localize("opt.med"), null);
        this.append(SugarPoint.localize("opt.sport"), null);
        this.addCommand(new Command("Wählen", Command.OK, 0));
        this.addCommand(new Command("Zurück", Command.BACK, 0));
        this.setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.BACK) {
            SugarPoint.getInstance().showEntryList();
        } else {
            // Any command other than BACK opens the selected type; if getScreen returns null,
            // nothing changes on screen. reset and disableRemarkMode run before the screen is made
            // current.
            int index = ((List) d).getSelectedIndex();
            EntryScreen screen = SugarPoint.getInstance().getScreen(index);
            if (screen != null) {
                screen.reset();
                screen.disableRemarkMode();
                SugarPoint.getInstance().display.setCurrent(screen);
            }
        }
    }
}
