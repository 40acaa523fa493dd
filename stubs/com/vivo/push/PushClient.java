/*
 * Stand-in for the vivo push SDK (com.vivo.push.PushClient, not served). Turning push on gives the
 * app a registration id (kept per install, as the push service would) and broadcasts it to the
 * app's OpenClientPushMessageReceiver; turning it off drops the id.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

public class PushClient {
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(1002);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("vivo_push_stand_in", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", UUID.randomUUID().toString().replace("-", ""));
        prefs.edit().putString("reg_id", regId).apply();
        listener.onStateChanged(0);
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION)
                .setPackage(context.getPackageName()).putExtra("reg_id", regId));
    }

    public void turnOffPush(IPushActionListener listener) {
        context.getSharedPreferences("vivo_push_stand_in", Context.MODE_PRIVATE).edit().clear().apply();
        listener.onStateChanged(0);
    }
}
