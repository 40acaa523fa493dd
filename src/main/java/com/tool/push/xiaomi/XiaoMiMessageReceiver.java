/*
 * Handles Xiaomi push callbacks. Arriving notifications and pass-through messages are logged and
 * each increases the app badge through PushManager; clicks and permission requests are only
 * logged. Both command-result callbacks apply the same rule for a "register" command: on result
 * code 0 the first command argument is stored as the push id, otherwise null is passed.
 */
package com.tool.push.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Arrays;
import java.util.List;

import app.push.PushManager;

import app.util2.LogUtil;

public class XiaoMiMessageReceiver extends PushMessageReceiver
{
    private static final String TAG = "XiaoMiMessageReceiver";

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage msg)
    {
        LogUtil.info(TAG, "onCommandResult " + msg.toString());
        String command = msg.getCommand();
        List<String> args = msg.getCommandArguments();
        // The token is the first command argument, or null when the list is null or empty.
        String token = (args != null && args.size() > 0) ? args.get(0) : null;
        if ("register".equals(command))
        {
            // A result code of 0 counts as success. Any other code, or a missing argument, sends
            // null to setPushId.
            PushManager.getInstance(context).setPushId(msg.getResultCode() == 0L ? token : null);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage pushMsg)
    {
        // Only arrival raises the badge; the click callback below leaves it unchanged.
        LogUtil.info(TAG, "onNotificationMessageArrived " + pushMsg.toString());
        // 小米手机接收到通知消息
        // 显示角标数量
        PushManager.increaseBadge(context);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage pushMsg)
    {
        LogUtil.info(TAG, "onNotificationMessageClicked " + pushMsg.toString());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage pushMsg)
    {
        LogUtil.info(TAG, "onReceivePassThroughMessage " + pushMsg.toString());
        // 小米手机接收到透传消息
        // 显示角标数量
        PushManager.increaseBadge(context);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage msg)
    {
        LogUtil.info(TAG, "onReceiveRegisterResult " + msg.toString());
        String command = msg.getCommand();
        List<String> args = msg.getCommandArguments();
        String token = (args != null && args.size() > 0) ? args.get(0) : null;
        if ("register".equals(command))
        {
            // Same rule as onCommandResult: the token on code 0, otherwise null.
            PushManager.getInstance(context).setPushId(msg.getResultCode() == 0L ? token : null);
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions)
    {
        // The requested permissions are only logged; nothing is requested from here.
        LogUtil.info(TAG, "onRequirePermissions " + Arrays.toString(permissions));
    }
}
