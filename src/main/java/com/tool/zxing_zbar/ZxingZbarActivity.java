/*
 * Runs a barcode scanning screen that shows a camera preview on a surface and decodes it through a
 * handler, and also accepts typed, spoken or album-picked input. On resume it checks the camera
 * permission and calls reinit, which builds a fresh camera manager and opens it either at once or
 * when the surface callback reports the surface. On pause it tears the camera and decoder down.
 * Typed and spoken text go to handleDecode, which beeps and then, for type 1, toasts and
 * broadcasts the text locally and restarts the preview, or otherwise returns the text to the
 * caller and finishes. The hasSurface and cameraOpened flags carry state between these lifecycle
 * and surface callbacks.
 */
package com.tool.zxing_zbar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.BaseCaptureActivity;
import com.tool.zxing_zbar.R;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.tool.android.launcher.MyFragmentActivity;

import dialog.DialogUtil;

import app.barcode.BarcodeFormats;
import barcode.DecodeHandler;

import app.permission.PermissionHelper;

import app.util2.IntentUtil;
import app.util2.LogUtil;

import app.crash.CrashHandler;

import app.manager.FeedbackPlayer;

import sensor.AmbientLightSensor;

import screen.ScreenHelper;

import permissionrequest.PermissionRequest2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import net.sourceforge.zbar.ImageScanner;

public class ZxingZbarActivity extends BaseCaptureActivity implements SurfaceHolder.Callback {
    public ImageView previewImage;
    public SurfaceView previewSurface;
    public ImageView torchButton;
    public LinearLayout manualInputLayout;
    public LinearLayout speechInputLayout;
    public LinearLayout albumLayout;
    public LinearLayout buttonLayout;
    public ViewfinderView viewfinderView;
    public AmbientLightSensor ambientLightSensor;
    public CameraManager cameraManager;
    public DecodeHandler decoder;
    public boolean hasSurface;
    public Collection<BarcodeFormat> decodeFormats;
    public String characterSet;
    /**
     * The same activity, held as the host passed to the dialog, intent, permission and feedback
     * helpers.
     */
    public final MyFragmentActivity hostActivity = this;
    /**
     * Set only by switchTorch, so it records the user's own choice; the ambient light callbacks
     * read it.
     */
    public boolean torchOn = false;
    /**
     * Read from the "type" extra, 0 by default; 1 keeps the screen open for repeated scans, any
     * other value returns one result and finishes.
     */
    public byte resultType;
    /**
     * Starts true and turns false when opening the camera fails, so a cancelled or empty input
     * then closes the screen instead of retrying the camera.
     */
    public boolean cameraOpened = true;
    public String pendingImagePath;  // 最近一次选择的图片的临时变量
    /**
     * Selection time in milliseconds; decodePendingImage only uses the path within 1000 ms of
     * this.
     */
    public long pendingImageTime;

    /**
     * Handles the text dialog's answer: null and empty are treated alike, resuming the camera or
     * finishing if it could not open.
     */
    private void onTextEntered(String result) {
        if (result == null) {
            if (cameraOpened) {
                doOnResume();
            } else {
                finish();
            }
        } else if (!TextUtils.isEmpty(result)) {
            // Wraps the typed text in a Result with no bytes, points or format so it follows the
            // same path as a scanned code.
            handleDecode(new Result(result, null, null, null), null, 0f);
            // With type 0, handleDecode has already finished the activity, so the camera is only
            // restarted for other types.
            if (resultType != 0) {
                doOnResume();
            }
        } else {
            if (cameraOpened) {
                doOnResume();
            } else {
                finish();
            }
        }
    }

    private void enableTorch() {
        if (torchOn) {
            return;
        }
        setTorch(true);
    }

    /**
     * Returns while the user has switched the torch on by hand, so the light sensor turns it off
     * only when the user has not turned it on.
     */
    private void disableTorch() {
        if (torchOn) {
            return;
        }
        setTorch(false);
    }

    /**
     * Only remembers the path and time; decoding waits until initCamera calls decodePendingImage
     * after the camera reopens.
     */
    private void onImageSelected(Uri uri, String path, String typeName) {
        new StringBuilder().append("selectImage: ").append(path);
        pendingImagePath = path;
        pendingImageTime = System.currentTimeMillis();
    }

