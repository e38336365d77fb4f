/*
 * The MIDlet entry point: it stores its instance in a static field, loads localized texts from
 * application properties, shows a welcome text and starts a StartupTask. The other screens are
 * created in initScreens, which must run before any show method, because those methods use the
 * screen fields directly. Navigation always goes through Display.setCurrent, sometimes with an
 * Alert shown first. The entry list is reloaded each time it is shown. Credentials are checked
 * before a SyncTask starts, and errors are kept in the static lastError.
 */
package com.synenex.isolution.sugarpoint.midp;

import app.entry.AbstractEntry;
import app.data.AppSettings;
import app.ui.EntryListScreen;
import app.ui.EntryTypeScreen;
import app.ui.HelpCanvas;
import app.ui.SettingsForm;
import app.ui.StartupTask;
import sync.SyncTask;
import ui.entry.BloodPressureScreen;
import ui.entry.EntryScreen;
import ui.entry.GlucoseScreen;
import ui.entry.InsulinScreen;
import ui.entry.MealScreen;
import ui.entry.MedicationScreen;
import ui.entry.SportsScreen;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class SugarPoint extends MIDlet {

	/**
	 * Set at the start of startApp; localize and getLocale call methods on it, so they throw
	 * NullPointerException if called before that.
	 */
	static SugarPoint instance;
	
	public static String lastError = "No Error";
	
	public  String[] welcome        = new String[1];
	public  String[] uploadMessages = new String[3];
	public  String[] aboutMessages  = new String[4];
	
	public Display display;
	
	/**
	 * Ten slots, but initScreens fills only indices 0 to 5; findScreen stops at the first null
	 * slot.
	 */
	private EntryScreen[] screens = new EntryScreen[10];
	private EntryListScreen entryListScreen;
	private EntryTypeScreen entryTypeScreen;
	private SettingsForm settingsForm;
	private HelpCanvas helpCanvas;

	public static final SugarPoint getInstance() {
		return instance;
	}
	
	protected final void startApp() {
		try {
			// Must come before the localize calls below, since localize reads instance.
			instance = this;
			
			uploadMessages[0] = localize("msg.upld1");
			uploadMessages[1] = localize("msg.upld2");
			uploadMessages[2] = localize("msg.upld3");
			aboutMessages[0] = localize("msg.about1");
			aboutMessages[1] = localize("msg.about2");
			aboutMessages[2] = localize("msg.about3");
			aboutMessages[3] = localize("msg.about4");
			welcome[0] = localize("msg.welcome");
			HelpCanvas help = new HelpCanvas();
			display = Display.getDisplay(this);
			// This HelpCanvas is a separate object from the helpCanvas field, which stays null
			// until initScreens runs.
			display.setCurrent(help.showText(welcome, false));
			new StartupTask().start();
			

		} catch (Exception e) {
			// The failure is only printed; the display keeps whatever screen was set before the
			// exception.
			e.printStackTrace();
		}
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}
	
	public final void initScreens() {
		
		EntryScreen glucose = new GlucoseScreen();
		glucose.buildForm();
		
		EntryScreen insulin = new InsulinScreen();
		insulin.buildForm();
		
		EntryScreen meal = new MealScreen();
		
		EntryScreen bloodPressure = new BloodPressureScreen();
		
		EntryScreen medication = new MedicationScreen();
		
		EntryScreen sports = new SportsScreen();
		
		bloodPressure.buildForm();
		medication.buildForm();
		meal.buildForm();
		sports.buildForm();
		
		// These indices are what getScreen(n) returns; getScreen(6) through getScreen(9) return
		// null.
		screens[0] = glucose;
		screens[1] = insulin;
		screens[2] = meal;
		screens[3] = bloodPressure;
		screens[4] = medication;
		screens[5] = sports;
		
		entryListScreen = new EntryListScreen();
		settingsForm = new SettingsForm();
		entryTypeScreen = new EntryTypeScreen();
		helpCanvas = new HelpCanvas();
		
	}
	
	public final void showSettingsForm() {
		settingsForm.loadSettings();
		display.setCurrent(settingsForm);
	}
	
	public final void showEntryTypeScreen() {
		display.setCurrent(entryTypeScreen);
	}
	
	/**
	 * The entry's class must match one registered screen, because findScreen returns null
	 * otherwise and loadEntry is called on the result.
	 */
	public final void showScreenFor(final AbstractEntry entry) {
		EntryScreen screen = findScreen(entry);
		screen.loadEntry(entry);
		screen.enableRemarkMode();
		display.setCurrent(screen);
	}
	
	public final void showUploadScreen() {
		display.setCurrent(helpCanvas.showText(uploadMessages, false));
		helpCanvas.repaint();
	}
	
	public final void showAboutScreen() {
		display.setCurrent(helpCanvas.showText(aboutMessages, true));
		helpCanvas.repaint();
	}
	
	public final void showEntryList() {
		// A null message makes showTypedAlert skip the Alert, so this only reloads and shows the
		// list.
		showAlert(null);
	}
	
	public final EntryScreen getScreen(int n) {
		return screens[n];
	}
	
	// Finds the registered screen whose entry class matches the entry's class
	public final EntryScreen findScreen(final AbstractEntry entry) {

		EntryScreen screen = null; 
		// Classes are compared by fully qualified name, not by Class identity or subclassing, so a
		// subclass of a screen's entry class finds no screen.
		String s = entry.getClass().getName();
		
		for (int i = 0; i < screens.length; i++) {
			EntryScreen sc = screens[i];
			
			if (sc == null) {
				break;
			}
			
			String s1 = sc.entryClass().getName();
			if (s1.equals(s)) {
				screen = sc;
				break;
			}
		}
		
		return screen;
	}
	
	public final void showAlert(final String message) {
		
		showTypedAlert(message, AlertType.INFO);
	}
	
	public final void showTypedAlert(final String message, final AlertType type) {
		// The reload happens before both branches, so the list is fresh whether or not an alert is
		// shown in front of it.
		entryListScreen.reloadEntries();
		
		if (message != null) {
			// The message serves as both title and body; after the alert is dismissed, the entry
			// list becomes current.
			Alert a = new Alert(message, message, null, type);
			display.setCurrent(a, entryListScreen);
		} else {
			display.setCurrent(entryListScreen);
		}
	}
	
	public final void showScreen(final Displayable nextDisplayable) {
		showAlertWithTitle(null, null, null, nextDisplayable);
	}
	
	public final void showAlertWithTitle(final String title, final String message, final AlertType type, final Displayable nextDisplayable) {
		if (title != null) {
			// A missing type falls back to INFO, but only when a title is given; with a null title
			// no Alert is created at all.
			AlertType atyp = type != null ? type : AlertType.INFO;
			Alert a = new Alert(title, message, null, atyp);
			display.setCurrent(a, nextDisplayable);
		} else {
			display.setCurrent(nextDisplayable);
		}
	}
	
	public final void recordError(final Exception ex, final String msg) {
		// For an IOException with message "timeout" and msg "sync", the result is
		// "java.io.IOException: timeout", a newline, then "timeoutsync", because msg is appended
		// with no separator.
		lastError = ex.toString() + "\n" + ex.getMessage();
		lastError += msg;
	}
	
	public final void setErrorMessage(final String err) {
		lastError = err;
	}
	
	public final void validateAndUpload() {
		
		final String userName = AppSettings.getInstance().getUsername();
		final String password = AppSettings.getInstance().getPassword();
		
		// Both values must be non-null and non-empty; otherwise a warning appears over the entry
		// list and no sync starts.
		if (password == null || password.length() == 0 || userName == null || userName.length() == 0) {
			showTypedAlert(localize("msg.usrpwd"), AlertType.WARNING);
		} else {
			new SyncTask().start();
		}
	}

	// Looks up a JAD/manifest property, falling back to the key itself
	public static final String localize(final String id) {
		String value = instance.getAppProperty(id);
		value = value != null ? value : id;
		return value;
	}

	public static final String getLocale() {
		String lc = instance.getAppProperty("cfg.locale");
		// The default is "de", and any value is trimmed and lowercased, so " EN " becomes "en".
		return (lc != null ? lc : "de").trim().toLowerCase();
	}
}
