package app.ui;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

/**
 * Initializes the screens on a background thread after a short delay.
 */
public class StartupTask implements Runnable {

    public final void start() {
        Thread th = new Thread(this);
        th.start();
    }

    public final void run() {
        try {
            // Screens are built half a second after start(), on a separate thread. An interrupted
            // sleep simply continues at once.
            Thread.sleep(500);
        } catch (Exception e) {
        }

        SugarPoint.getInstance().initScreens();
        SugarPoint.getInstance().showEntryList();
    }
}
