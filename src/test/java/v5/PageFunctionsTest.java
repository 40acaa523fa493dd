package v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privevel.blue.whale.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.config.ApiUrls;
import app.share.QqShareHelper;
import app.util2.PreferenceUtils;
import app.wechat.WeChatApi;
import server.StubServer;

/** Page functions through "AppShell" on the running app: update and company, device, recording, share. */
@RunWith(RobolectricTestRunner.class)
public class PageFunctionsTest {
    private StubServer server;
    private MainActivity activity;
    private ShadowWebView web;
    private AppShellBridge appShell;

    @Before
    public void showPage() throws Exception {
        System.setProperty("stub.files", Files.createTempDirectory("stub-files").toString());
        server = StubServer.start(0, Paths.get("stubs/server"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        PreferenceUtils.putString2(RuntimeEnvironment.getApplication(), ApiUrls.PREF_BASE_URL, server.baseUrl());
        ApiUrls.updateBaseUrl(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.bannerController == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        activity.showWebPageOnUiThread(server.baseUrl() + "index.html");
        shadowOf(Looper.getMainLooper()).idle();
        web = shadowOf(findWebView(activity.webFragment.getView()));
        appShell = (AppShellBridge) web.getJavascriptInterface("AppShell");
    }

    @After
    public void stop() {
        activity.finish();
        server.stop();
        System.clearProperty("stub.files");
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Posts the call as the page does and returns the JS the app answers it with. */
    private String call(String name, String data) throws InterruptedException {
        appShell.postMessage("{\"name\":\"" + name + "\",\"data\":" + data
                + ",\"success\":\"onOk\",\"fail\":\"onFail\",\"randomNum\":\"" + name + "\"}");
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            String js = web.getLastEvaluatedJavascript();
            if (js != null && js.contains("\\\"randomNum\\\":\\\"" + name + "\\\"")) return js;
            Thread.sleep(50);
        }
        throw new AssertionError("no answer to " + name);
    }

    @Test
    public void updateCheckAndCompanySwitch() throws Exception {
        String noAddress = call("checkUpdate", "{}");
        assertTrue(noAddress, noAddress.startsWith("javascript:onFail(") && noAddress.contains("-200"));

        String env = call("toCompany", "{\"code\":\"DEMO\"}");
        assertTrue(env, env.startsWith("javascript:onOk(") && env.contains(server.baseUrl() + "web/demo/index.html"));
        String code = call("companyCode", "{}");
        assertTrue(code, code.startsWith("javascript:onOk(") && code.contains("demo_app"));
    }

    @Test
    public void deviceBadgeAndPush() throws Exception {
        String device = call("getDevice", "{}");
        assertTrue(device, device.startsWith("javascript:onOk(") && device.contains("\\\"vendor\\\":\\\"robolectric\\\""));
        assertTrue(call("setBadge", "{\"count\":3}").startsWith("javascript:onOk("));
        String push = call("registMessage", "{\"flag\":\"1\"}");
        assertTrue(push, push.startsWith("javascript:onFail("));
    }

    @Test
    public void recordingAndPlayback() throws Exception {
        assertTrue(call("startRecord", "{}").startsWith("javascript:onOk("));
        String stopped = call("stopRecord", "{}");
        assertTrue(stopped, stopped.startsWith("javascript:onOk("));
        String path = stopped.replaceAll(".*path\\\\\":\\\\\"([^\\\\]+)\\\\\".*", "$1");
        assertEquals("RIFF", new String(Files.readAllBytes(Paths.get(path)), 0, 4, "US-ASCII"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(200, 0));
        assertTrue(call("playVoice", "{\"path\":\"" + path + "\"}").startsWith("javascript:onOk("));
        assertTrue(call("stopPlayVoice", "{}").startsWith("javascript:onOk("));
    }

    @Test
    public void shareAndWeChatSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putInt("QQ_APP_ID", 1101234567);
        meta.putString("WECHAT_APP_ID", "wx0000000000000000");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        QqShareHelper.instance = null;
        WeChatApi.instance = null;
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);

        assertTrue(call("shareInfo", "{\"shareType\":\"qq\",\"content\":\"order 42\"}").startsWith("javascript:onOk("));
        String wx = call("wechatinLogin", "{}");
        assertTrue(wx, wx.startsWith("javascript:onFail(") && wx.contains("-10"));
        QqShareHelper.instance = null;
        WeChatApi.instance = null;
    }
}
