/*
 * Wraps Android intent launches for the app: starting activities, opening system and
 * maker-specific settings screens, camera capture, media scanning, opening files and folders with
 * other apps, installing APKs, and picking files. Local paths become shareable URIs through
 * getUriForFile, which uses this app's FileProvider authority on API 24 and later. URIs from
 * pickers go back to local paths through getPathFromUri and queryMediaPath. Methods that wait for
 * a result launch through ActivityLauncher and report through callbacks, passing the user_cancel
 * string whenever the launched screen does not return RESULT_OK. installApk and
 * requestUnknownSourcesPermission call each other so an install can resume once the user grants
 * install permission.
 */
package app.util2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import app.activity.ActivityLauncher;
import app.callback.BiCallback;
import app.callback.ResultCallback2;
import app.callback.TriCallback;
import app.annotation.RequiresPermissions;
import app.annotation.RequiresStoragePermission;
import app.util3.FileUtil;
import app.util3.MimeUtil;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.util.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class IntentUtil {
    /**
     * Upper-cased once when the class loads, so the switch cases below compare against upper-case
     * literals whatever case the device reports.
     */
    public static final String manufacturer = android.os.Build.MANUFACTURER.toUpperCase();
    public static final String unsupportedMessage = "Unsupport Manufacturer " + android.os.Build.MANUFACTURER;

    /**
     * Set by openFile and openWithChooser on their failure paths and never cleared on success, so
     * it holds the latest failure reason from any caller, not necessarily from the most recent
     * call.
     */
    public static String lastError;

    /* app */

    public static void startActivityOf(Context from, Class<?> cls) {
        from.startActivity(new Intent(from, cls));
    }

    public static void startIntentForResult(MyFragmentActivity context, Intent intent, ActivityLauncher.ResultCallback callback) {
        // Each call creates a new ActivityLauncher bound to the given activity, and the callback
        // receives the result code and the returned Intent.
        ActivityLauncher.create(context).launch(intent, callback);
    }

    public static void startClassForResult(MyFragmentActivity context, Class<?> cls, ActivityLauncher.ResultCallback callback) {
        ActivityLauncher.create(context).launch(new Intent(context, cls), callback);
    }

    public static String toUriString(Intent intent) {
        // URI_INTENT_SCHEME yields the "intent:" string form, which Intent.parseUri can turn back
        // into an equivalent Intent.
        return intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    /* system */

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name opens this app's own details page
        // rather than the list of all apps.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static void openPermissionSettings(Context context) {
        String packageName = context.getPackageName();
        Intent intent = null;
        // Only two maker values build a custom intent; every other value leaves intent null and
        // falls through to the app details page below.
        switch (manufacturer) {
            case "XIAOMI":
                String property = null;
                BufferedReader buf = null;
                try {
                    // Reads one system property by running getprop and taking the first line of
                    // its output; an IOException leaves property null, which selects the final
                    // else branch below.
                    Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
                    buf = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                    property = buf.readLine();
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (buf != null) {
                        try {
                            buf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The property value picks the target editor class: two values map to one class,
                // two others to a second class, and anything else, including null from a failed
                // read, leaves intent null.
                if ("V6".equals(property) || "V7".equals(property)) {
                    intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                } else if ("V8".equals(property) || "V9".equals(property)) {
                    intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                } else {
                    intent = null;
                }
                break;
            case "MEIZU":
                intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", packageName);
                break;
        }

        // A null intent means no maker-specific screen applies, so the generic app details page
        // opens; the catch below uses the same fallback when the maker's activity is not
        // installed.
        if (intent == null) {
            openAppSettings(context);
        } else {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                openAppSettings(context);
            }
        }
    }

    public static boolean openFingerprintSettings(Context context) {
        String className;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Each listed maker maps to a component string in "package/.Class" form, where
        // ComponentName.unflattenFromString treats a leading dot as relative to the package.
        switch (manufacturer) {
            case "XIAOMI":
            case "MEIZU":
                className = "com.android.settings/.SubSettings";
                break;
            case "HUAWEI":
                className = "com.android.settings/.fingerprint.FingerprintSettingsActivity";
                break;
            case "VIVO":
                className = "com.android.settings/.Settings$FingerpintAndFaceSettingsActivity";
                break;
            case "OPPO":
                className = "com.coloros.fingerprint/.FingerLockActivity";
                break;
            case "360":
                className = "com.android.settings/.Settings$QKSecuritySettingsActivity";
                break;
            case "SONY":
                className = "com.android.settings/.Settings$FingerprintEnrollSuggestionActivity";
                break;
            // UNKNOWN and every maker not listed leave className null, which switches to the
            // platform fingerprint enrollment action below.
            case "UNKNOWN":
            default:
                className = null;
                break;
        }
        if (className != null) {
            intent.setComponent(ComponentName.unflattenFromString(className));
        } else {
            intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
        }
        // Returns true only if the chosen screen started; on either failure the general settings
        // page opens and the method returns false.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openSettings(context);
        } catch (SecurityException e) {
            e.printStackTrace();
            openSettings(context);
        }
        return false;
    }

    public static void openLocationSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void openAllFilesAccessSettings(Context context) {
        // On releases before Android 11 the method does nothing; the action constant only exists
        // from API 30, and SuppressLint hides that lint warning.
        if (DeviceUtil.isAndroid11OrLater()) {
            @SuppressLint("InlinedApi")
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            context.startActivity(intent);
        }
    }

    public static void openAppAllFilesAccessSettings(Context context) {
        if (DeviceUtil.isAndroid11OrLater()) {
            @SuppressLint("InlinedApi")
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            // The package URI targets this app's own page; if nothing handles it, the catch falls
            // back to the page listing all apps.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                openAllFilesAccessSettings(context);
            }
        }
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    public static void openWifiSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /* file */

    public static String getFileProviderAuthority(Context context) {
        // Must equal the authority of the FileProvider declared for this app, or
        // FileProvider.getUriForFile throws IllegalArgumentException; installApk also compares
        // incoming URI authorities against this value.
        return context.getPackageName() + ".fileProvider";
    }

    /* imageCapture */

    public static Intent createImageCaptureIntent(MyFragmentActivity context, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file at path is passed to FileUtil.recreateFile before its URI is built, so path
        // must be writable by this app.
        FileUtil.recreateFile(path);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With EXTRA_OUTPUT set, the camera app writes the full image to this URI instead of
        // returning it in the result Intent, which is why the result callbacks ignore the returned
        // data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(context, path));
        return intent;
    }

    @RequiresPermissions({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public static void captureImageToPath(MyFragmentActivity context, final String path,
                                          final BiCallback<String, String> callback) {
        LogUtil.info("IntentUtil", "imageCaptureToPath " + path);
        // Without a camera nothing launches, and the callback gets a null result with the
        // unsupport_camera message.
        if (!CameraUtil.hasCamera()) {
            callback.accept(null, context.getString(R.string.unsupport_camera));
            return;
        }
        Intent intent = createImageCaptureIntent(context, path);
        ActivityLauncher.create(context).launch(intent, (arg1, arg2) -> {
            // Any result code other than RESULT_OK, including cancel, is reported as user_cancel
            // with a null result; on success the caller's own path is echoed back.
            if (arg1 == Activity.RESULT_OK) {
                callback.accept(path, null);
            } else {
                callback.accept(null, context.getString(R.string.user_cancel));
            }
        });
    }

    @RequiresPermissions({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public static void captureImageToUri(MyFragmentActivity context, final String path,
                                         final BiCallback<Uri, String> callback) {
        LogUtil.info("IntentUtil", "imageCaptureToUri " + path);
        if (!CameraUtil.hasCamera()) {
            callback.accept(null, context.getString(R.string.unsupport_camera));
            return;
        }
        Intent intent = createImageCaptureIntent(context, path);
        ActivityLauncher.create(context).launch(intent, (arg1, arg2) -> {
            if (arg1 == Activity.RESULT_OK) {
                // The URI is rebuilt from the path after capture: a FileProvider content URI on
                // API 24 and later, a file URI below that.
                callback.accept(getUriForFile(context, path), null);
            } else {
                callback.accept(null, context.getString(R.string.user_cancel));
            }
        });
    }

    /* mediaScanner */

    // 通过sendBroadcast通知系统扫描文件，系统会自动更新MediaStore数据库，在MediaStore中就能查询到新增的文件。
    public static void scanMediaFile(Context context, String fileDir) {
        // Sends nothing unless MimeUtil.isFile accepts the argument; the broadcast carries a file
        // URI for that single path.
        if (MimeUtil.isFile(fileDir)) {
            Uri uri = Uri.fromFile(new File(fileDir));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }

    /* videoCapture */

    public static void captureVideo(MyFragmentActivity context, String filePath, BiCallback<Uri, String> callback) {
        LogUtil.info("IntentUtil", "videoCapture " + filePath);
        if (!CameraUtil.hasCamera()) {
            callback.accept(null, context.getString(R.string.unsupport_camera));
            return;
        }
        // Reuses the image builder for its file preparation, output URI and flag, then replaces
        // only the action; the extras and flags already set stay on the intent.
        Intent intent = createImageCaptureIntent(context, filePath);
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        // For EXTRA_VIDEO_QUALITY, 0 requests low quality and 1 requests high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        ActivityLauncher.create(context).launch(intent, (arg1, arg2) -> {
            if (arg1 == Activity.RESULT_OK) {
                callback.accept(getUriForFile(context, filePath), null);
            } else {
                callback.accept(null, context.getString(R.string.user_cancel));
            }
        });
    }

    /* uri */

    @SuppressLint("NewApi")
    public static String queryMediaPath(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        // Resolves a URI to a path in two stages: it first maps the URI's own path under the
        // external storage root and keeps that if the file exists, and only otherwise queries the
        // provider's DATA column with the given selection.
        String contentAuthority = contentUri.getAuthority();
        LogUtil.info("IntentUtil", "getMediaPathFromUri " + contentUri + ", " + contentAuthority);
        // Map the URI path onto the external storage root
        String combinePath = null;
        String path = contentUri.getPath();
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Example: root "/storage/emulated/0" and URI path "/external/images/media/42"; the path
        // does not start with the root, the second separator is at index 9, so combinePath becomes
        // "/storage/emulated/0/images/media/42".
        if (!path.startsWith(rootPath)) {
            int index = path.indexOf(File.separator, 1);
            // A single-segment path such as "/abc" has no second separator and leaves combinePath
            // null, which forces the query.
            if (index != -1) {
                combinePath = rootPath + path.substring(index);
            }
        } else {
            combinePath = path;
        }

        String queryPath = combinePath;
        // If the query runs but returns no rows, queryPath keeps the mapped path even though that
        // file does not exist; getPathFromUri filters this out with its own existence check.
        if (combinePath == null || !new File(combinePath).exists()) {
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException instead of returning
                    // -1 when the column is missing, so the catch, not the -1 test, turns a
                    // missing DATA column into null.
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow(projection[0]);
                    if (columnIndexOrThrow != -1) {
                        queryPath = cursor.getString(columnIndexOrThrow);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    queryPath = null;
                } finally {
                    // The cursor is closed on each path where it is non-null: in finally when it
                    // has a row, and in the else branch when it is empty.
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return queryPath;
    }

    /**
     * 获取本地文件路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // Returns a local path only if that file exists on disk, otherwise null; document URIs are
        // handled by provider authority, other content URIs go to queryMediaPath, and file URIs
        // use their path directly.
        LogUtil.info("IntentUtil", "getPathFromUri, " + uri);
        if (uri == null) {
            return null;
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            LogUtil.info("IntentUtil", "DocumentUri, " + uri);
            // 如果是document类型Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id of the form "type:id" splits into two parts, for example
            // "primary:DCIM/a.jpg" gives type "primary" and id "DCIM/a.jpg"; any other part count,
            // such as an id with a second colon, leaves both null.
            String[] split = docId.split(":");
            String type = null;
            String id = null;
            if (split.length == 2) {
                type = split[0];
                id = split[1];
            }
            LogUtil.info("IntentUtil", "getPathFromUri " + docId);
            // Document authorities other than the three handled below leave path null.
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    if ("primary".equals(type)) {
                        // Only the primary volume is mapped; "primary:Download/x.apk" becomes the
                        // external storage root plus "/Download/x.apk".
                        path = Environment.getExternalStorageDirectory() + File.separator + id;
                    }
                    LogUtil.info("IntentUtil", "path1 = " + path);
                    break;
                case "com.android.providers.downloads.documents":
                    // A bare id without a colon is treated as a numeric download id under
                    // public_downloads, and Long.valueOf throws NumberFormatException if it is not
                    // numeric; "raw" ids already carry the path, and other prefixes are looked up
                    // by _id in the external files table.
                    if (type == null) {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId));
                        path = queryMediaPath(context, contentUri, null, null);
                    } else if (!"raw".equals(type)) {
                        path = queryMediaPath(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{id});
                    } else {
                        path = id;
                    }
                    LogUtil.info("IntentUtil", "path3 = " + path);
                    break;
                case "com.android.providers.media.documents":
                    Uri contentUri = null;
                    // Types other than these four leave contentUri null, so path stays null.
                    switch (type) {
                        case "image":
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "video":
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "audio":
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "document":
                            contentUri = MediaStore.Files.getContentUri("external");
                            break;
                    }
                    if (contentUri != null) {
                        path = queryMediaPath(context, contentUri, "_id=?", new String[]{id});
                    }
                    LogUtil.info("IntentUtil", "path2 = " + path);
                    break;
            }
        }
        // 如果是content类型的Uri
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Any other content URI is queried as given with no selection, taking DATA from its
            // first row.
            String contentAuthority = uri.getAuthority();
            LogUtil.info("IntentUtil", "contentUri, " + uri + ", " + uri.getAuthority() + ", " + contentAuthority);
            path = queryMediaPath(context, uri, null, null);
        }
        // 如果是file类型的Uri，直接获取文件对应的路径
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            LogUtil.info("IntentUtil", "FileUri, " + uri);
            // File URIs need no lookup; the existence check at the end still applies.
            path = uri.getPath();
        }
        LogUtil.info("IntentUtil", "getPathFromUri return " + path);
        // The existence check drops unmapped or stale paths, so callers get either a path to an
        // existing file or null.
        return path != null && new File(path).exists() ? path : null;
    }

    public static Uri getUriForFile(Context context, String path) {
        File file = new File(path);
        Uri uri = null;
        // From API 24, passing file URIs to other apps throws FileUriExposedException, so a
        // FileProvider content URI is built; older releases use the plain file URI.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Throws IllegalArgumentException if the file lies outside the paths configured for
            // the provider.
            uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /* open */

    public static boolean openFile(MyFragmentActivity context, String path) {
        File file = new File(path);
        // Fails early with lastError set for a missing path or unknown MIME type; a directory is
        // handed to openDirectory instead.
        if (!file.exists()) {
            lastError = "file not exists";
            return false;
        }
        if (file.isDirectory()) {
            return openDirectory(context, path);
        }
        String mediaType = MimeUtil.getMimeType(path);
        if (mediaType == null) {
            lastError = "mediaType not found";
            return false;
        }
        Uri uri = getUriForFile(context, path);
        return openWithChooser(context, mediaType, uri);
    }

    /**
     * 调用第三方应用打开文件
     */
    public static boolean openWithChooser(MyFragmentActivity context, String mediaType, Uri uri) {
        LogUtil.info("IntentUtil", "openFile " + mediaType);
        String MIME_TYPE_APK = "vnd.android.package-archive";
        // A contains test, so a type such as "application/vnd.android.package-archive" goes to
        // installApk with no callback, and true is returned whether or not installation starts.
        if (mediaType.contains(MIME_TYPE_APK)) {
            installApk(context, uri, null);
            return true;
        }
        // Four attempts from most to least specific: content URI with type, a file URI built from
        // the URI's path with type, content URI alone, file URI alone; the first that resolves
        // opens a chooser.
        for (int i = 0; i < 4; i++) {
            LogUtil.info("IntentUtil", "openFile method " + (i + 1));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            switch (i) {
                case 0:
                    intent.setDataAndType(uri, mediaType);
                    break;
                case 1:
                    intent.setDataAndType(Uri.fromFile(new File(uri.getPath())), mediaType);
                    break;
                case 2:
                    intent.setData(uri);
                    break;
                case 3:
                    intent.setData(Uri.fromFile(new File(uri.getPath())));
                    break;
            }
            try {
                // A null ComponentName means no app matches this form, so lastError is set and the
                // loop moves to the next attempt.
                ComponentName cn = intent.resolveActivity(context.getPackageManager());
                if (cn != null) {
                    Intent chooserIntent = Intent.createChooser(intent,
                            context.getString(R.string.select_open_method));
                    context.startActivity(chooserIntent);
                    return true;
                }
                lastError = "no app can open " + uri.getPath();
                LogUtil.info("IntentUtil", (i + 1) + ". " + lastError);
            } catch (RuntimeException e) {
                e.printStackTrace();
                lastError = e.getMessage();
                LogUtil.info("IntentUtil", (i + 1) + ". " + lastError);
            }
        }
        LogUtil.info("IntentUtil", "openFile try finally");
        // Last attempt: the typed content URI is started directly with no resolve check or
        // chooser, and false is returned only if that throws.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, mediaType);
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 调用第三方应用打开文件夹
     */
    public static boolean openDirectory(MyFragmentActivity context, String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return openFile(context, dirPath);
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = getUriForFile(context, dirPath);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "file/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
        // Returns true as soon as startActivity returns; an ActivityNotFoundException is not
        // caught and reaches the caller.
        return true;
    }

    /* install */

    @TargetApi(26)
    public static <T> void requestUnknownSourcesPermission(MyFragmentActivity context, T data, ResultCallback2 callback) {
        // Opens this app's install-unknown-apps page; on RESULT_OK installApk runs again with the
        // same data and callback, and if permission is still missing it opens this page again.
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        String action = Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES;
        Intent intent = new Intent(action, packageUri);
        ActivityLauncher.create(context).launch(intent, (arg1, arg2) -> {
            if (arg1 == Activity.RESULT_OK) {
                installApk(context, data, callback);
            } else if (callback != null) {
                callback.fail(0, context.getString(R.string.user_cancel));
            }
        });
    }

    @RequiresStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public static <T> void installApk(MyFragmentActivity context, T data, ResultCallback2<Void> callback) {
        // Checks install permission first on API 26 and later, then starts an APK VIEW intent only
        // if some activity resolves it, reporting success or failure through the optional
        // callback.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // API 26 (Android 8.0) introduced canRequestPackageInstalls; without permission the flow
        // goes to the settings page and this call returns without reporting anything.
        if (Build.VERSION.SDK_INT >= 26) {
            // 如果没有权限则申请
            boolean b = context.getPackageManager().canRequestPackageInstalls();
            if (!b) {
                requestUnknownSourcesPermission(context, data, callback);
                return;
            }
        }
        Uri uri = null;
        // data must be a String path or a Uri. Any other type ends in fail with the user_cancel
        // message. The read grant is added for a path, and for a Uri of this app's FileProvider.
        if (data instanceof String) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = getUriForFile(context, (String) data);
        } else if (data instanceof Uri) {
            uri = (Uri) data;
            if (getFileProviderAuthority(context).equals(uri.getAuthority())) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        if (uri != null) {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Flags 0 means no extra match filtering; an empty list means no installer handles the
            // URI, which leads to the failure callback below.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resInfoList.size() > 0) {
                context.startActivity(intent);
                if (callback != null) {
                    // Success is reported once startActivity returns, before any installation has
                    // happened.
                    callback.success(null);
                }
                return;
            }
        }
        // Each failure here reports code 0 with the user_cancel message.
        if (callback != null) {
            callback.fail(0, context.getString(R.string.user_cancel));
        }
    }

    /* fileSelect */

    @RequiresStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public static void selectFiles(MyFragmentActivity activity,
                                   String mimeType,
                                   boolean multiple,
                                   TriCallback<Uri[], String[], String> callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // EXTRA_ALLOW_MULTIPLE only permits several picks; the result arrives either as getData or
        // as ClipData, and handleSelectFileResult deals with both.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType == null ? "*/*" : mimeType);// */* 代表任何文件
        try {
            ActivityLauncher.create(activity).launch(intent, (resultCode, data) -> {
                handleSelectFileResult(activity, callback, resultCode, data);
            });
        } catch (Exception e) {
            // Only exceptions thrown while launching are caught here; the callback then gets null
            // arrays and the exception message.
            e.printStackTrace();
            callback.accept(null, null, e.getMessage());
        }
    }

    @RequiresStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public static void selectFile(MyFragmentActivity activity, String mimetype,
                                  TriCallback<Uri, String, String> callback) {
        // Single-select wraps the array callback, narrowing each array to its first element
        // through deliverSelectResult.
        selectFiles(activity, mimetype, false, (uris, paths, message) -> deliverSelectResult(callback, uris, paths, message));
    }

    public static void deliverSelectResult(TriCallback<Uri, String, String> callback, Uri[] uris, String[] paths, String message) {
        // Null arrays map to null; arrays built by handleSelectFileResult always hold at least one
        // element, so index 0 exists for them.
        callback.accept(uris == null ? null : uris[0], paths == null ? null : paths[0], message);
    }

    public static void handleSelectFileResult(MyFragmentActivity activity,
                                              TriCallback<Uri[], String[], String> callback,
                                              int resultCode,
                                              Intent data) {
        // RESULT_OK with a single URI passes that URI's MIME type from the content resolver as the
        // third argument; with several URIs in ClipData the third argument is null; any other
        // result code passes user_cancel.
        if (resultCode == Activity.RESULT_OK) {
            Uri[] uris;
            String[] paths;
            if (data.getData() != null) {
                Uri uri = data.getData();
                uris = new Uri[]{uri};
                // A path entry is null when getPathFromUri finds no existing local file; the URI
                // is still delivered.
                paths = new String[]{IntentUtil.getPathFromUri(activity, uri)};
                String type = activity.getContentResolver().getType(uri);
                callback.accept(uris, paths, type);
            } else {
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    uris = new Uri[clipData.getItemCount()];
                    paths = new String[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uris[i] = item.getUri();
                        paths[i] = IntentUtil.getPathFromUri(activity, uris[i]);
                    }
                    callback.accept(uris, paths, null);
                } else {
                    // RESULT_OK with neither a data URI nor ClipData items yields three nulls,
                    // with no message.
                    callback.accept(null, null, null);
                }
            }
        } else {
            callback.accept(null, null, activity.getString(R.string.user_cancel));
        }
    }

    public static void selectImage(MyFragmentActivity activity, TriCallback<Uri, String, String> callback) {
        // Restricts the single-file picker to images of any subtype.
        selectFile(activity, "image/*", callback);
    }

    /* result callbacks */

    public static void handleImageToPathResult(BiCallback<String, String> callback, String path,
                                               MyFragmentActivity activity, int resultCode, Intent data) {
        // Same decision as the lambda in captureImageToPath; the returned Intent is not read
        // because the camera wrote to path.
        if (resultCode == Activity.RESULT_OK) {
            callback.accept(path, null);
        } else {
            callback.accept(null, activity.getString(R.string.user_cancel));
        }
    }

    public static void handleImageToUriResult(MyFragmentActivity activity, String path,
                                              BiCallback<Uri, String> callback, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Same decision as the lambda in captureImageToUri, rebuilding the URI from the path.
            callback.accept(getUriForFile(activity, path), null);
        } else {
            callback.accept(null, activity.getString(R.string.user_cancel));
        }
    }

    public static void handleVideoCaptureResult(MyFragmentActivity activity, String filePath,
                                                BiCallback<Uri, String> callback, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Same decision as the lambda in captureVideo.
            callback.accept(getUriForFile(activity, filePath), null);
        } else {
            callback.accept(null, activity.getString(R.string.user_cancel));
        }
    }

    public static <T> void handleInstallResult(MyFragmentActivity activity, T data,
                                               ResultCallback2<Void> callback, int arg1, Intent arg2) {
        // Same decision as the callback in requestUnknownSourcesPermission: RESULT_OK retries
        // installApk, which checks the permission again.
        if (arg1 == Activity.RESULT_OK) {
            installApk(activity, data, callback);
        } else if (callback != null) {
            callback.fail(0, activity.getString(R.string.user_cancel));
        }
    }
}
