package ui.entry;

import app.entry.AbstractEntry;

import app.data.AppSettings;
import app.data.DiaryStore;

import validation.ValidationException;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import java.util.Date;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/**
 * Abstract Entry Screen class. Provides a few helper methods but doesn't define
 * clear title.
 * 
 */
public abstract class EntryScreen extends Form implements CommandListener {
    /**
     * Only digits and a dot are accepted; there is no sign and no comma.
     */
    public static final char[] NUMERIC_CHARS = { '1', '2', '3', '4', '5', '6',
	    '7', '8', '9', '0', '.' };

    public DateField timeField;
    public TextField remarkField;
    public Command okCommand, resetCommand, cancelCommand;
    /**
     * The record id is kept from loadEntry so saveRemark replaces that stored entry.
     */
    private int recordId = 0;
    /**
     * Starts in ENTRY mode.
     */
    private int mode = ENTRY;
    private List uploadChoice;
    private final static int ENTRY = 1, REMARK = 2;

    public EntryScreen(String screenTitle) {
	super(screenTitle);
	this.timeField = new DateField(SugarPoint.localize("inp.time"),
		DateField.DATE_TIME);
	this.remarkField = new TextField(SugarPoint.localize("inp.remark"), "", 50,
		TextField.ANY);
	// commandAction tells commands apart by type and priority: BACK saves, SCREEN 20 resets and
	// SCREEN 30 cancels. Changing a priority breaks this dispatch.
	this.okCommand = new Command(SugarPoint.localize("opt.ok"),
		Command.BACK, 1);
	this.resetCommand = new Command(SugarPoint.localize("opt.reset"),
		Command.SCREEN, 20);
	this.cancelCommand = new Command(SugarPoint.localize("opt.cancel"),
		Command.SCREEN, 30);

    }

    /**
     * Builds the form, subclasses must implement the buildFields-Methods which
     * are specialized for each entry
     */
    public final void buildForm() {
	// Subclass fields come first, then time and remark. An Item can belong to only one Form, so a
	// second append of the same item throws IllegalStateException.
	buildFields();
	this.timeField.setDate(new Date());
	this.append(this.timeField);
	this.append(this.remarkField);
	this.addCommand(this.okCommand);
	this.addCommand(this.cancelCommand);
	this.addCommand(this.resetCommand);
	this.setCommandListener(this);
    }

    /**
     * Enable the mode (does basically the same, but handles all actions as
     * remark comments instead of save)
     */
    public final void enableRemarkMode() {
	this.mode = REMARK;
    }

    /**
     * Disables the remark-only mode and enables the entry input mode
     */
    public final void disableRemarkMode() {
	this.mode = ENTRY;
    }

    public final void commandAction(Command c, Displayable arg1) {

	SugarPoint midlet = SugarPoint.getInstance();

	if (c.getCommandType() == Command.BACK) {
	    // we have the command where the user wants to save a new entry
	    if (this.mode == ENTRY) {
		this.saveEntry();
	    } else if (this.mode == REMARK) {
		this.saveRemark();
	    }
	} else if (c.getCommandType() == Command.SCREEN && c.getPriority() == 20) {
	    // reset action
	    this.reset();
	}

	else if (c.getCommandType() == Command.SCREEN && c.getPriority() == 30) {
	    // close action
	    this.cancelEntry();
	}
	

	else if (c == List.SELECT_COMMAND) {
	    // selection in the upload choice list: upload now or later
	    if (this.uploadChoice.getSelectedIndex() == 0) {
		midlet.validateAndUpload();
	    } else {
		midlet.showTypedAlert(SugarPoint.localize("msg.esav"),
			AlertType.CONFIRMATION);
	    }
		
	}

	
    }

    /**
     * Closes the current entry form and goes back to the default view
     */
    private void cancelEntry() {
	SugarPoint.getInstance().showEntryList();
	this.reset();

    }

