package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privevel.blue.whale.activity.MainActivity;
import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.device.DeviceController;
import server.StubServer;
import v5.AppShellBridge;

/**
 * The running app on a Zebra terminal: a DataWedge scan reaches the page's getBarCode, the page
 * switches the scanner with pdaEnableScan, and its RFID calls answer with the tags read.
 */
@RunWith(RobolectricTestRunner.class)
public class PdaPageTest {
    private StubServer server;
    private MainActivity activity;
    private ShadowWebView web;
    private AppShellBridge appShell;

    @Before
    public void showPage() throws Exception {
        System.setProperty("stub.files", Files.createTempDirectory("stub-files").toString());
        server = StubServer.start(0, Paths.get("stubs/server"));
        ShadowBuild.setManufacturer("Zebra");
        ShadowBuild.setModel("TC21");
        DeviceController.recreate();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.addExternalDir("sdcard");
        // push start reads the app's meta-data (a maker set by an earlier test may pick a push client)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = new android.os.Bundle();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showWebPageOnUiThread(server.baseUrl() + "index.html");
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = findWebView(activity.webFragment.getView());
        web = shadowOf(view);
        appShell = (AppShellBridge) web.getJavascriptInterface("AppShell");
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("stub.files");
        RFIDWithUHFUART.FIELD.clear();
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

    private void post(String name, String data) {
        appShell.postMessage("{\"name\":\"" + name + "\",\"data\":" + data
                + ",\"success\":\"onOk\",\"fail\":\"onFail\",\"randomNum\":\"" + name + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scan(String code) {
        activity.sendBroadcast(new Intent("com.symbol.datawedge.DWDEMO")
                .putExtra("com.symbol.datawedge.data_string", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scansReachGetBarCodeUntilThePageTurnsTheScannerOff() {
        scan("6901234567892");
        assertEquals("javascript:getBarCode(\"6901234567892\")", web.getLastLoadedUrl());
        post("pdaEnableScan", "{\"isEnabled\":false}");
        scan("42");
        assertEquals("javascript:getBarCode(\"6901234567892\")", web.getLastLoadedUrl());
        post("pdaEnableScan", "{\"isEnabled\":true}");
        scan("A\"1");
        assertEquals("javascript:getBarCode(\"A\\\"1\")", web.getLastLoadedUrl());
        // the trigger key is the driver's (103): a decode is asked for, the key is not typed
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 103)));
    }

    @Test
    public void rfidReadingAnswersThePageWithTheTagsRead() throws Exception {
        RFIDWithUHFUART.FIELD.add(new UHFTAGInfo("E2801170000002112233AA01", null, "-55.5"));
        post("startRfid", "{\"period\":50}");
        String js = null;
        for (int i = 0; i < 100 && (js == null || !js.contains("E2801170000002112233AA01")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            js = web.getLastEvaluatedJavascript();
        }
        assertTrue(js, js.startsWith("javascript:onOk(") || js.startsWith("onOk("));
        assertTrue(js, js.contains("E2801170000002112233AA01"));
        post("stopRfid", "{}");
        assertTrue(web.getLastEvaluatedJavascript().contains("\\\"randomNum\\\":\\\"stopRfid\\\""));
    }
}
