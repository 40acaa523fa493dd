package startup;

import android.app.Application;

/**
 * Start-up hook run from UtilApplication.attachBaseContext. MultiDexApplication already installs
 * the secondary dex files, and the app needs nothing else that early, so there is nothing to do.
 */
public class StartupHelper {
    public static void install(Application application) {
    }
}
