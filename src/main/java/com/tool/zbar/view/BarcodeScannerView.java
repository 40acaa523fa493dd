package com.tool.zbar.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.widget.FrameLayout;

import scanner.CameraHolder;

/**
 * Camera scanner base: shows the back camera's preview under the finder overlay, and switches the
 * flash and zoom. Subclasses decode the frames the preview hands to onPreviewFrame.
 */
public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback {
    public CameraHolder cameraHolder;
    public CameraPreview preview;
    public final ViewFinderView viewFinderView;
    public int zoom;

    public BarcodeScannerView(Context context, ViewFinderView viewFinderView) {
        super(context);
        this.viewFinderView = viewFinderView;
    }

    public void startCamera() {
        if (cameraHolder != null) {
            return;
        }
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        Camera camera;
        try {
            camera = cameraId == -1 ? Camera.open() : Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (camera == null) {
            return;
        }
        cameraHolder = new CameraHolder(camera, cameraId);
        removeAllViews();
        preview = new CameraPreview(getContext(), cameraHolder, this, () -> { });
        addView(preview);
        addView(viewFinderView);
        viewFinderView.setZoomListener(this);
    }

    public void stopCamera() {
        if (cameraHolder != null) {
            preview.stopPreview();
            cameraHolder.camera.release();
            cameraHolder = null;
        }
    }

    /** The finder's scan square in the coordinates of a preview frame of the given size. */
    public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        Rect framingRect = viewFinderView.getFramingRect();
        int viewWidth = viewFinderView.getWidth();
        int viewHeight = viewFinderView.getHeight();
        if (framingRect == null || viewWidth == 0 || viewHeight == 0) {
            return new Rect(0, 0, previewWidth, previewHeight);
        }
        return new Rect(framingRect.left * previewWidth / viewWidth, framingRect.top * previewHeight / viewHeight,
                framingRect.right * previewWidth / viewWidth, framingRect.bottom * previewHeight / viewHeight);
    }

    public boolean getFlash() {
        if (cameraHolder == null) {
            return false;
        }
        return Camera.Parameters.FLASH_MODE_TORCH.equals(cameraHolder.camera.getParameters().getFlashMode());
    }

    public void setFlash(boolean on) {
        if (cameraHolder == null) {
            return;
        }
        Camera.Parameters parameters = cameraHolder.camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        cameraHolder.camera.setParameters(parameters);
    }

    /** The camera's highest zoom step, 0 when it cannot zoom. */
    public int getMaxZoom() {
        if (cameraHolder == null) {
            return 0;
        }
        Camera.Parameters parameters = cameraHolder.camera.getParameters();
        return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        updateZoom();
    }

    /** Applies the zoom step to the camera. */
    public void updateZoom() {
        if (cameraHolder == null || getMaxZoom() == 0) {
            return;
        }
        Camera.Parameters parameters = cameraHolder.camera.getParameters();
        parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
        cameraHolder.camera.setParameters(parameters);
    }
}
