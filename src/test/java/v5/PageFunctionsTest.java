package v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import com.privevel.blue.whale.RunningApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.share.QqShareHelper;
import app.wechat.WeChatApi;
import web.bridge.JsBridge;

/** Page functions through "AppShell" on the running app: update and company, device, recording, share; the "mobile" image dialog. */
@RunWith(RobolectricTestRunner.class)
public class PageFunctionsTest {
    @Rule
    public RunningApp app = new RunningApp();

    @Before
    public void showPage() throws Exception {
        app.showPage();
    }

    /** Posts the call as the page does and returns the JS the app answers it with. */
    private String call(String name, String data) {
        return app.reply(app.post(name, data), "");
    }

    @Test
    public void updateCheckAndCompanySwitch() throws Exception {
        String noAddress = call("checkUpdate", "{}");
        assertTrue(noAddress, noAddress.startsWith("javascript:onFail(") && noAddress.contains("-200"));

        String env = call("toCompany", "{\"code\":\"DEMO\"}");
        assertTrue(env, env.startsWith("javascript:onOk(") && env.contains(app.server.baseUrl() + "web/demo/index.html"));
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
        Application application = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putInt("QQ_APP_ID", 1101234567);
        meta.putString("WECHAT_APP_ID", "wx0000000000000000");
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData = meta;
        QqShareHelper.instance = null;
        WeChatApi.instance = null;
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(application.getPackageManager()).installPackage(qq);
        // on Android 11+ the two apps are seen only when the manifest asks for them
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        assertTrue(manifest.contains("<package android:name=\"com.tencent.mm\" />")
                && manifest.contains("<package android:name=\"com.tencent.mobileqq\" />"));

        assertTrue(call("shareInfo", "{\"shareType\":\"qq\",\"content\":\"order 42\"}").startsWith("javascript:onOk("));
        String wx = call("wechatinLogin", "{}");
        assertTrue(wx, wx.startsWith("javascript:onFail(") && wx.contains("-10"));
        QqShareHelper.instance = null;
        WeChatApi.instance = null;
    }

    @Test
    public void aPageThatFailsToLoadShowsTheAppsErrorPage() throws Exception {
        WebView view = (WebView) app.main.getWebBusiness().getWebView();
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame")
                        ? (Object) true : method.getName().equals("getUrl") ? Uri.parse(app.server.baseUrl() + "gone.html") : null);
        app.web.getWebViewClient().onReceivedHttpError(view, request,
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        RunningApp.idle();
        String errorPage = "file:///android_asset/html/system_maintenancing.html";
        assertEquals(errorPage, app.web.getLastLoadedUrl());
        String html = new String(app.main.getAssets().open("html/system_maintenancing.html").readAllBytes(), "UTF-8");
        assertTrue(html.contains("function init(type, error, detailHtml, buttonText)") && html.contains("mobile.errorBack()"));
        // once loaded, the page gets the error, its detail and the button's text
        app.web.getWebViewClient().onPageFinished(view, errorPage);
        assertTrue(app.web.getLastLoadedUrl(), app.web.getLastLoadedUrl().startsWith("javascript:init(-1, '"));
    }

    @Test
    public void sendBase64ImageFromThePageThreadShowsTheImage() throws Exception {
        JsBridge mobile = (JsBridge) app.web.getJavascriptInterface("mobile");
        Thread bridge = new Thread(() -> mobile.sendBase64Image("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg=="));
        bridge.start();
        bridge.join();
        RunningApp.idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && showsImage(d.getWindow().getDecorView())));
    }

    private static boolean showsImage(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsImage(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }
}
