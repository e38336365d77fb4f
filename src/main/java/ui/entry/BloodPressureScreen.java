/*
 * Blood pressure form with two numeric fields that plug into EntryScreen's hooks: buildFields adds
 * them, readEntry validates them and builds a BloodPressureEntry, writeEntry fills them from one,
 * and clearFields empties them.
 */
package ui.entry;

import app.entry.AbstractEntry;
import app.entry.BloodPressureEntry;

import validation.ValidationException;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import javax.microedition.lcdui.TextField;

/**
 * Blood Pressure View. Similar to Insulin. 
 * 
 *
 */
public class BloodPressureScreen extends EntryScreen {

	TextField systolicField;
	TextField diastolicField;

	public BloodPressureScreen() {
		super("");
		this.setTitle(SugarPoint.localize("tit.eprs"));
		this.systolicField = new TextField(SugarPoint.localize("inp.syst"),
				"", 5, TextField.NUMERIC);
		this.diastolicField = new TextField(
				SugarPoint.localize("inp.dias"), "", 5,
				TextField.NUMERIC);
	}

	final void buildFields() {
		this.append(systolicField);
		this.append(diastolicField);
	}

	final AbstractEntry readEntry() throws ValidationException {
		BloodPressureEntry bpe = new BloodPressureEntry();

		// Both values are required. If either is blank, the kind-0 error lists both labels,
		// whichever one is missing.
		if (this.systolicField.getString().trim().equals("")
				|| this.diastolicField.getString().trim().equals("")) {
			throw new ValidationException(SugarPoint.localize("inp.syst")
					+ "\n" + SugarPoint.localize("inp.dias"));
		}

		// NUMERIC also takes a minus sign, which isNumeric refuses.
		if (!isNumeric(systolicField.getString())
				|| !isNumeric(diastolicField.getString())) {
			throw new ValidationException(SugarPoint.localize("inp.syst")
					+ "\n" + SugarPoint.localize("inp.dias"), 1);
		}

		// Reached only after both strings passed isNumeric. For example, "120" and "80" give
		// systolic 120 and diastolic 80.
		bpe.systolic = Integer.parseInt(systolicField.getString());
		bpe.diastolic = Integer.parseInt(diastolicField.getString());

		return bpe;
	}

	final void clearFields() {
		this.diastolicField.setString("");
		this.systolicField.setString("");
	}

	final void writeEntry(AbstractEntry e) {
		// cast
		BloodPressureEntry bpe = (BloodPressureEntry) e;

		this.systolicField.setString(Integer.toString(bpe.systolic));
		this.diastolicField.setString(Integer.toString(bpe.diastolic));
	}

	public final Class entryClass() {
		return BloodPressureEntry.class;
	}
}
