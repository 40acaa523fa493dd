/*
 * Stand-in for Huawei HMS push (com.huawei.hms.aaid, not served). getToken gives the app's push
 * token (kept per install, as the push kit would); without an app id there is no token.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString(scope, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(scope, token).apply();
        }
        return token;
    }

    public void deleteToken(String appId, String scope) {
        context.getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE).edit().remove(scope).apply();
    }
}
