/*
 * Runs a barcode scanning screen whose camera life follows the activity. On resume the camera
 * permission is checked, then reinit builds a fresh CameraManager and opens the camera at once if
 * the preview surface exists, or waits for surfaceCreated otherwise. initCamera opens the driver
 * and creates the DecodeHandler, which calls handleDecode with each result. Each result beeps,
 * shows a toast and is posted on the event bus; scanType then decides between finishing and
 * restarting the preview. On pause the handler is quit and the driver closed, so hasSurface,
 * handler and cameraManager are the state shared between these steps.
 */
package com.google.zxing.client.android.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BaseCaptureActivity;
import barcode.DecodeHandler;
import com.global.config.R;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.tool.android.launcher.MyFragmentActivity;

import app.permission.PermissionHelper;

import permissionrequest.PermissionRequest2;

import org.greenrobot.eventbus.EventBus;

import dialog.DialogUtil;

import app.manager.FeedbackPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * This activity opens the camera and scans barcodes. Each result is announced
 * with a beep and a toast and posted on the event bus.
 */
public class ZxingActivity extends BaseCaptureActivity implements SurfaceHolder.Callback {

    /**
     * 扫描间隔
     */
    private static final int DELAY_SCAN = 1000;
    private static final String TAG = ZxingActivity.class.getSimpleName();
    /**
     * The activity itself, typed as MyFragmentActivity for the permission, dialog and feedback
     * helpers.
     */
    private final MyFragmentActivity mActivity = this;

    private CameraManager cameraManager;
    /**
     * Null whenever decoding is stopped; restartPreviewAfterDelay and initCamera both test for
     * this.
     */
    private DecodeHandler handler;
    /**
     * True only between surfaceCreated and surfaceDestroyed; reinit reads it to choose between
     * opening the camera now and waiting for the callback.
     */
    private boolean hasSurface;
    private Collection<BarcodeFormat> decodeFormats;
    private String characterSet;

    /**
     * 0 means single scan, finishing after the first result; any other value keeps scanning.
     */
    private byte scanType;
    public ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    public ImageView torchIv;

    private void doOnPause() {
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // Without a surface, the callback added by reinit is removed so a later surfaceCreated
        // cannot open the camera while paused.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    private void doOnResume() {
        // If permission is denied in the request, reinit is skipped and the camera stays closed.
        if (PermissionHelper.isGranted(this, Manifest.permission.CAMERA)) {
            // 重新初始化扫描逻辑
            reinit();
        } else {
            new PermissionRequest2(mActivity)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(b-> {
                        // 重新初始化扫描逻辑
                        if (b) {
                            reinit();
                        }
                    });
        }
    }

    /**
     * Both points are multiplied by scaleFactor, e.g. (10, 20) with factor 2 is drawn at (20, 40);
     * nothing is drawn if either point is null.
     */
    private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b, float scaleFactor) {
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(),
                    scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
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
        return handler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult The contents of the barcode.
     * @param barcode   The barcode image
     * @param v         The scale factor
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float v) {
        FeedbackPlayer.getInstance(mActivity).playSound(com.tool.util.R.raw.beep);
        showToast(rawResult.getText());
        // Continuous mode schedules a preview restart after DELAY_SCAN, 1000 ms, so the next code
        // can be read.
        if(scanType == 0){
            EventBus.getDefault().post(rawResult);
            finish();
        }else {
            EventBus.getDefault().post(rawResult);
            restartPreviewAfterDelay(DELAY_SCAN);
        }
    }

    private void setTorch(boolean enable) {
        if (cameraManager == null) {
            return;
        }
        cameraManager.setTorch(enable);
        // Image level 0 shows the torch as on, 1 as off.
        torchIv.setImageLevel(enable ? 0 : 1);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // surfaceCreated and reinit can both reach here, so an open camera is not reopened.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder, surfaceView);
            // reinit clears the handler, so one DecodeHandler is built per camera manager.
            if (handler == null) {
                handler = new DecodeHandler(this, decodeFormats, null, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            // After a failure the handler stays null, so no decoding or restart runs until the
            // next resume.
            Log.w(TAG, ioe);
            showToast("Camera could not be opened");
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showToast("Camera could not be opened");
        }
    }

    private void initDecodeFormats() {
        // These seven formats are the only ones handed to the DecodeHandler.
        decodeFormats = new ArrayList<BarcodeFormat>();
        Collections.addAll(decodeFormats, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.QR_CODE);
    }

    public void manualInput() {
        // The camera is released while the dialog is shown.
        doOnPause();
        DialogUtil.showInputDialog(mActivity, R.string.manual_input, 1, input -> {
            // Null or empty input resumes scanning without producing a result.
            if (input == null) {
                doOnResume();
            } else if (!TextUtils.isEmpty(input)) {
                // The typed text is wrapped as a Result with no bytes, points or bitmap; since the
                // handler is null here, the restart inside handleDecode does nothing.
                handleDecode(new Result(input, null, null, null), null, 0);
                // Single-scan mode has already finished the activity, so only continuous mode
                // restarts the camera.
                if (scanType != 0) {
                    doOnResume();
                }
            } else {
                doOnResume();
            }
        });
    }
    public void onBack() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
        // Stays false until the surface callback reports a surface.
        hasSurface = false;
        initDecodeFormats();

        // A missing "type" extra gives 0, single-scan mode.
        scanType = getIntent().getByteExtra("type", (byte)0);

        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        torchIv = (ImageView) findViewById(R.id.torch_iv);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        LinearLayout manualInput = (LinearLayout) findViewById(R.id.manual_input);

        backIv.setOnClickListener(v -> onBack());
        torchIv.setOnClickListener(v -> switchTorch());
        manualInput.setOnClickListener(v -> manualInput());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed to switch the torch instead of changing volume.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                setTorch(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                setTorch(true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        // The camera is released before the framework pause runs.
        doOnPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        doOnResume();
    }

    /**
     * 重启扫描
     *
     * @param delayMS 间隔
     */
    @Override
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            // The message is only sent while a decoder is running.
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * 重新初始化扫描逻辑
     */
    private void reinit() {
        // A new manager is built on each resume because doOnPause closed the previous driver; the
        // viewfinder is pointed at the new one.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        // Cleared so initCamera creates a DecodeHandler bound to the new camera manager.
        handler = null;
        characterSet = null;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The surface already exists, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guards against opening the camera twice for repeated callbacks.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next reinit waits for surfaceCreated before opening the camera.
        hasSurface = false;
    }

    /**
     * 切换手电筒开关
     */
    public void switchTorch() {
        // Does nothing until reinit has created a camera manager.
        if (cameraManager == null) {
            return;
        }
        setTorch(!cameraManager.isTorchOn());
    }

    private void showToast(String text) {
        // Uses the short duration.
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }
}
