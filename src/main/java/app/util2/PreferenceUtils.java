package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * The app's default shared preferences. A missing key reads as null, 0 or false.
 */
public class PreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString2(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static int getInt2(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static long getLong2(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static boolean getBoolean2(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    // commit, not apply: the crash handler stores its report just before the process ends.
    public static void putString2(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putInt2(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void putLong2(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putStringSet2(Context context, String key, Set<String> value) {
        prefs(context).edit().putStringSet(key, value).commit();
    }

    public static void remove2(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static boolean hasKey(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void clearAll(Context context) {
        prefs(context).edit().clear().commit();
    }
}
