/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk, not served). Registering gives the app a
 * registration id (kept per install, as the push service would) and, like the service, broadcasts
 * the command result to the app's PushMessageReceiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        boolean valid = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        SharedPreferences prefs = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        send(context, "register", new MiPushCommandMessage("register",
                valid ? Collections.singletonList(regId) : null, valid ? 0 : 70000001));
    }

    public static void unregisterPush(Context context) {
        context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE).edit().clear().apply();
        send(context, "command", new MiPushCommandMessage("unregister", null, 0));
    }

    private static void send(Context context, String type, MiPushCommandMessage command) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("message_type", type).putExtra("key_command", command));
    }
}
