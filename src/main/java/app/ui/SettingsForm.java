/*
 * Edits the app's stored settings. loadSettings copies values from AppSettings into the fields,
 * and the save command copies them back through saveSettings. Commands are told apart by type and
 * priority. This includes the cancel command of the error TextBox, which uses this form as its
 * listener so that its priority 6 brings the user back here.
 */
package app.ui;

import app.entry.GlucoseHypoEntry;
import app.entry.MealEntry;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import app.data.AppSettings;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Configuration screen for user credentials, preferred units,
 * upload URL and interval.
 */
public class SettingsForm extends Form implements CommandListener {
    TextField usernameField;
    TextField passwordField;
    ChoiceGroup glucoseUnitGroup;
    ChoiceGroup mealUnitGroup;
    TextField uploadIntervalField;
    TextField uploadUrlField;

    public SettingsForm() {
        super("");

        this.setTitle(SugarPoint.localize("tit.cfg"));

        // Field limits: username and password hold at most 10 characters, the numeric interval
        // field 3 characters, and the URL 50 characters.
        usernameField = new TextField(
                SugarPoint.localize("inp.usr"), "",
                10, TextField.ANY);

        passwordField = new TextField(
                SugarPoint.localize("inp.pwd"), "",
                10, TextField.PASSWORD);

        glucoseUnitGroup = new ChoiceGroup(SugarPoint.localize("inp.glcu"), Choice.EXCLUSIVE);
        mealUnitGroup = new ChoiceGroup(SugarPoint.localize("inp.melu"), Choice.EXCLUSIVE);

        uploadIntervalField = new TextField(
                SugarPoint.localize("inp.upli"), "",
                3, TextField.NUMERIC);

        uploadUrlField = new TextField(
                SugarPoint.localize("inp.url"), "",
                50, TextField.URL);

        // The append order fixes the indices loadSettings relies on: glucose 0 is MG_DL and 1 is
        // MMOL_L; meal 0 is BE, 1 is KH and 2 is KHE.
        glucoseUnitGroup.append(GlucoseHypoEntry.MG_DL, null);
        glucoseUnitGroup.append(GlucoseHypoEntry.MMOL_L, null);

        mealUnitGroup.append(SugarPoint.localize("opt." + MealEntry.BE_UNIT), null);
        mealUnitGroup.append(SugarPoint.localize("opt." + MealEntry.KH_UNIT), null);
        mealUnitGroup.append(SugarPoint.localize("opt." + MealEntry.KHE_UNIT), null);

        this.append(usernameField);
        this.append(passwordField);
        this.append(glucoseUnitGroup);
        this.append(mealUnitGroup);
        this.append(uploadIntervalField);
        this.append(uploadUrlField);

        // These priorities are what commandAction matches on: save is BACK with 2, the error view
        // is SCREEN with 4, and cancel is SCREEN with 5.
        this.addCommand(new Command(SugarPoint.localize("opt.save"), Command.BACK, 2));
        this.addCommand(new Command(SugarPoint.localize("opt.error"), Command.SCREEN, 4));
        this.addCommand(new Command(SugarPoint.localize("opt.cancel"), Command.SCREEN, 5));
        this.setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        SugarPoint sp = SugarPoint.getInstance();

        if (c.getCommandType() == Command.BACK
                && c.getPriority() == 2) {
            saveSettings();
            sp.showTypedAlert(SugarPoint.localize("msg.cfgsav"), AlertType.CONFIRMATION);
        } else if (c.getPriority() == 5
                && c.getCommandType() == Command.SCREEN) {
            sp.showEntryList();
        } else if (c.getPriority() == 4
                && c.getCommandType() == Command.SCREEN) {
            showLastError();
        } else if (c.getCommandType() == Command.BACK
                && c.getPriority() == 6) {
            // Reached from the error TextBox's cancel command, which returns to this form.
            sp.showScreen(this);
        }
    }

    /**
     * Writes every field to AppSettings in turn, reading each text field's current string and each
     * group's selected index.
     */
    private void saveSettings() {
        AppSettings cfg = AppSettings.getInstance();

        cfg.setUsername(usernameField.getString());
        cfg.setPassword(passwordField.getString());

        // A glucose item's label is its unit code; a meal item's label is localized, so the
        // meal unit code is taken by the group's order (BE, KH, KHE).
        cfg.setGlucoseUnit(glucoseUnitGroup.getString(
                glucoseUnitGroup.getSelectedIndex()));

        cfg.setMealUnit(new String[] { MealEntry.BE_UNIT, MealEntry.KH_UNIT, MealEntry.KHE_UNIT }[
                mealUnitGroup.getSelectedIndex()]);

        // The interval is stored as the raw field text and is not parsed here.
        cfg.setUploadInterval(uploadIntervalField.getString());
        cfg.setUploadUrl(uploadUrlField.getString());

    }

    /**
     * The constructor leaves the text fields empty, so this method fills every field from
     * AppSettings and selects one choice in each group.
     */
    public final void loadSettings() {
        AppSettings cfg = AppSettings.getInstance();

        usernameField.setString(cfg.getUsername());
        passwordField.setString(cfg.getPassword());

        // Any glucose unit other than MG_DL selects MMOL_L.
        if (cfg.getGlucoseUnit().equals(GlucoseHypoEntry.MG_DL))
            glucoseUnitGroup.setSelectedIndex(0, true);
        else
            glucoseUnitGroup.setSelectedIndex(1, true);

        // A meal unit that is neither BE nor KH falls through to KHE at index 2.
        if (cfg.getMealUnit().equals(MealEntry.BE_UNIT))
            mealUnitGroup.setSelectedIndex(0, true);
        else if (cfg.getMealUnit().equals(MealEntry.KH_UNIT))
            mealUnitGroup.setSelectedIndex(1, true);
        else
            mealUnitGroup.setSelectedIndex(2, true);

        uploadIntervalField.setString(cfg.getUploadInterval());
        uploadUrlField.setString(cfg.getUploadUrl());
    }

    private void showLastError() {
        // Allows up to 9999 characters for the error text.
        TextBox tb = new TextBox(
                SugarPoint.localize("inp.error"), "",
                9999, TextField.ANY);

        // The last error is also written to standard output before it is shown.
        System.out.println(SugarPoint.lastError);
        tb.setString(SugarPoint.lastError);

        tb.addCommand(new Command(SugarPoint.localize("opt.cancel"), Command.BACK, 6));
        tb.setCommandListener(this);

        SugarPoint.getInstance().showScreen(tb);
    }
}
