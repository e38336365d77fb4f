/*
 * Meal form with one free-text field that must hold a number. It is stored as text with the meal
 * unit from settings.
 */
package ui.entry;

import app.entry.AbstractEntry;
import app.entry.MealEntry;

import app.data.AppSettings;

import validation.ValidationException;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import javax.microedition.lcdui.TextField;

public class MealScreen extends EntryScreen {
	TextField mealField;

	public MealScreen() {
		super("");
		this.setTitle(SugarPoint.localize("tit.emeal"));
		this.mealField = new TextField(SugarPoint.localize("inp.meal"),
				"", 5, TextField.ANY);

	}

	final void buildFields() {
		this.append(mealField);
	}

	final AbstractEntry readEntry() throws ValidationException {
		MealEntry mealEntry = new MealEntry();

		String fieldName = SugarPoint.localize("inp.meal");
		if (mealField.getString().trim().equals("")) {
			throw new ValidationException(fieldName);
		}

		// Assigned before the number check, but a failing check throws, so a rejected entry is
		// never returned.
		mealEntry.meal = mealField.getString();

		// The field accepts any text, so this is the only digit check: digits and points pass, for
		// example "12.5".
		if (!isNumeric(mealField.getString())) {
			// we have an invalid string where a numeric value is required.
			throw new ValidationException(fieldName, 1);
		}
		// The unit comes from settings when the entry is saved.
		mealEntry.unit = AppSettings.getInstance().getMealUnit();

		return mealEntry;
	}

	final void clearFields() {
		this.mealField.setString("");
	}

	final void writeEntry(AbstractEntry e) {
		// cast
		MealEntry mealEntry = (MealEntry) e;
		this.mealField.setString(mealEntry.meal);
	}

	public final Class entryClass() {
		return MealEntry.class;
	}

}
