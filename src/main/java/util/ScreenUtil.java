package util;

import android.content.Context;

/**
 * Screen state.
 */
public class ScreenUtil {
    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
