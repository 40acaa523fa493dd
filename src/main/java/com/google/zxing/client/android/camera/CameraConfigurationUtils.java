package com.google.zxing.client.android.camera;

import android.hardware.Camera;

/**
 * Camera settings the scanner changes while running.
 */
public final class CameraConfigurationUtils {
    /** Zoom steps taken per call; about a tenth of a typical zoom range. */
    public static final int ZOOM_STEP = 3;

    private CameraConfigurationUtils() {
    }

    /**
     * Zooms the camera in by one step. Returns true if it zoomed, false when the camera cannot zoom
     * or is already at its maximum.
     */
    public static boolean upZoom(Camera camera) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return false;
            }
            int zoom = parameters.getZoom();
            int maxZoom = parameters.getMaxZoom();
            if (zoom >= maxZoom) {
                return false;
            }
            parameters.setZoom(Math.min(maxZoom, zoom + ZOOM_STEP));
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
