/*
 * Glucose form with one field that is stored as text together with the glucose unit. The field's
 * input constraint follows the unit setting, and readEntry requires a non-blank value made of
 * digits and points.
 */
package ui.entry;

import app.entry.AbstractEntry;
import app.entry.GlucoseHypoEntry;

import app.data.AppSettings;

import validation.ValidationException;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import javax.microedition.lcdui.TextField;

public class GlucoseScreen extends EntryScreen {
	public TextField glucoseField;

	public GlucoseScreen() {
		super("");
		this.setTitle(SugarPoint.localize("tit.egluc"));
		this.glucoseField = new TextField(SugarPoint.localize("inp.gluc"),
				"", 5, TextField.ANY);
		// Sets the input constraint from the current unit before the form is first shown.
		this.clearFields();
	}

	final void buildFields() {
		this.append(this.glucoseField);
	}

	final AbstractEntry readEntry() throws ValidationException {
		GlucoseHypoEntry hypoEntry = new GlucoseHypoEntry();

		String fieldName = SugarPoint.localize("inp.gluc");
		if (glucoseField.getString().trim().equals("")) {
			throw new ValidationException(fieldName);
		}
		if (!isNumeric(glucoseField.getString())) {
			// we have an invalid string where a numeric value is required.
			throw new ValidationException(fieldName, 1);
		}

		// Kept as the typed string. The unit is read from settings at save time, not taken from
		// any loaded entry.
		hypoEntry.glucose = this.glucoseField.getString();
		hypoEntry.unit = AppSettings.getInstance().getGlucoseUnit();
		return hypoEntry;
	}

	final void writeEntry(AbstractEntry e) {
		// cast
		GlucoseHypoEntry hypoEntry = (GlucoseHypoEntry) e;
		// A value stored with a decimal point needs free text, whatever the unit setting is now.
		if (hypoEntry.glucose.indexOf('.') >= 0) {
			glucoseField.setConstraints(TextField.ANY);
		}
		this.glucoseField.setString(hypoEntry.glucose);
	}

	final void clearFields() {
		// mg/dL limits input to digits. Any other unit allows free text, so a decimal value such
		// as 5.6 can be typed and still passes isNumeric.
		if (AppSettings.getInstance().getGlucoseUnit()
				.equals(GlucoseHypoEntry.MG_DL)) {
			glucoseField.setConstraints(TextField.NUMERIC);
		} else {
			glucoseField.setConstraints(TextField.ANY);
		}
		this.glucoseField.setString("");
	}

	public final Class entryClass() {
		return GlucoseHypoEntry.class;
	}

}
