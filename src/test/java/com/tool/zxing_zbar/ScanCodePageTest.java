package com.tool.zxing_zbar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.privevel.blue.whale.RunningApp;
import com.privevel.blue.whale.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** The page's scanCode on the running app: the scanned (or, without camera, typed) code comes back in the success answer. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodePageTest {
    @Rule
    public RunningApp app = new RunningApp();
    private MainActivity activity;

    @Before
    public void showPage() throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = new android.os.Bundle();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        activity = app.showPage();
    }

    /** The page calls scanCode; the app opens the camera scan screen. */
    private ShadowActivity.IntentForResult scanCode() {
        app.post("scanCode", "{\"showBtn\":\"image\"}");
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void scannedCodeComesBackInTheSuccessAnswer() throws Exception {
        ShadowActivity.IntentForResult started = scanCode();
        ZxingZbarActivity scanner = app.build(ZxingZbarActivity.class, started.intent);
        ZxingZbarActivityTest.createSurface(scanner);
        Camera camera = scanner.cameraManager.getCamera();
        shadowOf(camera).invokePreviewCallback(ZxingZbarActivityTest.frameWithCode("PO-2024-0017", camera));
        ZxingZbarActivityTest.waitForResult(scanner::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        ZxingZbarActivityTest.waitForResult(() -> String.valueOf(app.web.getLastEvaluatedJavascript()).contains("PO-2024-0017"));
        assertTrue(app.web.getLastEvaluatedJavascript(), app.web.getLastEvaluatedJavascript().contains("onOk("));
    }

    @Test
    public void withoutCameraTheTypedCodeIsTheAnswer() throws Exception {
        ShadowCamera.clearCameraInfo();
        scanCode();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.tool.util.R.id.edit_text)).setText("100234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ZxingZbarActivityTest.waitForResult(() -> String.valueOf(app.web.getLastEvaluatedJavascript()).contains("100234"));
        assertTrue(app.web.getLastEvaluatedJavascript(), app.web.getLastEvaluatedJavascript().contains("onOk("));
    }

    @Test
    public void cancelledScanAnswersFail() {
        ShadowActivity.IntentForResult started = scanCode();
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
        RunningApp.idle();
        String js = app.web.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onFail(") && js.contains("-10"));
    }
}
