/*
 * Checks and requests runtime permissions for a MyFragmentActivity, and shows a tip dialog when
 * some are denied. requestPermissions drops the permissions already granted and runs the callback
 * at once if none remain. Otherwise it starts a PermissionRequest2 whose per-permission results go
 * to collectDenied and whose onGranted completion goes to handleDenied, which runs the callback or
 * builds the tip. On Android 11 and later the three storage permissions are checked with
 * Environment.isExternalStorageManager and lead to the all-files access settings page. The static
 * dialog and disposable fields are shared by all calls: requestPermissions dismisses an old tip
 * dialog, and the dialog click handlers set the field back to null.
 */
package app.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.callback.Action;
import app.util2.DeviceUtil;
import app.util2.IntentUtil;
import app.util2.LogUtil;
import app.util3.StringUtil;
import async.TaskHandle;
import dialog.DialogUtil;
import permissionrequest.PermissionRequest2;
import permissionrequest.PermissionResult;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.util.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionHelper {
    /**
     * Last tip dialog shown by showTipDialog; requestPermissions dismisses it before starting a
     * new request, and requestAgain and goToSettingsFromList reset it to null.
     */
    public static AlertDialog dialog = null;
    /**
     * Handle from the most recent PermissionRequest2.request call; each new request overwrites it.
     */
    public static TaskHandle disposable = null;

    /**
     * The permissions that isStoragePermission treats as one storage group, but only on Android 11
     * or later.
     */
    public static final String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE"};

    /**
     * Maps permission names to string resource ids for user-facing labels; names missing from the
     * map are shown raw by getPermissionLabels.
     */
    public static final HashMap<String, Integer> permissionNames = new HashMap<>();

    static {
        permissionNames.put("android.permission.READ_CALENDAR", R.string.read_calendar);
        permissionNames.put("android.permission.WRITE_CALENDAR", R.string.write_calendar);
        permissionNames.put("android.permission.CAMERA", R.string.open_camera);
        permissionNames.put("android.permission.GET_ACCOUNTS", R.string.get_accounts);
        permissionNames.put("android.permission.READ_CONTACTS", R.string.read_contacts);
        permissionNames.put("android.permission.WRITE_CONTACTS", R.string.write_contacts);
        permissionNames.put("android.permission.ACCESS_COARSE_LOCATION", R.string.access_coarse_location);
        permissionNames.put("android.permission.ACCESS_FINE_LOCATION", R.string.access_fine_location);
        permissionNames.put("android.permission.RECORD_AUDIO", R.string.record_audio);
        permissionNames.put("com.android.voicemail.permission.ADD_VOICEMAIL", R.string.add_voice_mail);
        permissionNames.put("android.permission.CALL_PHONE", R.string.call_phone);
        permissionNames.put("android.permission.PROCESS_OUTGOING_CALLS", R.string.process_outgoing_calls);
        permissionNames.put("android.permission.READ_CALL_LOG", R.string.read_call_log);
        permissionNames.put("android.permission.READ_PHONE_STATE", R.string.read_phone_state);
        permissionNames.put("android.permission.USE_SIP", R.string.use_sip);
        permissionNames.put("android.permission.WRITE_CALL_LOG", R.string.write_call_log);
        permissionNames.put("android.permission.BODY_SENSORS", R.string.body_sensors);
        permissionNames.put("android.permission.READ_EXTERNAL_STORAGE", R.string.read_write_storage);
        permissionNames.put("android.permission.WRITE_EXTERNAL_STORAGE", R.string.read_write_storage);
        // MANAGE_EXTERNAL_STORAGE gets a label only on Android 11 or later; on older versions it
        // is shown by its raw name.
        if (DeviceUtil.isAndroid11OrLater()) {
            permissionNames.put("android.permission.MANAGE_EXTERNAL_STORAGE", R.string.read_write_storage);
        }
    }

    /**
     * 检查权限<br>
     */
    public static boolean isGranted(Context context, String permission) {
        // The standard check runs for every permission, but its result is used only when the
        // storage rule below does not apply.
        int isPermissionGranted = ContextCompat.checkSelfPermission(context, permission);
        // On Android 11 and later, each of the three storage permissions counts as granted only
        // when the app has all-files access. For example, READ_EXTERNAL_STORAGE granted without
        // that access still gives false.
        boolean isAndroid11StoragePermission = DeviceUtil.isAndroid11OrLater() && isStoragePermission(permission);
        return isAndroid11StoragePermission ? Environment.isExternalStorageManager() : isPermissionGranted == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns one entry per permission, in input order, with null for names not in
     * permissionNames.
     */
    public static Integer[] toResourceIds(String[] permissions) {
        Integer[] ids = new Integer[permissions.length];
        for (byte i = 0; i < ids.length; i++) {
            ids[i] = permissionNames.get(permissions[i]);
        }
        return ids;
    }

    public static String[] getPermissionLabels(Context context, String[] permissions) {
        Integer[] resIdArray = toResourceIds(permissions);
        if (resIdArray == null) {
            return null;
        }
        String[] ret = new String[resIdArray.length];
        for (int i = 0; i < resIdArray.length; i++) {
            // For example, CAMERA becomes the open_camera string, while an unmapped name such as
            // android.permission.SEND_SMS is returned unchanged.
            ret[i] = resIdArray[i] != null ? context.getString(resIdArray[i]) : permissions[i];
        }
        return ret;
    }

    /**
     * Keeps the input order; an empty array gives an empty array.
     */
    public static String[] filterDenied(Context context, String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }

    /**
     * A storage permission on Android 11 or later opens the all-files access settings; any other
     * permission opens the app's permission settings.
     */
    public static void goToSettings(MyFragmentActivity context, String permission) {
        if (isStoragePermission(permission)) {
            IntentUtil.openAppAllFilesAccessSettings(context);
        } else {
            IntentUtil.openPermissionSettings(context);
        }
    }

    /**
     * 申请的是否是存储的管理权限
     */
    public static boolean isStoragePermission(String permission) {
        if (DeviceUtil.isAndroid11OrLater()) {
            for (String p : storagePermissions) {
                if (p.equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops at the first permission that is not granted; an empty array gives true.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Click handler for the retry tip: it runs the whole request again with the original
     * permission list, so permissions granted in the meantime are skipped.
     */
    public static void requestAgain(MyFragmentActivity activity, String[] permissions, Action action, boolean showTip, DialogInterface dialog, int which) {
        requestPermissions(activity, permissions, action, showTip);
        PermissionHelper.dialog = null;
    }

    /**
     * Only the first denied permission decides which settings page opens; handleDenied builds this
     * handler only when denied is non-empty.
     */
    public static void goToSettingsFromList(MyFragmentActivity activity, List<String> permissionList, DialogInterface dialog, int which) {
        String[] permissions = permissionList.toArray(new String[]{});
        goToSettings(activity, permissions[0]);
        PermissionHelper.dialog = null;
    }

    public static void showTipDialog(MyFragmentActivity activity, String allowMessage, DialogInterface.OnClickListener listener) {
        dialog = DialogUtil.showDialog(activity, allowMessage, listener);
    }

    /**
     * Runs when the request completes. An empty denied list runs the action. Otherwise the denied
     * labels are joined with ", " into the permission_should_allow message. The action is not run
     * in that case, and nothing is shown when showTip is false. It locks on the same object as
     * collectDenied, so it never reads the lists while a result is being recorded.
     */
    public static void handleDenied(PermissionRequest2 permissionRequest2, List<String> denied, Action action, MyFragmentActivity activity, boolean[] forceDenied, boolean showTip, String[] permissions) throws Exception {
        synchronized (permissionRequest2) {
            LogUtil.info("PermissionUtil", "grant doOnComplete");
            if (denied.size() == 0) {
                LogUtil.info("PermissionUtil", "grant all invoke " + action);
                if (action != null) {
                    action.invoke();
                }
            } else {
                DialogInterface.OnClickListener onClickListener = null;
                String allowMessage = StringUtil.join(", ", getPermissionLabels(activity, denied.toArray(new String[]{})));
                allowMessage = activity.getString(R.string.permission_should_allow, allowMessage);
                // forceDenied[0] is set by collectDenied when any denial came with
                // shouldShowRationale false; otherwise the tip button asks again.
                if (forceDenied[0] == false) {
                    LogUtil.info("PermissionUtil", "\u7528\u6237\u62d2\u7edd\u4e86\u6743\u9650\u7533\u8bf7\uff0c\u90a3\u4e48\u91cd\u65b0\u5f39\u51fa\u5373\u53ef");
                    if (showTip) {
                        onClickListener = (dialog, which) -> PermissionHelper.requestAgain(activity, permissions, action, showTip, dialog, which);
                    }
                } else {
                    // At least one permission was denied with no rationale shown, so the tip
                    // button sends the user to the settings page.
                    LogUtil.info("PermissionUtil", "\u7528\u6237\u62d2\u7edd\uff0c\u5e76\u4e14\u9009\u62e9\u4e0d\u518d\u63d0\u793a\uff0c\u53ef\u4ee5\u5f15\u5bfc\u7528\u6237\u8fdb\u5165\u6743\u9650\u8bbe\u7f6e\u754c\u9762\u5f00\u542f\u6743\u9650");
                    if (showTip) {
                        //引导用户进入权限设置
                        onClickListener = (dialog, which) -> PermissionHelper.goToSettingsFromList(activity, denied, dialog, which);
                    }
                }
                if (showTip) {
                    LogUtil.info("PermissionUtil", "showTip " + allowMessage);
                    // Copies are needed because allowMessage and onClickListener are reassigned,
                    // and a lambda may only capture effectively final locals.
                    final String finalAllowMessage = allowMessage;
                    DialogInterface.OnClickListener finalAction = onClickListener;
                    // The dialog is posted to the UI thread because this completion may run on
                    // another thread.
                    activity.runOnUiThread(() -> showTipDialog(activity, finalAllowMessage, finalAction));

                }
            }
        }
    }

    /**
     * Called once per permission result. It records each denied name, and a denial with
     * shouldShowRationale false sets the shared forceDenied flag, which switches handleDenied to
     * the settings path.
     */
    public static void collectDenied(PermissionRequest2 permissionRequest2, List<String> denied, boolean[] forceDenied, PermissionResult response) throws Exception {
        synchronized (permissionRequest2) {
            if (!response.granted) {
                //记录被拒绝的权限
                denied.add(response.name);
                //假设有禁止后不再提示
                if (response.shouldShowRationale == false) {
                    forceDenied[0] = true;
                }
            }
        }
    }

    /**
     * Same as requestPermissions with showTip set to true.
     */
    public static void requestWithCallback(MyFragmentActivity activity, String[] permissions, Action action) {
        requestPermissions(activity, permissions, action, true);
    }

    /**
     * 申请尚未授予的权限，全部已授予时直接执行回调
     */
    public static void requestPermissions(MyFragmentActivity activity, String[] permissions, Action action, boolean showTip) {
        // Closes a tip still showing from an earlier request so two dialogs are not stacked.
        if (dialog != null) {
            dialog.dismiss();
        }
        ArrayList<String> needPermission = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Only permissions not yet granted are added to the request.
            if (isGranted(activity, permissions[i])) {
            } else {
                needPermission.add(permissions[i]);
            }
        }
        if (needPermission.size() > 0) {
            String[] permissionNeedChecked = needPermission.toArray(new String[]{});
            PermissionRequest2 permissionRequest2 = new PermissionRequest2(activity);
            List<String> denied = new ArrayList<>();
            // A one-element array lets the result lambdas change a flag that the completion lambda
            // later reads, since captured locals must be effectively final.
            boolean[] forceDenied = {false};
            //都要确认是否允许，就申请权限
            disposable = permissionRequest2.request(permissionNeedChecked)
                    .onGranted(() -> {
                        // The full original list is passed so that a retry from the tip checks
                        // every permission again, not only the denied ones.
                        handleDenied(permissionRequest2, denied, action, activity, forceDenied, showTip, permissions);
                    }).onDenied(() -> {
                    })
                    .onResult(response -> {
                        collectDenied(permissionRequest2, denied, forceDenied, response);
                    });
        } else {
            // Everything is already granted, so the action runs at once on the calling thread and
            // no dialog is shown.
            if (action != null) {
                action.invoke();
            }
        }
    }
}
