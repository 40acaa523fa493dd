/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent, not served). It hands a share to the
 * installed QQ app with a plain send intent and reports the app's activity result to the listener:
 * RESULT_OK -> onComplete (the result extras as JSON), anything else -> onCancel. Without QQ the
 * listener gets onError. The activity must be a ComponentActivity (the app's activities are).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final AtomicInteger requests = new AtomicInteger();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    private void send(Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-6, "QQ is not installed", QQ_PACKAGE));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE);
        intent.putExtra("app_id", appId);
        intent.putExtras(params);
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"title", "summary", "targetUrl"}) {
            if (!TextUtils.isEmpty(params.getString(key))) {
                text.append(text.length() > 0 ? "\n" : "").append(params.getString(key));
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        String image = params.getString("imageLocalUrl");
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        if (image == null && images != null && !images.isEmpty()) {
            image = images.get(0);
        }
        if (image != null && !image.startsWith("http")) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
        } else {
            intent.setType("text/plain");
        }
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<Intent> l = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "qq_share_" + requests.incrementAndGet(), new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        listener.onCancel();
                        return;
                    }
                    JSONObject json = new JSONObject();
                    Bundle extras = result.getData() == null ? null : result.getData().getExtras();
                    if (extras != null) {
                        for (String key : extras.keySet()) {
                            try {
                                json.put(key, JSONObject.wrap(extras.get(key)));
                            } catch (JSONException e) {
                                listener.onError(new UiError(-4, e.getMessage(), key));
                                return;
                            }
                        }
                    }
                    listener.onComplete(json);
                });
        launcher[0] = l;
        l.launch(intent);
    }
}
