package device;

import android.content.Context;
import android.content.SharedPreferences;

import com.tool.crypto.DESUtil;

import java.util.UUID;

import app.util2.LogUtil;

/**
 * The device id: made once, kept in the preferences, and made anew on request (the hidden
 * "reset device id" item).
 */
public class DeviceIdUtil {
    private static final String PREFS = "device_id";
    private static final String KEY = "DeviceId";

    public static synchronized String getDeviceId(Context context, boolean regenerate) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null || regenerate) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).commit();
        }
        return id;
    }

    public static String current(Context context) {
        return getDeviceId(context, false);
    }

    /** The id from its encrypted form (DES under the app's key, as the encrypted log lines). */
    public static String decrypt(String encrypted) {
        return DESUtil.decryptByDES(LogUtil.encryptKey, encrypted);
    }
}
