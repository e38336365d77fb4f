/*
 * Insulin form with basal and normal dose fields. The doses are stored as strings, and only one of
 * them has to be filled.
 */
package ui.entry;

import app.entry.AbstractEntry;
import app.entry.InsulinEntry;

import validation.ValidationException;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import javax.microedition.lcdui.TextField;

/**
 * Insulin Entry
 * 
 * 
 */
public class InsulinScreen extends EntryScreen {

	TextField basalField;
	TextField normalField;

	public InsulinScreen() {
		super("");
		this.setTitle(SugarPoint.localize("tit.eins"));
		this.basalField = new TextField(SugarPoint.localize("inp.basal"),
				"", 5, TextField.NUMERIC);
		this.normalField = new TextField(SugarPoint.localize("inp.normal"),
				"", 5, TextField.NUMERIC);
	}

	final void buildFields() {
		this.append(basalField);
		this.append(normalField);
	}

	final AbstractEntry readEntry() throws ValidationException {
		// Fails with kind 0 only when both fields are blank. If just one is filled, the other is
		// stored as an empty string. No isNumeric check follows, so the NUMERIC field constraint
		// is the only limit on content.
		if (basalField.getString().trim().equals("") && normalField.getString().trim().equals("")) {
			throw new ValidationException(SugarPoint.localize("err.ins"));
		}
		
		InsulinEntry insulinEntry = new InsulinEntry();

		insulinEntry.basal = basalField.getString();
		insulinEntry.normal = normalField.getString();

		return insulinEntry;
	}

	final void writeEntry(AbstractEntry e) {
		// cast
		InsulinEntry insulinEntry = (InsulinEntry) e;

		// The cast requires an InsulinEntry; both stored strings are shown as they are.
		this.basalField.setString(insulinEntry.basal);
		this.normalField.setString(insulinEntry.normal);
	}

	final void clearFields() {
		this.basalField.setString("");
		this.normalField.setString("");
	}

	public final Class entryClass() {
		return InsulinEntry.class;
	}

}
