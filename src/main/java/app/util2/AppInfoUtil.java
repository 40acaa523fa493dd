/*
 * Reads the running app's own package record through PackageManager and turns it into single
 * values or a labelled text block: version code and name, icon resource, application info, APK
 * path, and a summary of package name, application class, label and version. Lookups of the own
 * package catch the not-found failure and return null or 0 instead of throwing.
 * getAndroidVersionName separately maps the device SDK level to a platform version name through a
 * fixed table.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util3.StringUtil;

import com.tool.util.R;

public class AppInfoUtil {
    /**
     * Position in this table is SDK level minus 7: entry 0 ("2.1") answers SDK 7 and entry 24
     * ("12.0") answers SDK 31, so every entry must stay in order and inserting or removing one
     * shifts every later lookup.
     */
    public static final String[] ANDROID_VERSIONS = {
            "2.1"
            , "2.2"
            , "2.3"
            , "2.3.3"
            , "3.0"
            , "3.1"
            , "3.2"
            , "4.0"
            , "4.0.3"
            , "4.1"
            , "4.2"
            , "4.3"
            , "4.4"
            , "4.4W"
            , "5.0"
            , "5.1"
            , "6.0"
            , "7.0"
            , "7.1.1"
            , "8.0"
            , "8.1"
            , "9.0"
            , "10.0"
            , "11.0"
            , "12.0"
    };


    /**
     * Fetches the own package record and hands it to buildAppInfo, returning that multi-line text;
     * a missing package yields null after printing the stack trace.
     */
    public static String getAppInfoText(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            String packageName = context.getPackageName();
            int flags = 8192;
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flags);
            // A null record is treated like a lookup failure so buildAppInfo never receives null.
            if (packageInfo == null) {
                return null;
            }
            String appInfo = buildAppInfo(context, packageManager, packageInfo);
            return appInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Example: SDK 29 gives index 22, which is "10.0"; SDK 32 gives index 25, equal to the table
     * length, so the result is "Unknown".
     */
    public static String getAndroidVersionName() {
        int index = Build.VERSION.SDK_INT - 7;
        String sVersionName;
        if (index < ANDROID_VERSIONS.length) {
            sVersionName = ANDROID_VERSIONS[index];
        } else {
            sVersionName = "Unknown";
        }
        return sVersionName;
    }

    /**
     * Returns 0 when getApplicationInfo yields null, so callers must check for 0 before using the
     * value as a resource id.
     */
    public static int getAppIconRes(Context context) {
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        if (applicationInfo == null) {
            return 0;
        }
        return applicationInfo.icon;
    }

    /**
     * Catches any Exception, not only the not-found case, so every failure while reading the own
     * package ends as null.
     */
    public static ApplicationInfo getApplicationInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            int flags = 8192;
            String packageName = context.getPackageName();
            PackageInfo info = packageManager.getPackageInfo(packageName, flags);
            if (info == null) {
                return null;
            }
            return info.applicationInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up any installed package by name with its own flag value, and returns null when that
     * package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 256);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Writes five lines, each a localized label, ":", a tab and the value: package name,
     * application class name, label loaded through the package manager, version name and version
     * code. packageInfo must carry a non-null applicationInfo.
     */
    public static String buildAppInfo(Context context, PackageManager packageManager, PackageInfo packageInfo) {
        StringBuilder packageInfoBuffer = new StringBuilder();
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        StringUtil.appendLine(packageInfoBuffer, context.getString(R.string.package_name) + ":\t" + applicationInfo.packageName);
        StringUtil.appendLine(packageInfoBuffer, context.getString(R.string.application_class_name) + ":\t" + applicationInfo.name);
        StringUtil.appendLine(packageInfoBuffer, context.getString(R.string.app_name) + ":\t" + applicationInfo.loadLabel(packageManager));
        StringUtil.appendLine(packageInfoBuffer, context.getString(R.string.version_name) + ":\t" + packageInfo.versionName);
        StringUtil.appendLine(packageInfoBuffer, context.getString(R.string.version_code) + ":\t" + packageInfo.versionCode);
        return packageInfoBuffer.toString();
    }

    /**
     * Returns 0 when the own package can't be found.
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo;
            String packageName = context.getPackageName();
            packInfo = packageManager.getPackageInfo(packageName, 8192);
            int versionCode = packInfo.versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null when the own package can't be found.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            String packageName = context.getPackageName();
            PackageInfo packInfo;
            packInfo = packageManager.getPackageInfo(packageName, 8192);
            String version = packInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Full file path of this app's installed package archive.
     */
    public static String getApkPath(Context context) {
        return context.getPackageResourcePath();
    }

}
