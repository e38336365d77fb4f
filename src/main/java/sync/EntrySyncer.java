package sync;

import app.entry.BloodPressureEntry;
import app.entry.BodyMeasurementEntry;
import app.entry.GlucoseHypoEntry;
import app.entry.InsulinEntry;
import app.entry.LoginCredentials;
import app.entry.MealEntry;
import app.entry.MedicationEntry;
import app.entry.SportEntry;
import app.serial.CodecRegistry;
import app.serial.PropertySet;

import app.data.AppSettings;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import java.util.Vector;

import soap.SoapClient;

/**
 * Syncs the entry using webservice call.
 *
 */
public class EntrySyncer {
	
	/**
	 * Created lazily on the first getInstance() call.
	 */
	static private EntrySyncer instance;
	public static String xsdNamespace = null;

	/**
	 * Singleton getInstance
	 */
	public static final EntrySyncer getInstance() {
		if( EntrySyncer.instance == null ) {
			EntrySyncer.instance = new EntrySyncer();
		}
		return EntrySyncer.instance;
	}

	/**
	 * Syncs the diary using SOAP call.
	 * Returns the number of synced entries or -1 on failure.
	 */
	public final int syncEntries( LoginCredentials l, Vector diary ) {
		Integer response = new Integer( 0 );

		// The empty action passed here replaces the client's quoted default.
		SoapClient client = new SoapClient( AppSettings.getInstance().getUploadUrl(), "" ); // create soapclient with URL and soap action
		
		// A fresh client has nothing open yet, so this only clears its connected flag.
		client.disconnect();
		
		PropertySet payload= new PropertySet( "http://diary.example/ws/wsdl", "addEntries" );
		
		CodecRegistry mappings = new CodecRegistry();
		
		EntrySyncer.xsdNamespace = mappings.xsdNamespace;
		
		// Register mappings:
		// first for the 'addEntries' object which gets send over the wire
		mappings.register("http://diary.example/ws/wsdl","addEntries", payload.getClass());
		
		// then for each of the entry types
		mappings.register("http://diary.example/ws/types","Login", LoginCredentials.class);
		mappings.register("http://diary.example/ws/types","InsulinEntry", InsulinEntry.class);
		mappings.register("http://diary.example/ws/types","PressureEntry", BloodPressureEntry.class);
		mappings.register("http://diary.example/ws/types","MedicationEntry", MedicationEntry.class);
		mappings.register("http://diary.example/ws/types","SportsEntry", SportEntry.class);
		mappings.register("http://diary.example/ws/types","SugarEntry", GlucoseHypoEntry.class);
		mappings.register("http://diary.example/ws/types","DayEntry", BodyMeasurementEntry.class);
		mappings.register("http://diary.example/ws/types","MealEntry", MealEntry.class);
		
		client.addTypeMapping( mappings );
		
		// Add the login and the entries to the payload
		payload.add("Login", l);
		payload.add("DiaryEntries", diary);
		
		try {
			// A result that is not an Integer raises ClassCastException, which the catch below
			// turns into -1 like any fault or I/O error.
			response = (Integer)client.invoke( payload );
			// The raw response text is passed on even on success. It is null when the client did
			// not read it.
			SugarPoint.getInstance().setErrorMessage( client.responseText );
		} catch( Exception ex ) {
			ex.printStackTrace();
			SugarPoint.getInstance().recordError( ex, client.responseText );
			response = new Integer( -1 );
		}

		return response.intValue();

	}

}
