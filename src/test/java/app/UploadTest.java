/*
 * Runs stubs/DiaryService.java as a separate JVM for the whole class and reads its printed lines
 * to see what each upload delivered. The first line gives the URL. Each later upload adds one line
 * per entry and then a count line, so the tests read this shared output in order. Uploads that
 * fail, because the port is unreachable or the user or entries are missing, must leave the diary
 * in place and show their alerts.
 */
package app;

import app.data.AppSettings;
import app.data.DiaryStore;
import app.entry.GlucoseHypoEntry;
import app.entry.MealEntry;
import app.entry.SportEntry;
import app.ui.EntryListScreen;
import app.ui.HelpCanvas;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.microedition.lcdui.Command;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Uploads to the diary service stand-in from stubs/, run on a free port of this machine.
 */
public class UploadTest extends MidletTestCase {

    private static Process service;
    private static BufferedReader serviceOutput;
    private static String serviceUrl;

    @BeforeClass
    public static void startService() throws Exception {
        // Port argument 0 lets the service pick a free port; merging stderr into stdout sends its
        // error output to the same reader.
        service = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/DiaryService.java", "0").redirectErrorStream(true).start();
        serviceOutput = new BufferedReader(new InputStreamReader(service.getInputStream(), "UTF-8"));
        String started = serviceOutput.readLine();
        serviceUrl = started.substring(started.indexOf("http://"));
    }

    @AfterClass
    public static void stopService() {
        service.destroy();
    }

    private void upload(String user, String url) {
        AppSettings.getInstance().setUsername(user);
        AppSettings.getInstance().setPassword("secret");
        AppSettings.getInstance().setUploadUrl(url);
        // SCREEN command 40 on the list starts the upload with the settings just set.
        press(list, Command.SCREEN, 40);
    }

    /**
     * The timeout matters because readLine and the upload both block until the service answers.
     */
    @Test(timeout = 60000)
    public void uploadSendsTheDiaryAndClearsIt() throws Exception {
        GlucoseHypoEntry glucose = new GlucoseHypoEntry();
        glucose.glucose = "120";
        glucose.unit = GlucoseHypoEntry.MG_DL;
        store(glucose, "");
        MealEntry meal = new MealEntry();
        meal.meal = "3";
        meal.unit = MealEntry.KH_UNIT;
        store(meal, "");
        SportEntry sport = new SportEntry();
        sport.duration = 45;
        sport.intensity = SportEntry.INTENSITY_HIGH;
        store(sport, "");

        upload("anna", serviceUrl);
        waitFor(HelpCanvas.class);
        dismissAlert("3 Eintr\u00e4ge synchronisiert");

        String line = serviceOutput.readLine();
        // The service prints each entry's xsi:type followed by its fields as name=value pairs in
        // element order, with entries in the order they were stored.
        assertTrue(line, line.startsWith("n1:SugarEntry ") && line.indexOf(" unit=MGDL sugar=120 hypoSymptoms=false") > 0);
        line = serviceOutput.readLine();
        assertTrue(line, line.startsWith("n1:MealEntry ") && line.endsWith(" meal=3 unit=KH"));
        line = serviceOutput.readLine();
        assertTrue(line, line.startsWith("n1:SportsEntry ") && line.endsWith(" intensity=HIGH duration=45"));
        assertEquals("3 entries from anna", serviceOutput.readLine());
        assertEquals("tit.dempty", ((EntryListScreen) current()).getTitle());
        assertEquals(0, DiaryStore.getInstance().getEntries().size());
    }

    @Test(timeout = 60000)
    public void unreachableServiceKeepsTheDiaryAndRecordsTheError() throws Exception {
        // Binding port 0 and then closing the socket leaves a local port that nothing listens on,
        // so the connection is refused.
        ServerSocket socket = new ServerSocket(0);
        String closedUrl = "http://localhost:" + socket.getLocalPort() + "/diary";
        socket.close();
        store(new GlucoseHypoEntry(), "");

        upload("anna", closedUrl);
        dismissAlert("Fehler bei der Synchronisierung");
        assertEquals(1, DiaryStore.getInstance().getEntries().size());
        assertTrue(SugarPoint.lastError, SugarPoint.lastError.indexOf("Exception") >= 0);
    }

    @Test(timeout = 60000)
    public void uploadNeedsAUserAndEntries() throws Exception {
        upload("", serviceUrl);
        dismissAlert("msg.usrpwd");
        upload("anna", serviceUrl);
        // With a user set, the empty-diary alert follows, so this test expects the diary to hold
        // no entries when it starts.
        dismissAlert("Tagebuch ist leer!");
    }
}