    private void onSpeechResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // Uses the first recognition candidate. A single trailing full-width or ASCII comma is
        // stripped, e.g. "12345，" becomes "12345", and the text is shown in an editable prompt
        // instead of being accepted directly.
        ArrayList<String> results = data.getStringArrayListExtra("results");
        if (results == null || results.size() <= 0) {
            return;
        }
        String text = String.valueOf(results.get(0));
        if (!TextUtils.isEmpty(text)) {
            if (text.endsWith("，") || text.endsWith(",")) {
                text = text.substring(0, text.length() - 1);
            }
            showPrompt(R.string.speech_input, text);
        }
    }

    /**
     * Denial shows a message and opens the app's settings page, since the screen cannot scan
     * without the camera.
     */
    private void onCameraPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            reinit();
        } else {
            DialogUtil.showMessage(hostActivity, com.tool.util.R.string.grant_camera_permission);
            IntentUtil.openAppSettings(hostActivity);
        }
    }

    /**
     * Opens an editable text dialog with the given title and prefilled content; its answer goes to
     * onTextEntered.
     */
    public final void showPrompt(int titleId, String editContent) {
        DialogUtil.showDialog(hostActivity, titleId, 1,
                editContent, result -> onTextEntered(result));
    }

    public void pickImage() {
        IntentUtil.selectImage(hostActivity, (uri, path, typeName) -> {
            onImageSelected(uri, path, typeName);
        });
    }

    public void startSpeechRecognition() {
        // The camera is stopped first; the result callback passes through onSpeechResult and the
        // prompt, which restart it.
        doOnPause();
        ScreenHelper.attachHandler(hostActivity, new Handler());
        IntentUtil.startClassForResult(hostActivity, BaiduASRDigitalDialog.class,
                (resultCode, data) -> onSpeechResult(resultCode, data));
    }

    private void onBackClicked(View v) {
        onBack();
    }

    private void onTorchClicked(View v) {
        switchTorch();
    }

    private void onManualClicked(View v) {
        manualInput();
    }

    private void onSpeechClicked(View v) {
        startSpeechRecognition();
    }

    private void onAlbumClicked(View v) {
        pickImage();
    }

    public void manualInput() {
        // Stops the camera while the empty text dialog is open; onTextEntered restarts it or
        // finishes.
        doOnPause();
        showPrompt(R.string.manual_input, "");
    }

    public void onBack() {
        finish();
    }

    /**
     * When no surface exists, the callback reinit added is removed so a later surfaceCreated
     * cannot open the camera while paused.
     */
    public final void doOnPause() {
        stopCamera();
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = previewSurface.getHolder();
            if (surfaceHolder != null) {
                surfaceHolder.removeCallback(this);
            }
        }
    }

    public final void doOnResume() {
        // With permission already granted the camera reopens at once; otherwise reinit waits for
        // the request's result.
        if (PermissionHelper.isGranted(this, "android.permission.CAMERA")) {
            reinit();
        } else {
            new PermissionRequest2(hostActivity)
                    .withPermission("android.permission.CAMERA")
                    .onResult(granted -> onCameraPermissionResult(granted));
        }
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Handler getHandler() {
        return decoder;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // A null or empty result only shows a toast, with no beep, and leaves the screen open.
        if (rawResult == null || TextUtils.isEmpty(rawResult.getText())) {
            showToast(getString(R.string.code_not_found));
            return;
        }
        FeedbackPlayer.getInstance(hostActivity).playSound(com.tool.util.R.raw.beep);
        // Type 1 keeps scanning: the text goes out as a local broadcast and the preview restarts
        // after 1000 ms; every other type sets RESULT_OK with the text under "result" and closes.
        if (resultType != 1) {
            Intent intent = new Intent();
            intent.putExtra("result", rawResult.getText());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast(rawResult.getText());
            Intent intent = new Intent();
            intent.setAction("com.privevel.blue.whale.broadaction.scanCode");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("result", rawResult.getText());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            restartPreviewAfterDelay(1000);
        }
    }

    /**
     * Expects reinit to have created cameraManager; returns early if the camera is already open,
     * so a second call for the same surface does nothing.
     */
    public final void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder, previewSurface);
            // The decode handler is created once per camera manager; reinit and stopCamera reset
            // it to null.
            if (decoder == null) {
                decoder = new DecodeHandler(this, decodeFormats, null, characterSet, cameraManager);
            }
            // Runs after the decoder exists so an album image picked just before the camera
            // reopened can be decoded.
            decodePendingImage();
            cameraOpened = true;
        } catch (IOException e) {
            // On either failure the user is offered manual input instead; with cameraOpened false,
            // cancelling that prompt finishes the activity.
            cameraOpened = false;
            showPrompt(R.string.open_camera_fail_manual_input, "");
        } catch (RuntimeException e) {
            cameraOpened = false;
            showPrompt(R.string.open_camera_fail_manual_input, "");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_zxing);
        bindViews();
        // Raises the button row above the preview surface and viewfinder so it stays visible and
        // clickable.
        buttonLayout.bringToFront();
        hasSurface = false;
        decodeFormats = BarcodeFormats.zxingFormats;
        Intent intent = getIntent();
        // Manual and speech input are shown by default; album picking is hidden unless the caller
        // asks for it.
        resultType = intent.getByteExtra("type", (byte) 0);
        boolean manualInput = intent.getBooleanExtra("manualInput", true);
        boolean speechInput = intent.getBooleanExtra("speechInput", true);
        boolean selectPhoto = intent.getBooleanExtra("selectPhoto", false);
        manualInputLayout.setVisibility(manualInput ? View.VISIBLE : View.GONE);
        speechInputLayout.setVisibility(speechInput ? View.VISIBLE : View.GONE);
        albumLayout.setVisibility(selectPhoto ? View.VISIBLE : View.GONE);
        // When the scanner's isStart flag is false, a crash report is shown on opening.
        if (!ImageScanner.isStart) {
            CrashHandler.showCrashReport(hostActivity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ambientLightSensor != null) {
            ambientLightSensor.unregister();
        }
        stopCamera();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Both volume keys are consumed so they switch the torch instead of changing volume;
            // torchOn is not updated here.
            case KeyEvent.KEYCODE_VOLUME_UP:
                setTorch(true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                setTorch(false);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        // The camera is released before the superclass pauses; on resume it is rebuilt only after
        // the superclass has resumed.
        doOnPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        doOnResume();
    }

    /**
     * Quits and drops the decoder before closing the camera; both references are nulled, so a
     * repeated call does nothing.
     */
    public final void stopCamera() {
        if (decoder != null) {
            decoder.quit();
            decoder = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
            cameraManager = null;
        }
    }

    public final void reinit() {
        LogUtil.debug("ZxingZbarActivity", "reinit");
        stopCamera();
        // A new camera manager is built on every call, and the viewfinder is pointed at it so it
        // draws against the current camera.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        decoder = null;
        characterSet = null;
        SurfaceHolder surfaceHolder = previewSurface.getHolder();
        if (hasSurface) {
            // The surface already exists, so surfaceCreated() won't be called;
            // init the camera here.
            initCamera(surfaceHolder);
            LogUtil.debug("ZxingZbarActivity", "init camera");
        } else {
            surfaceHolder.addCallback(this);
            LogUtil.debug("ZxingZbarActivity", "addcallback");
        }
        // The old light sensor is unregistered before being replaced, so repeated resumes leave
        // only one set of torch callbacks active.
        if (ambientLightSensor != null) {
            ambientLightSensor.unregister();
        }
        ambientLightSensor = new AmbientLightSensor(this);
        ambientLightSensor.setCallbacks(() -> enableTorch(), () -> disableTorch());
    }

    @Override
    public void restartPreviewAfterDelay(long delayMs) {
        // Does nothing once the camera has been stopped and the decoder cleared.
        if (decoder != null) {
            decoder.sendEmptyMessageDelayed(R.id.restart_preview, delayMs);
        }
    }

    public final void decodePendingImage() {
        // Decodes only a fresh selection, e.g. picked at 5000 ms and reached at 5600 ms gives 600
        // < 1000 and is decoded, while 6200 ms gives 1200 and is skipped.
        if (pendingImagePath != null && decoder != null && (System.currentTimeMillis() - pendingImageTime < 1000)) {
            Message message = decoder.obtainMessage(R.id.decode_bitmap);
            message.obj = pendingImagePath;
            decoder.sendMessage(message);
        }
        // Cleared in every case, so an image is decoded at most once.
        pendingImagePath = null;
        pendingImageTime = 0;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.debug("ZxingZbarActivity", "surfaceCreated: " + hasSurface);
        // A null holder is only logged; initCamera then throws IllegalStateException.
        if (holder == null) {
            Log.e("ZxingZbarActivity", "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag makes the camera open once per surface, and tells reinit whether it can open
        // the camera directly.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; releasing the camera is left to doOnPause and onDestroy.
        hasSurface = false;
    }

    /**
     * Ignored with no camera manager, a camera not ready yet, or the torch already in the
     * requested state.
     */
    public final void setTorch(boolean on) {
        if (cameraManager == null) {
            return;
        }
        if (!cameraManager.isCameraReady()) {
            return;
        }
        if (cameraManager.isTorchOn() == on) {
            return;
        }
        cameraManager.setTorch(on);
    }

    public final void showToast(String message) {
        Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
    }

    public void switchTorch() {
        // Flips from the camera's actual torch state rather than the stored flag, and stores the
        // new state as the user's choice.
        torchOn = !cameraManager.isTorchOn();
        setTorch(torchOn);
    }

    /**
     * Must run after setContentView, since it looks views up in the inflated layout; it also wires
     * each button to its handler.
     */
    public final void bindViews() {
        torchButton = findViewById(R.id.torch_iv);
        viewfinderView = findViewById(R.id.viewfinder_view);
        previewSurface = findViewById(R.id.preview_view);
        manualInputLayout = findViewById(R.id.manual_input);
        speechInputLayout = findViewById(R.id.speech_input);
        albumLayout = findViewById(R.id.select_from_album);
        previewImage = findViewById(R.id.preview_iv);
        buttonLayout = findViewById(R.id.btn_layout);
        findViewById(R.id.back_iv).setOnClickListener(v -> onBackClicked(v));
        torchButton.setOnClickListener(v -> onTorchClicked(v));
        manualInputLayout.setOnClickListener(v -> onManualClicked(v));
        speechInputLayout.setOnClickListener(v -> onSpeechClicked(v));
        albumLayout.setOnClickListener(v -> onAlbumClicked(v));
    }
}
