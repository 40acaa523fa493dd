package app.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.tool.android.launcher.MyFragmentActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import app.activity.ActivityLauncher;
import app.config.StoragePaths;
import app.extras.PickerExtras;
import app.util2.IntentUtil;
import app.util3.FileUtil;

/**
 * Picks files with the system document picker through the activity's result launcher. The result
 * intent holds the local paths under PickerExtras.EXTRA_RESULTS (at most count, all when count is
 * 0 or less); a picked document that is no local file is copied to the temp dir first.
 */
public class FilePicker {

    public static void pickImages(MyFragmentActivity activity, int count, ActivityLauncher.ResultCallback callback) {
        pick(activity, "image/*", count, null, callback);
    }

    public static void pickVideos(MyFragmentActivity activity, int count, ActivityLauncher.ResultCallback callback) {
        pick(activity, "video/*", count, null, callback);
    }

    public static void pickAll(MyFragmentActivity activity, int count, ActivityLauncher.ResultCallback callback) {
        pick(activity, "*/*", count, null, callback);
    }

    /**
     * Only files whose extension is one of filters (case ignored, with or without the dot) are kept.
     */
    public static void pickFiles(MyFragmentActivity activity, int count, ActivityLauncher.ResultCallback callback, String[] filters) {
        pick(activity, "*/*", count, filters, callback);
    }

    public static void pick(MyFragmentActivity activity, String mimeType, int count, String[] filters,
                            ActivityLauncher.ResultCallback callback) {
        IntentUtil.selectFiles(activity, mimeType, count != 1, (uris, paths, message) -> {
            if (uris == null) {
                callback.onResult(Activity.RESULT_CANCELED, new Intent());
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < uris.length && (count <= 0 || list.size() < count); i++) {
                String path = paths[i] != null ? paths[i] : copyToTemp(activity, uris[i]);
                if (path != null && accepts(path, filters)) {
                    list.add(path);
                }
            }
            callback.onResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(PickerExtras.EXTRA_RESULTS, list));
        });
    }

    private static boolean accepts(String path, String[] filters) {
        if (filters == null || filters.length == 0) {
            return true;
        }
        String extension = FileUtil.extensionOf(path);
        for (String filter : filters) {
            if (filter != null && extension != null && extension.equalsIgnoreCase(filter.replace(".", ""))) {
                return true;
            }
        }
        return false;
    }

    private static String copyToTemp(Activity activity, Uri uri) {
        String name = uri.getLastPathSegment();
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = StoragePaths.getTempDir(activity) + FileUtil.getFileName(name);
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            FileUtil.saveStream(in, path, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new File(path).exists() ? path : null;
    }
}
