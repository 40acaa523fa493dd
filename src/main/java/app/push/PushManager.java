/*
 * Chooses a push client from the device maker and tracks its registration. The constructor builds
 * a client for Xiaomi, Huawei, Oppo or Vivo and drops it when credentials are missing; getInstance
 * keeps one shared manager and attempts registration on each call. Incoming intents become bundles
 * through the client unless disabled is set. The static badge helpers save the count in
 * preferences before updating the launcher badge.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.Locale;

import app.huawei.HuaweiPushClient;
import app.oppo.OppoPushClient;
import app.util2.LogUtil;
import app.util2.NetworkUtils;
import app.util2.PreferenceUtils;
import app.vivo.VivoPushClient;
import app.xiaomi.XiaomiPushClient;

public class PushManager {

    public static PushManager instance;
    public Context context;
    public boolean registered;
    /**
     * Static, so each new manager overwrites it; it reflects only the maker check, and stays true
     * even when the client is dropped for missing credentials.
     */
    public static boolean supported;
    // When set, messages are read from the intent extras instead of the push client
    public boolean disabled = false;

    public PushClient pushClient;
    /**
     * Locale.ROOT keeps upper-casing independent of the user's locale, so the maker names match
     * the case labels under locales such as Turkish.
     */
    public static final String manufacturer = Build.MANUFACTURER.toUpperCase(Locale.ROOT);

    public PushManager(Context context) {
        this.context = context;

        switch (manufacturer) {
            case "XIAOMI":
                pushClient = new XiaomiPushClient(context);
                supported = true;
                break;
            case "HUAWEI":
                pushClient = new HuaweiPushClient(context);
                supported = true;
                break;
            case "OPPO":
                pushClient = new OppoPushClient(context);
                supported = true;
                break;
            case "VIVO":
                pushClient = new VivoPushClient(context);
                supported = true;
                break;
            default:
                supported = false;
                break;
        }

        // Without both app ID and key the client is discarded, so every later call sees null and
        // does nothing.
        if (pushClient != null && !pushClient.hasCredentials()) {
            pushClient = null;
        }
    }

    public static void initialize(Context context) {
    }

    public static PushManager getInstance(Context context) {
        if (instance == null) {
            // The context of the first caller is kept; contexts passed on later calls are ignored.
            instance = new PushManager(context);
        }

        // Runs on each call, so a registration skipped for lack of network is retried the next
        // time the manager is fetched.
        instance.register();
        return instance;
    }

    public static boolean increaseBadge(Context context) {
        context = context.getApplicationContext();
        // The stored count goes up by one, for example 4 becomes 5, and is saved before the badge
        // is shown.
        int count = PreferenceUtils.getInt2(context, "badge") + 1;
        PreferenceUtils.putInt2(context, "badge", count);
        LogUtil.info("badge", "recvPush " + count);
        return app.badge.BadgeUtil.setBadgeCount(context, count);
    }

    public static boolean setBadgeCount(Context context, int count) {

        PreferenceUtils.putInt2(context, "badge", count);
        LogUtil.info("badge", "recvPush " + count);
        return app.badge.BadgeUtil.setBadgeCount(context, count);
    }

    public String getPushId() {
        return pushClient != null ? pushClient.getPushId() : null;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public Bundle getMessageBundle(Intent intent) {
        if (disabled) {
            // When disabled, the client is bypassed and the raw extras are returned, which may be
            // null.
            return intent.getExtras();
        }

        if (pushClient == null)
            return null;

        return pushClient.parseIntent(intent);
    }

    public final void register() {
        // With no client there is nothing to register, but the flag is still set so later calls
        // return at once.
        if (pushClient == null || registered) {
            registered = true;
            return;
        }

        // Without a network, registered stays false, so a later call can try again.
        if (!NetworkUtils.isNetworkAvailable(context))
            return;

        registered = true;
        pushClient.register();
    }

    public void setPushId(String pushId) {
        if (pushClient != null) {
            pushClient.setPushId(pushId);
        }
    }

    public void unregister() {
        // Only a registered client is unregistered; clearing the flag afterwards lets register run
        // again.
        if (pushClient == null || !registered) {
            return;
        }

        pushClient.unregister();
        registered = false;
    }
}
