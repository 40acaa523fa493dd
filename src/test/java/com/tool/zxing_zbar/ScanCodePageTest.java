package com.tool.zxing_zbar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.privevel.blue.whale.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;

import server.StubServer;
import v5.AppShellBridge;

/** The page's scanCode on the running app: the scanned (or, without camera, typed) code comes back in the success answer. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodePageTest {
    private StubServer server;
    private MainActivity activity;
    private ShadowWebView web;

    @Before
    public void showPage() throws Exception {
        System.setProperty("stub.files", Files.createTempDirectory("stub-files").toString());
        server = StubServer.start(0, Paths.get("stubs/server"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = new android.os.Bundle();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showWebPageOnUiThread(server.baseUrl() + "index.html");
        shadowOf(Looper.getMainLooper()).idle();
        web = shadowOf(findWebView(activity.webFragment.getView()));
    }

    @After
    public void stop() {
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

    /** The page calls scanCode; the app opens the camera scan screen. */
    private ShadowActivity.IntentForResult scanCode() {
        ((AppShellBridge) web.getJavascriptInterface("AppShell")).postMessage(
                "{\"name\":\"scanCode\",\"data\":{\"showBtn\":\"image\"},\"success\":\"onOk\",\"fail\":\"onFail\",\"randomNum\":\"s1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void scannedCodeComesBackInTheSuccessAnswer() throws Exception {
        ShadowActivity.IntentForResult started = scanCode();
        ZxingZbarActivity scanner = Robolectric.buildActivity(ZxingZbarActivity.class, started.intent).setup().get();
        ZxingZbarActivityTest.createSurface(scanner);
        Camera camera = scanner.cameraManager.getCamera();
        shadowOf(camera).invokePreviewCallback(ZxingZbarActivityTest.frameWithCode("PO-2024-0017", camera));
        ZxingZbarActivityTest.waitForResult(scanner::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        ZxingZbarActivityTest.waitForResult(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("PO-2024-0017"));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("onOk("));
    }

    @Test
    public void withoutCameraTheTypedCodeIsTheAnswer() throws Exception {
        ShadowCamera.clearCameraInfo();
        scanCode();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.tool.util.R.id.edit_text)).setText("100234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ZxingZbarActivityTest.waitForResult(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("100234"));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("onOk("));
    }

    @Test
    public void cancelledScanAnswersFail() {
        ShadowActivity.IntentForResult started = scanCode();
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onFail(") && js.contains("-10"));
    }
}
