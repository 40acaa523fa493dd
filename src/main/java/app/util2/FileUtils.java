package app.util2;

import android.content.Context;

import java.io.File;

/**
 * The app's root directory, under which logs, downloads and caches live.
 */
public class FileUtils {
    /** The app's external files directory, or its internal files directory when there is none. */
    public static File getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getWebCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "WebCache");
        dir.mkdirs();
        return dir;
    }
}
