package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.tool.android.launcher.MyFragmentActivity;

/**
 * A screen that scans codes with the camera: the decode handler and the decode thread reach the
 * screen's camera, handler and overlay through it, and hand it each result.
 */
public abstract class BaseCaptureActivity extends MyFragmentActivity {

    public abstract CameraManager getCameraManager();

    /** The handler on the main thread that receives decode results. */
    public abstract Handler getHandler();

    public abstract ViewfinderView getViewfinderView();

    public abstract void drawViewfinder();

    public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    public abstract void restartPreviewAfterDelay(long delayMs);
}
