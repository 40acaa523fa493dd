package app.config;

import android.content.Context;

import java.io.File;

import app.util2.FileUtils;

/**
 * The app's working folders, all under FileUtils.getRootDir. Each path ends with a separator and
 * the folder exists.
 */
public class StoragePaths {
    private static String dir(Context context, String name) {
        File dir = new File(FileUtils.getRootDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getCacheDir(Context context) {
        return dir(context, "Cache");
    }

    public static String getTempDir(Context context) {
        return dir(context, "Temp");
    }

    public static String getDownloadDir(Context context) {
        return dir(context, "Download");
    }

    public static String getDocDir(Context context) {
        return dir(context, "Document");
    }

    public static String getMediaDir(Context context) {
        return dir(context, "Media");
    }

    public static String getPictureDir(Context context) {
        return dir(context, "Picture");
    }
}
