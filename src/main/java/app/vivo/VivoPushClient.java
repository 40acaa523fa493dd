package app.vivo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.PushClient;

import app.util2.LogUtil;

/**
 * vivo 推送. The registration id arrives in VivoMessageReceiver, which sets it as the push id.
 */
public class VivoPushClient extends app.push.PushClient {

    public VivoPushClient(Context context) {
        super(context);
    }

    /**
     * A tapped vivo notification opens the app with its custom parameters as extras.
     */
    @Override
    public Bundle parseIntent(Intent intent) {
        return intent.getExtras();
    }

    @Override
    public void register() {
        super.register();
        PushClient client = PushClient.getInstance(context);
        client.initialize();
        client.turnOnPush(state -> LogUtil.info(TAG, "turnOnPush " + state));
    }

    @Override
    public void unregister() {
        super.unregister();
        PushClient.getInstance(context).turnOffPush(state -> LogUtil.info(TAG, "turnOffPush " + state));
        setPushId(null);
    }
}
