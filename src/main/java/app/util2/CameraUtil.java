package app.util2;

import android.hardware.Camera;

/**
 * Whether the device has a camera to capture with.
 */
public class CameraUtil {
    @SuppressWarnings("deprecation")
    public static boolean hasCamera() {
        try {
            return Camera.getNumberOfCameras() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
