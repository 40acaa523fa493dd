package app.util2;

import android.content.Context;

import app.util3.FileUtil;

/**
 * Size conversions: bytes to text, dp to pixels.
 */
public class SizeUtils {
    public static String formatFileSize(long size) {
        return FileUtil.formatFileSize(size);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
