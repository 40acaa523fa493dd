/*
 * Handles vivo push callbacks: a clicked notification's skip content is logged, and each
 * registration id received is logged and stored as the push id.
 */
package com.tool.push.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.PushManager;

import app.util2.LogUtil;

public class VivoMessageReceiver extends OpenClientPushMessageReceiver
{
    private static final String TAG = "VivoMessageReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg)
    {
        if (msg != null)
            LogUtil.info(TAG, "onNotificationMessageClicked " + msg.getSkipContent());
    }

    @Override
    public void onReceiveRegId(Context context, String regId)
    {
        LogUtil.info(TAG, "onReceiveRegId " + regId);
        // The registration id is stored as delivered, without a null check.
        PushManager.getInstance(context).setPushId(regId);
    }
}
