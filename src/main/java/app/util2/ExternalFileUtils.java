package app.util2;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.util3.FileUtil;

/**
 * Text files the page reads and writes by path: an absolute path as given, a relative one under
 * the app's root folder.
 */
public class ExternalFileUtils {
    private static File resolve(Context context, String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(FileUtils.getRootDir(context), path);
    }

    public static boolean fileExists(Context context, String path) {
        return resolve(context, path).exists();
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFile(Context context, String path) {
        try {
            return FileUtil.readFileAsString(resolve(context, path).getPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeToStorage(Context context, String path, String content) {
        try {
            FileUtil.saveBytes(content.getBytes(StandardCharsets.UTF_8), resolve(context, path).getPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void deleteFile(Context context, String path) {
        resolve(context, path).delete();
    }
}
