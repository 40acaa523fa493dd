package app.oppo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import app.push.PushClient;
import app.util2.LogUtil;

/**
 * OPPO 推送. The registration id comes back through the callback (OPPO has no receiver here).
 */
public class OppoPushClient extends PushClient implements ICallBackResultService {

    public OppoPushClient(Context context) {
        super(context);
    }

    /**
     * A tapped OPPO notification opens the app with its custom parameters as extras.
     */
    @Override
    public Bundle parseIntent(Intent intent) {
        return intent.getExtras();
    }

    @Override
    public void register() {
        super.register();
        HeytapPushManager.init(context, false);
        HeytapPushManager.register(context, appId, appKey, this);
    }

    @Override
    public void unregister() {
        super.unregister();
        HeytapPushManager.unRegister();
    }

    @Override
    public void onRegister(int code, String regId) {
        LogUtil.info(TAG, "onRegister " + code + ", " + regId);
        setPushId(code == 0 ? regId : null);
    }

    @Override
    public void onUnRegister(int code) {
        LogUtil.info(TAG, "onUnRegister " + code);
        if (code == 0) {
            setPushId(null);
        }
    }
}
