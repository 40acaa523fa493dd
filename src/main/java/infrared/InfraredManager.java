package infrared;

import android.view.KeyEvent;

import app.device.DeviceController;
import scan.ScanController;

/**
 * Hands keys caught outside the app's windows (ScanGunService) to the device's scan controller.
 */
public class InfraredManager {

    private static final InfraredManager instance = new InfraredManager();

    public static InfraredManager getInstance() {
        return instance;
    }

    /** False while no screen has opened the scan controller. */
    public boolean handleKeyEvent(KeyEvent event) {
        DeviceController deviceController = DeviceController.getInstance();
        ScanController controller = deviceController.driver.scanController;
        if (controller == null) {
            return false;
        }
        return deviceController.handleKeyEvent(controller.activity, event);
    }
}
