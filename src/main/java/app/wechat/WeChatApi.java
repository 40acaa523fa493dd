package app.wechat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tool.wechat.bean.AccessTokenBean;
import com.tool.wechat.bean.UserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.callback.ResultCallback2;
import app.util2.LogUtil;
import app.util2.MetaDataUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录与分享 (WeChat open SDK). The app id, secret and API address are the manifest meta-data
 * WECHAT_APP_ID, WECHAT_APP_SECRET and WECHAT_API_URL (default {@link #DEFAULT_API_URL}). The SDK
 * answers in the wxapi.WXEntryActivity (a WeChatActivity), which calls onLoginSuccess/onLoginFail.
 */
public class WeChatApi {
    public static final String DEFAULT_API_URL = "https://api.weixin.qq.com/";
    private static final String TAG = "WeChatApi";
    public static WeChatApi instance;

    public final IWXAPI api;
    public final String appId;
    public final String appSecret;
    public final String apiUrl;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultCallback2<UserInfoBean> loginCallback;

    public WeChatApi(Context context, String appId) {
        this.appId = appId;
        appSecret = MetaDataUtil.getMetaString(context, "WECHAT_APP_SECRET");
        String url = MetaDataUtil.getMetaString(context, "WECHAT_API_URL");
        apiUrl = TextUtils.isEmpty(url) ? DEFAULT_API_URL : url;
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        api.registerApp(appId);
    }

    /**
     * @return null when the manifest names no WeChat app id
     */
    public static synchronized WeChatApi getInstance(Context context) {
        if (instance == null) {
            String appId = MetaDataUtil.getMetaString(context, "WECHAT_APP_ID");
            if (TextUtils.isEmpty(appId)) {
                return null;
            }
            instance = new WeChatApi(context.getApplicationContext(), appId);
        }
        return instance;
    }

    public <A extends Activity & IWXAPIEventHandler> void handleIntent(A activity) {
        api.handleIntent(activity.getIntent(), activity);
    }

    public boolean isWxAppInstalled() {
        return api.isWXAppInstalled();
    }

    public boolean isAvailable() {
        return isWxAppInstalled() && !TextUtils.isEmpty(appSecret);
    }

    /**
     * Asks WeChat for authorisation; the user info reaches the callback after the code exchange.
     *
     * @return false when WeChat could not be asked
     */
    public boolean login(ResultCallback2<UserInfoBean> callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login_" + System.currentTimeMillis();
        loginCallback = callback;
        if (!api.sendReq(req)) {
            loginCallback = null;
            return false;
        }
        return true;
    }

    /**
     * 用 code 换取 access_token，再获取用户信息
     */
    public void onLoginSuccess(String code) {
        HttpUrl tokenUrl = HttpUrl.get(apiUrl).newBuilder().addPathSegments("sns/oauth2/access_token")
                .addQueryParameter("appid", appId).addQueryParameter("secret", appSecret)
                .addQueryParameter("code", code).addQueryParameter("grant_type", "authorization_code").build();
        get(tokenUrl, body -> {
            AccessTokenBean token = new Gson().fromJson(body, AccessTokenBean.class);
            HttpUrl userUrl = HttpUrl.get(apiUrl).newBuilder().addPathSegments("sns/userinfo")
                    .addQueryParameter("access_token", token.access_token)
                    .addQueryParameter("openid", token.openid).build();
            get(userUrl, info -> {
                UserInfoBean user = new Gson().fromJson(info, UserInfoBean.class);
                ResultCallback2<UserInfoBean> callback = takeCallback();
                if (callback != null) {
                    mainHandler.post(() -> callback.success(user));
                }
            });
        });
    }

    public void onLoginFail(int errCode, String msg) {
        LogUtil.warn(TAG, "onLoginFail " + errCode + ", " + msg);
        ResultCallback2<UserInfoBean> callback = takeCallback();
        if (callback != null) {
            mainHandler.post(() -> callback.fail(errCode, msg));
        }
    }

    private synchronized ResultCallback2<UserInfoBean> takeCallback() {
        ResultCallback2<UserInfoBean> callback = loginCallback;
        loginCallback = null;
        return callback;
    }

    private interface BodyHandler {
        void handle(String body);
    }

    /**
     * WeChat answers errors as {"errcode":…, "errmsg":…}; those, and failed requests, end the login.
     */
    private void get(HttpUrl url, BodyHandler handler) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onLoginFail(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.optInt("errcode", 0) != 0) {
                        onLoginFail(json.optInt("errcode"), json.optString("errmsg"));
                        return;
                    }
                } catch (JSONException e) {
                    onLoginFail(response.code(), e.getMessage());
                    return;
                }
                handler.handle(body);
            }
        });
    }

    public void shareWebPage(int scene, String text, Bitmap thumb, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = text;
        message.description = text;
        message.setThumbImage(thumbOf(thumb));
        send("webpage", scene, message);
    }

    public void shareImage(int scene, Bitmap bitmap) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.setThumbImage(thumbOf(bitmap));
        send("img", scene, message);
    }

    public void shareText(int scene, String title, String description, String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.title = title;
        message.description = TextUtils.isEmpty(description) ? text : description;
        send("text", scene, message);
    }

    /**
     * The SDK refuses thumbnails over 32 KB, so the picture is scaled down to 120 px first.
     */
    private static Bitmap thumbOf(Bitmap bitmap) {
        float scale = 120f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return scale >= 1 ? bitmap : Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private void send(String type, int scene, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        LogUtil.info(TAG, "share " + type + " " + api.sendReq(req));
    }
}
