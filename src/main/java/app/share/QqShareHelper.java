/*
 * Wraps the QQ SDK's Tencent object for sharing to QQ and Qzone. The constructor reads QQ_APP_ID
 * from the app's manifest meta-data and builds tencent only when that id is non-empty. getInstance
 * caches one helper in the static field and returns null while the id is empty, so callers must
 * check for null before using the share methods. Each share method fills a Bundle with SDK keys
 * and hands it, with the caller's IUiListener, to tencent. shareText instead starts QQ's own
 * activity with a plain-text SEND intent.
 */
package app.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import message.MessageEnvelope;

public class QqShareHelper {

    public Tencent tencent;
    public static QqShareHelper instance;
    public String appId;

    public QqShareHelper(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // GET_META_DATA is needed for ai.metaData to be filled. A NameNotFoundException is
            // only printed, which leaves appId and tencent null.
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app without any meta-data has none, and a missing id stays null rather than "null".
            Bundle metaData = ai.metaData != null ? ai.metaData : new Bundle();
            boolean hasAppId = metaData.containsKey("QQ_APP_ID");
            String metaDataText = metaData.toString();

            String log = hasAppId + ", " + metaDataText;
            // String.valueOf turns a numeric meta-data value into text; for example, an Integer
            // 12345 becomes "12345".
            appId = hasAppId ? String.valueOf(metaData.get("QQ_APP_ID")) : null;
            if (!TextUtils.isEmpty(appId)) {
                tencent = Tencent.createInstance(appId, context.getApplicationContext());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The helper is built once, from the first context passed, and later contexts are ignored.
     * With an empty id, every call returns null without rebuilding.
     */
    public static QqShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new QqShareHelper(context);
        }
        if (TextUtils.isEmpty(instance.appId)) {
            return null;
        }
        return instance;
    }

    /**
     * Needs tencent, which exists only for helpers with a non-empty appId, the kind getInstance
     * returns.
     */
    public boolean isQqInstalled(Context context) {
        return tencent.isQQInstalled(context);
    }

    public void publishToQzone(Activity activity, IUiListener listener, String msg) {
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", msg);
        tencent.publishToQzone(activity, params, listener);
    }

    /**
     * The envelope's toString text is sent as the ark info value.
     */
    public void shareArkInfo(Activity activity, MessageEnvelope envelope, IUiListener listener) {
        String jsonString = envelope.toString();
        Bundle params = new Bundle();
        params.putString("share_to_qq_ark_info", jsonString);
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareToQqWithAppName(Activity activity, IUiListener listener,
                                     String title, String summary, String appShortcut, String appName) {
        Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("imageUrl", appShortcut);
        params.putString("appName", appName);
        // Cflag 2 here matches the value shareAudioToQq sends when hidden is true.
        params.putInt("cflag", 2);
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareAudioToQq(Activity activity, IUiListener listener,
                               String title, String summary, String imageUrl, String targetUrl, String audioUrl,
                               String qZoneFlag, boolean hidden) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 2);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);
        params.putString("targetUrl", targetUrl);
        params.putString("audio_url", audioUrl);
        // QZoneFlag is sent under the appName key.
        params.putString("appName", qZoneFlag);
        // Hidden false gives cflag 1, and hidden true gives 2.
        params.putInt("cflag", !hidden ? 1 : 2);
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareToQzoneWithImages(Activity activity, IUiListener listener,
                                       String title, String summary, String localImageUrl, String targetUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // The Qzone image key takes a list, so the single local path is wrapped in a one-element
        // ArrayList.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(localImageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(activity, params, listener);
    }

    public void shareImageText(Activity activity, IUiListener listener, String title, String summary,
                               String localImagePath, String targetUrl, String qZoneFlag, boolean shareToQzone) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // The local file path goes under imageLocalUrl, unlike the imageUrl key used by the
        // URL-based shares.
        params.putString("imageLocalUrl", localImagePath);
        params.putString("appName", qZoneFlag);
        // Here shareToQzone true gives cflag 2 and false gives 1.
        params.putInt("cflag", shareToQzone ? 2 : 1);
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareImage(Activity activity, IUiListener listener, String localImagePath, String qZoneFlag) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", localImagePath);
        params.putString("appName", qZoneFlag);
        params.putInt("cflag", 2);
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareText(Activity activity, String text) {
        // Bypasses tencent, so it works without an app id; startActivity throws
        // ActivityNotFoundException when the named QQ activity is absent.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "");
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        activity.startActivity(intent);
    }
}
