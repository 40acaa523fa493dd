/*
 * Base for push clients of each device maker. The context constructor reads the app ID and key
 * from manifest metadata named after the maker, subclasses turn incoming intents into message
 * bundles, and register and unregister only log unless overridden. hasCredentials tells callers
 * whether both values were found.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.util2.LogUtil;
import app.util2.MetaDataUtil;

public abstract class PushClient {

    public static final String TAG = Build.MANUFACTURER + "Push";

    public String pushId;
    public Context context;
    public String appId;
    public String appKey;

    public PushClient(Context context) {
        this.context = context.getApplicationContext();

        String manufacturer = Build.MANUFACTURER.toUpperCase();
        // For example, on a device whose maker is "Xiaomi" the metadata names read are
        // "XIAOMI_APPID" and "XIAOMI_KEY".
        appId = MetaDataUtil.getMetaString(context, manufacturer + "_APPID");
        appKey = MetaDataUtil.getMetaString(context, manufacturer + "_KEY");

        // Only whether the key is present is logged, never its value.
        LogUtil.info(TAG, "appId = " + appId + " , appKey set = " + !TextUtils.isEmpty(appKey));
    }

    /**
     * This constructor leaves context, appId and appKey null, so hasCredentials returns false
     * unless a subclass fills them.
     */
    public PushClient() {}

    public abstract Bundle parseIntent(Intent intent);

    public String getPushId() {
        LogUtil.info(TAG, "getPushId = " + pushId);
        return pushId;
    }

    public void setPushId(String pushId) {
        LogUtil.info(TAG, "setPushId = " + pushId);
        this.pushId = pushId;
    }

    public void register() {
        LogUtil.info(TAG, "register");
    }

    public void unregister() {
        LogUtil.info(TAG, "unregister");
    }

    public boolean hasCredentials() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }
}
