package scanner;

import android.hardware.Camera;

/**
 * An opened camera and the id it was opened with.
 */
public class CameraHolder {
    public final Camera camera;
    public final int cameraId;

    public CameraHolder(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }
}
