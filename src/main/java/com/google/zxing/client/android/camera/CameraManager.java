package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, shows its preview on a surface, hands single preview frames to a decode
 * handler and switches the torch. The scan area is a centred square of the preview.
 */
public class CameraManager {
    /** Side of the scan square as a share of the preview's shorter side. */
    public static final float FRAME_SHARE = 0.75f;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Rect framingRectInPreview;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** True once the camera is open and its preview runs. */
    public synchronized boolean isCameraReady() {
        return camera != null && previewing;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /**
     * Opens the back camera (or the first one) and shows its preview on the surface.
     *
     * @throws IOException when the device has no camera or the preview surface cannot be used
     */
    public synchronized void openDriver(SurfaceHolder holder, SurfaceView surfaceView) throws IOException {
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            throw new IOException("No camera");
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        Camera opened = Camera.open(cameraId);
        if (opened == null) {
            throw new IOException("Camera " + cameraId + " did not open");
        }
        try {
            configure(opened, surfaceView);
            opened.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            opened.release();
            throw e;
        }
        camera = opened;
        framingRectInPreview = null;
    }

    /** Picks the supported preview size closest to the view's size (long side against long side). */
    private void configure(Camera opened, SurfaceView surfaceView) {
        Camera.Parameters parameters = opened.getParameters();
        int viewLong = Math.max(surfaceView.getWidth(), surfaceView.getHeight());
        int viewShort = Math.min(surfaceView.getWidth(), surfaceView.getHeight());
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty() && viewLong > 0) {
            Camera.Size best = sizes.get(0);
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long diff = Math.abs(Math.max(size.width, size.height) - viewLong)
                        + Math.abs(Math.min(size.width, size.height) - viewShort);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        opened.setParameters(parameters);
        if (context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            opened.setDisplayOrientation(90);
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Asks for the next preview frame; it reaches the handler as message {@code what} with the frame
     * bytes in obj and the frame's width and height in arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }

    /** The scan square in preview coordinates, or null while the camera is closed. */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            if (camera == null) {
                return null;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            int side = (int) (Math.min(size.width, size.height) * FRAME_SHARE);
            int left = (size.width - side) / 2;
            int top = (size.height - side) / 2;
            framingRectInPreview = new Rect(left, top, left + side, top + side);
        }
        return framingRectInPreview;
    }

    /** The frame's pixels inside the scan square, for zxing. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null || rect.right > width || rect.bottom > height) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    public synchronized boolean isTorchOn() {
        if (camera == null) {
            return false;
        }
        String mode = camera.getParameters().getFlashMode();
        return Camera.Parameters.FLASH_MODE_TORCH.equals(mode) || Camera.Parameters.FLASH_MODE_ON.equals(mode);
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
