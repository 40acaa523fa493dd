/*
 * Formatting helpers: a coarse label for a time relative to now, the default display's size in
 * pixels, and a duration as minutes and seconds.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FormatUtils {

    public static String formatDate(long time) {
        // 构造日历对象
        Calendar now = Calendar.getInstance(); // 当前时间
        now.setTime(new Date()); // 设置时间为当前时间

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);

        // 同一天
        if (now.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)
                && now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            return "今天";
        }
        // 同一周
        else if (now.get(Calendar.WEEK_OF_YEAR) == date.get(Calendar.WEEK_OF_YEAR)
                && now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            return "本周";
        }
        // 同一月
        else if (now.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            return "本月";
        }

        Date _time = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
        return sdf.format(_time);
    }

    public static int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Width is at index 0 and height at index 1.
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }

    public static String formatDuration(long time) {
        // Anything under one second is shown as one second, so both 0 and 999 ms give "00:01".
        if (time < 1000) {
            return "00:01";
        }
        Date _time = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // UTC stops the local time zone offset from shifting the result; minutes wrap at one hour,
        // so 3,725,000 ms (62 min 5 s) shows "02:05".
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(_time);
    }
}
