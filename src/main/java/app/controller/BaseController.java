/*
 * Base for controllers: it gets the shared settings store, sets up Retrofit and an HTTP helper
 * only when isRemoteEnabled returns true, and loads device info once into a static map shared by
 * every controller. Subclasses read store, context, retrofit and deviceInfo directly.
 */
package app.controller;

import android.content.Context;

import com.privevel.blue.whale.bean.v2.toServer.ReqDeviceInfoBean;

import app.config.ApiUrls;
import app.log.Logger;
import app.permission.PermissionHelper;
import app.http.HttpRequester;
import app.retrofit.RetrofitFactory;
import app.settings.SettingsStore;

import java.util.Map;

import retrofit2.Retrofit;

public class BaseController {
    /**
     * Stays null until READ_PHONE_STATE is granted; once set it is never reloaded.
     */
    public static Map<String, Object> deviceInfo;

    public SettingsStore store;
    public Retrofit retrofit;
    public Context context;
    public HttpRequester helper;

    public BaseController(Context context, boolean bodyLogging) {
        this.context = context;
        store = SettingsStore.getInstance(context);
        if (isRemoteEnabled(context)) {
            retrofit = RetrofitFactory.create(ApiUrls.getBaseUrl(context), bodyLogging);
            helper = new HttpRequester();
        }
        loadDeviceInfo(context);
    }

    public static void loadDeviceInfo(Context context) {
        if (deviceInfo != null) {
            return;
        }
        if (PermissionHelper.isGranted(context, "android.permission.READ_PHONE_STATE")) {
            Logger.log("SET ReqDeviceInfoBean");
            deviceInfo = new ReqDeviceInfoBean(context).toMap();
        } else {
            Logger.log("SET ReqDeviceInfoBean FAIL, READ_PHONE_STATE != PERMISSION_GRANTED");
        }
    }

    /**
     * Joins entries as key=value with commas, e.g. entries os=android and sdk=33 give
     * {os=android,sdk=33}; an empty map gives {} and a null map gives null.
     */
    public String deviceInfoString() {
        if (deviceInfo == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : deviceInfo.entrySet()) {
            builder.append(entry.getKey() + "=" + entry.getValue() + ",");
        }
        String joined = builder.toString();
        // drop the trailing separator and wrap in braces
        return "{" + (joined.endsWith(",") ? joined.substring(0, joined.length() - 1) : joined) + "}";
    }

    /**
     * Retries loading device info, then returns false, so the constructor leaves retrofit and
     * helper null.
     */
    public boolean isRemoteEnabled(Context context) {
        loadDeviceInfo(context);

        return false;
    }
}