    /**
     * Saves the entry and redraws the screen
     */
    private void saveEntry() {
	SugarPoint midlet = SugarPoint.getInstance();

	try {
	    // readEntry throws before anything is stored, so invalid input never reaches the diary.
	    AbstractEntry abstractEntry = readEntry();
	    abstractEntry.timeStamp = timeField.getDate();
	    abstractEntry.entryComment = this.remarkField.getString();
	    // add to list
	    DiaryStore.getInstance().add(abstractEntry);
	    this.reset();
	    
	    // offer an upload once enough entries are pending
	    if (DiaryStore.getInstance().getEntries().size() >= AppSettings.getInstance().getUploadThreshold()) {
		uploadChoice = new List(SugarPoint
			.localize("tit.upld"), List.IMPLICIT);
		uploadChoice.append(SugarPoint
			.localize("opt.now"), null);
		uploadChoice.append(SugarPoint
			.localize("opt.later"), null);
		uploadChoice.setCommandListener(this);
		String warnTitle = SugarPoint.localize("msg.esav");
		String warnText = SugarPoint.localize("msg.esav")
			+ " - "
			+ SugarPoint.localize("msg.uplrec");
		midlet.showAlertWithTitle(warnTitle, warnText,
			AlertType.CONFIRMATION, uploadChoice);
	    } else {
		midlet.showTypedAlert(SugarPoint.localize("msg.esav"),
			AlertType.CONFIRMATION);
	    }
	} catch (ValidationException ve) {
	    this.showValidationError(ve);

	}
    }

    /**
     * Saves the entry after only altering the remark part.
     */
    private void saveRemark() {
	try {
	    AbstractEntry abstractEntry = readEntry();
	    abstractEntry.timeStamp = timeField.getDate();
	    abstractEntry.entryComment = this.remarkField.getString();
	    // Restores the record id captured by loadEntry. saveEntry never sets it.
	    abstractEntry.recordId = this.recordId;
	    // update replaces the existing entry rather than adding a new one.
	    DiaryStore.getInstance().update(abstractEntry);
	    this.reset();
	    SugarPoint.getInstance().showTypedAlert(
		    SugarPoint.localize("msg.esav"),
		    AlertType.CONFIRMATION);
	} catch (ValidationException ve) {
	    this.showValidationError(ve);
	}

    }

    /**
     * Called in an catch block, shows an alert view
     * 
     * @param ve
     */
    private void showValidationError(ValidationException ve) {
	SugarPoint midlet = SugarPoint.getInstance();
	// Kind 0 means missing input and kind 1 a wrong number format. Any other kind gets the generic
	// error.
	if (ve.kind == 0) {
	    // missing input
	    midlet.showAlertWithTitle(SugarPoint.localize("tit.incomp"),
		    SugarPoint.localize("err.emiss") + ":\n" + ve.getMessage(),
		    AlertType.WARNING, this);
	} else if (ve.kind == 1) {
	    // wrong number format
	    midlet.showAlertWithTitle(SugarPoint.localize("tit.wrgfor"),
		    SugarPoint.localize("err.numb") + ":\n" + ve.getMessage(),
		    AlertType.WARNING, this);
	} else {
	    midlet.showAlertWithTitle(SugarPoint.localize("tit.error"),
		    SugarPoint.localize("error.ierr") + ":\n" + ve.getMessage(),
		    AlertType.WARNING, this);
	}
    }

    /**
     * Resets the field (clears them and adds a new timestamp)
     */
    public final void reset() {
	clearFields();
	this.timeField.setDate(new Date());
	this.remarkField.setString("");
    }

    /**
     * Loads a previously saved entry
     * 
     * @param abstractEntry
     */
    public final void loadEntry(AbstractEntry abstractEntry) {
	this.remarkField.setString(abstractEntry.entryComment);
	this.timeField.setDate(abstractEntry.timeStamp);
	this.recordId = abstractEntry.recordId;
	writeEntry(abstractEntry);
    }

    /**
     * Returns true only if every character is in NUMERIC_CHARS. "5.5" and "1..2" pass, while "-3"
     * and the empty string fail.
     */
    final boolean isNumeric(String s) {
	boolean result = false;
	for (int i = 0; i < s.length(); i++) {
	    char current = s.charAt(i);

	    result = false;
	    for (int j = 0; j < NUMERIC_CHARS.length; j++) {
		if (current == NUMERIC_CHARS[j]) {
		    result = true;
		    break;
		}
	    }
	    if (!result) {
		return result;
	    }
	}

	return result;
    }

    /**
     * Read in the values from the text fields
     * 
     * @return the entry built from the fields
     */
    abstract AbstractEntry readEntry() throws ValidationException;

    /**
     * Write out the values to the fields (e.g. for showing the entry).
     * 
     * @param entry
     */
    abstract void writeEntry(AbstractEntry entry);

    /**
     * Clear the fields where the user inputs his (medical) data.
     */
    abstract void clearFields();

    /**
     * Building the fields
     */
    abstract void buildFields();

    /**
     * Returns the class object which belongs to this entry.
     */
    public abstract Class entryClass();
}
