package util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Display metrics.
 */
public class DisplayUtil {
    public static int getDensityDpi(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }
}
