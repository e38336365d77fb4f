/*
 * Sport form with a numeric duration and an exclusive low, medium or high choice. readEntry turns
 * these into an integer duration and an intensity constant, and writeEntry maps a stored constant
 * back to a selection.
 */
package ui.entry;

import app.entry.AbstractEntry;
import app.entry.SportEntry;

import validation.ValidationException;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

/**
 * Sport view.
 *
 */
public class SportsScreen extends EntryScreen {
	TextField durationField;
	ChoiceGroup intensityGroup;

	public SportsScreen() {
		super( "" );
		this.setTitle( SugarPoint.localize( "tit.esport" ) );
		this.durationField = new TextField( SugarPoint.localize( "inp.dura" ), "", 5, TextField.NUMERIC );
		// Option order matters: readEntry uses the selected position as an index into
		// SportEntry.INTENSITIES.
		this.intensityGroup = new ChoiceGroup( SugarPoint.localize( "inp.int" ), Choice.EXCLUSIVE );
		intensityGroup.append( SugarPoint.localize( "opt.low" ), null );
		intensityGroup.append( SugarPoint.localize( "opt.medium" ), null );
		intensityGroup.append( SugarPoint.localize( "opt.high" ), null );

	}

	final void buildFields() {
		this.append( durationField );
		this.append( intensityGroup );
	}

	final AbstractEntry readEntry() throws ValidationException {
		if( durationField.getString().trim().equals( "" ) ) {
			throw new ValidationException( SugarPoint.localize( "inp.dura" ) );
		}
		// NUMERIC also takes a minus sign, which isNumeric refuses.
		if( !isNumeric( durationField.getString() ) ) {
			throw new ValidationException( SugarPoint.localize( "inp.dura" ), 1 );
		}

		SportEntry sportEntry = new SportEntry();
		// Reached only after the blank and isNumeric checks. For example, "45" becomes duration
		// 45.
		sportEntry.duration = Integer.parseInt( durationField.getString() );
		// Choosing the second option gives index 1, so the entry gets INTENSITIES[1].
		sportEntry.intensity = SportEntry.INTENSITIES[ intensityGroup.getSelectedIndex() ];
		return sportEntry;

	}

	final void clearFields() {
		this.durationField.setString( "" );
		// An exclusive group ignores deselecting; selecting index 0 deselects the others.
		this.intensityGroup.setSelectedIndex( 0, true );
		this.intensityGroup.setSelectedIndex( 1, false );
		this.intensityGroup.setSelectedIndex( 2, false );
	}

	final void writeEntry( AbstractEntry e ) {
		// cast
		SportEntry sportEntry = (SportEntry)e;
		// The duration is shown back as decimal text.
		this.durationField.setString( Integer.toString( sportEntry.duration ) );
		// Compares the stored intensity with each constant in turn. A value matching none of them
		// leaves the previous selection unchanged.
		if( SportEntry.INTENSITY_LOW.equals( sportEntry.intensity ) ) {
			intensityGroup.setSelectedIndex( 0, true );
		} else if( SportEntry.INTENSITY_MIDDLE.equals( sportEntry.intensity ) ) {
			intensityGroup.setSelectedIndex( 1, true );
		} else if( SportEntry.INTENSITY_HIGH.equals( sportEntry.intensity ) ) {
			intensityGroup.setSelectedIndex( 2, true );
		}
	}

	public final Class entryClass() {
		return SportEntry.class;
	}
}
