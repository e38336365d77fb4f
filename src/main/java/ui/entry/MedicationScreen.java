/*
 * Medication form with a single free-text field of up to 50 characters, stored in a
 * MedicationEntry.
 */
package ui.entry;

import app.entry.AbstractEntry;
import app.entry.MedicationEntry;

import validation.ValidationException;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import javax.microedition.lcdui.TextField;

/**
 * Medication view.
 *
 */
public class MedicationScreen extends EntryScreen {

	TextField medicationField;

	public MedicationScreen() {
		super( "" );
		this.setTitle( SugarPoint.localize( "tit.emed" ) );
		this.medicationField = new TextField( SugarPoint.localize( "inp.med" ), "", 50, TextField.ANY );
	}

	final void buildFields() {
		this.append( medicationField );
	}

	final AbstractEntry readEntry() throws ValidationException {
		MedicationEntry medEntry = new MedicationEntry();

		// Stores the text untrimmed, so surrounding spaces are kept; only the blank check below
		// uses the trimmed value.
		medEntry.medication = medicationField.getString();

		// Input that is empty or all spaces fails with kind 0 and the field's label.
		if( medicationField.getString().trim().equals( "" ) ) {
			throw new ValidationException( SugarPoint.localize( "inp.med" ) );
		}

		return medEntry;
	}

	final void clearFields() {
		this.medicationField.setString( "" );
	}

	final void writeEntry( AbstractEntry e ) {
		// cast
		MedicationEntry medEntry = (MedicationEntry)e;

		this.medicationField.setString( medEntry.medication );
	}
	
	public final Class entryClass() {
		return MedicationEntry.class;
	}
}
