package sync;

import app.entry.LoginCredentials;

import app.data.AppSettings;
import app.data.DiaryStore;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;

/**
 * Subtask which syncs the diary in a background thread.
 *
 */
public class SyncTask implements Runnable {
	
	/**
	 * The upload screen is shown on the calling thread, and the upload itself runs on a new thread
	 * so the caller is not blocked.
	 */
	public final void start() {
		SugarPoint.getInstance().showUploadScreen();
		new Thread( this ).start();		
	}
	
	/**
	 * Uploads the diary entries and reports the result.
	 *
	 */
	public final void run() {
		
		// Waits half a second before reading the diary. Interruption is ignored.
		try {Thread.sleep( 500 );} catch( Exception e ) {}
		
		Vector diary = DiaryStore.getInstance().getEntries();
		
		if (diary.size() == 0) {
			SugarPoint.getInstance().showAlert( "Tagebuch ist leer!" );
		} else {
			// The size is taken before syncing so the service's count can be compared against it.
			int recordSize = diary.size(); // save for later comparison
	
			LoginCredentials l = new LoginCredentials( AppSettings.getInstance().getUsername(), AppSettings.getInstance().getPassword() );
			int recordsDone = EntrySyncer.getInstance().syncEntries(l, diary) ;
	
			// If everything returned with success clean up diary
			if( recordsDone == recordSize ) {
				DiaryStore.getInstance().clearAll();
				SugarPoint.getInstance().showAlert(recordsDone + " Eintr\u00e4ge synchronisiert");
			} else if( recordsDone == -1 ) {
				SugarPoint.getInstance().showTypedAlert( "Fehler bei der Synchronisierung", AlertType.ERROR);
			} else {
				SugarPoint.getInstance().setErrorMessage( "Expected record size " + recordSize + " but service call returned " + recordsDone );
				SugarPoint.getInstance().showTypedAlert( "Fehler bei der Synchronisierung", AlertType.ERROR );
			}
		}
	}

}
