package app.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.util2.LogUtil;

/**
 * 桌面角标: hands the count to the launcher the way each maker's launcher takes it (Huawei/Honor and
 * OPPO through their badge providers, vivo through its broadcast, the others through the common
 * BADGE_COUNT_UPDATE broadcast).
 */
public class BadgeUtil {

    /**
     * @return false when the app has no launcher activity or the launcher refused the count
     */
    public static boolean setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        if (launcher == null) {
            return false;
        }
        count = Math.max(count, 0);
        String packageName = context.getPackageName();
        String className = launcher.getClassName();
        try {
            switch (Build.MANUFACTURER.toUpperCase()) {
                case "HUAWEI":
                case "HONOR": {
                    Bundle extras = new Bundle();
                    extras.putString("package", packageName);
                    extras.putString("class", className);
                    extras.putInt("badgenumber", count);
                    context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                            "change_badge", null, extras);
                    return true;
                }
                case "OPPO": {
                    Bundle extras = new Bundle();
                    extras.putInt("app_badge_count", count);
                    context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
                            "setAppBadgeCount", null, extras);
                    return true;
                }
                case "VIVO":
                    context.sendBroadcast(new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
                            .putExtra("packageName", packageName)
                            .putExtra("className", className)
                            .putExtra("notificationNum", count));
                    return true;
                default:
                    context.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                            .putExtra("badge_count", count)
                            .putExtra("badge_count_package_name", packageName)
                            .putExtra("badge_count_class_name", className));
                    return true;
            }
        } catch (RuntimeException e) {
            LogUtil.warn("BadgeUtil", "setBadgeCount " + count + ": " + e);
            return false;
        }
    }
}
