/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk, not served): the receiver base the push
 * service broadcasts to (action com.xiaomi.mipush.RECEIVE_MESSAGE). It hands each broadcast to the
 * callback its "message_type" extra names.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = String.valueOf(intent.getStringExtra("message_type"));
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra("key_command");
        switch (type) {
            case "register":
                onReceiveRegisterResult(context, command);
                onCommandResult(context, command);
                break;
            case "command":
                onCommandResult(context, command);
                break;
            case "arrived":
                onNotificationMessageArrived(context, message);
                break;
            case "clicked":
                onNotificationMessageClicked(context, message);
                break;
            case "pass_through":
                onReceivePassThroughMessage(context, message);
                break;
            case "permissions":
                onRequirePermissions(context, intent.getStringArrayExtra("permissions"));
                break;
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {}

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {}

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {}

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {}

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {}

    public void onRequirePermissions(Context context, String[] permissions) {}
}
