package app.huawei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;

import app.push.PushClient;
import app.util2.LogUtil;

/**
 * 华为推送. The token is fetched off the main thread; later tokens arrive in HuaWeiMessageService.
 */
public class HuaweiPushClient extends PushClient {

    public HuaweiPushClient(Context context) {
        super(context);
    }

    /**
     * A tapped HMS notification opens the app with the message's key-value pairs as extras.
     */
    @Override
    public Bundle parseIntent(Intent intent) {
        return intent.getExtras();
    }

    @Override
    public void register() {
        super.register();
        new Thread(() -> {
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            LogUtil.info(TAG, "getToken " + token);
            if (!TextUtils.isEmpty(token)) {
                setPushId(token);
            }
        }).start();
    }

    @Override
    public void unregister() {
        super.unregister();
        new Thread(() -> HmsInstanceId.getInstance(context).deleteToken(appId, "HCM")).start();
        setPushId(null);
    }
}
