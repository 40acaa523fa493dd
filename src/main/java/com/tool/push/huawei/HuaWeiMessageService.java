/*
 * Handles HMS push callbacks. Each received message is logged, data payload and notification body
 * where present, and then increases the app badge through PushManager. Each new token is logged
 * and saved as the push id.
 */
package com.tool.push.huawei;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import app.push.PushManager;

import app.util2.LogUtil;

public class HuaWeiMessageService extends HmsMessageService
{
    /**
     * 华为推送, 收到推送消息
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // 记录消息内容
        if (remoteMessage.getData().length() > 0)
        {
            LogUtil.info("HuaWeiMessageService", "Message data payload: " + remoteMessage.getData());
        }

        // Data-only messages carry no notification, so the body is read only when one exists.
        if (remoteMessage.getNotification() != null)
        {
            LogUtil.info("HuaWeiMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // 显示角标数量
        PushManager.increaseBadge(this);
    }

    /**
     * 获取到新的 token
     */
    @Override
    public void onNewToken(String token)
    {
        LogUtil.info("HuaWeiMessageService", "onNewToken: " + token);
        // The token is passed on without checks, so whatever the service delivers becomes the push
        // id.
        PushManager.getInstance(this).setPushId(token);
    }
}
