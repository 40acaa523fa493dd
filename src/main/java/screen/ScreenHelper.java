package screen;

import android.app.Activity;
import android.os.Handler;
import android.view.WindowManager;

/**
 * Keeps the activity's screen on from the given handler's thread, so it stays lit while another
 * screen (such as speech input) runs on top of it.
 */
public class ScreenHelper {
    public static void attachHandler(Activity activity, Handler handler) {
        handler.post(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }
}
