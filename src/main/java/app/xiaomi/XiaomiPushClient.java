package app.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.util.Map;

import app.push.PushClient;

/**
 * 小米推送. The registration id arrives in XiaoMiMessageReceiver, which sets it as the push id.
 */
public class XiaomiPushClient extends PushClient {

    public XiaomiPushClient(Context context) {
        super(context);
    }

    /**
     * A tapped MiPush notification carries its message under "key_message"; its extras (msg_id …)
     * become the bundle.
     */
    @Override
    public Bundle parseIntent(Intent intent) {
        Serializable message = intent.getSerializableExtra("key_message");
        if (!(message instanceof MiPushMessage)) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : ((MiPushMessage) message).getExtra().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    @Override
    public void register() {
        super.register();
        MiPushClient.registerPush(context, appId, appKey);
    }

    @Override
    public void unregister() {
        super.unregister();
        MiPushClient.unregisterPush(context);
        setPushId(null);
    }
}
