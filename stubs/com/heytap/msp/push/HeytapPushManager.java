/*
 * Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push, not served). Registering gives the
 * app a registration id (kept per install, as the push service would) through the callback;
 * without an app key and secret it fails with code -1.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static SharedPreferences prefs;
    private static ICallBackResultService callback;

    public static void init(Context context, boolean debug) {
        prefs = context.getApplicationContext().getSharedPreferences("heytap_push_stand_in", Context.MODE_PRIVATE);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService service) {
        callback = service;
        if (prefs == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            service.onRegister(-1, null);
            return;
        }
        String regId = prefs.getString("reg_id", UUID.randomUUID().toString().replace("-", ""));
        prefs.edit().putString("reg_id", regId).apply();
        service.onRegister(0, regId);
    }

    public static void unRegister() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
        if (callback != null) {
            callback.onUnRegister(0);
        }
    }
}
