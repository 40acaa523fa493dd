/*
 * Reports device and runtime facts as strings or flags: build identifiers, API level, CPU count,
 * heap figures, screen size class and debuggability. getDeviceInfo assembles a multi-line summary
 * from Build, Runtime and ActivityManager values.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import app.util3.StringUtil;
import appinfo.AppInfo;

public class DeviceUtil {
    public static String getMemoryClassInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Both memory classes are in megabytes, so the result reads like "256=>512", the normal
        // limit followed by the largeHeap limit.
        return activityManager.getMemoryClass()+"=>"+activityManager.getLargeMemoryClass();
    }
    public static String getDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        StringUtil.appendLine(sb, "制造商:\t" + Build.MANUFACTURER);
        StringUtil.appendLine(sb, "型号:\t" + Build.MODEL);
        StringUtil.appendLine(sb, "安卓版本:\t" + Build.VERSION.SDK_INT);

        final Runtime rt = java.lang.Runtime.getRuntime();
        StringUtil.appendLine(sb, "核数:\t" + rt.availableProcessors());
        final float mb = 1024 * 1024;
        // Byte counts are divided by 1024*1024 and printed with three decimals. Free and total
        // describe the current heap, and max is the most it may grow to.
        StringUtil.appendLine(sb, String.format("内存(free, total, max): %.3f, %.3f, %.3f", rt.freeMemory()/mb, rt.totalMemory()/mb, rt.maxMemory()/mb));

        StringUtil.appendLine(sb, "largeHeap: "+getMemoryClassInfo(context));

        return sb.toString();
    }

    public static String getDeviceName() {
        String model = Build.MODEL;
        String manufacture = Build.MANUFACTURER;
        // The manufacturer is left out when the model string already contains it; the check is
        // case-sensitive.
        if(model.indexOf(manufacture)!=-1) {
            return model;
        }else{
            return manufacture+" "+model;
        }
    }
    public static boolean isAndroid11OrLater() {
        // Android 11 is API 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The screen-size constants increase in order, so both LARGE and XLARGE count as tablet.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Whether debug mode was switched on (AppInfo.enableDebug). */
    public static boolean isDebugMode(Context context) {
        return AppInfo.isDebuggable(context);
    }
}
