package app.device;

import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;

import device.BaseDevice;
import device.CompatDevice;
import scan.ScanController;

/**
 * Holds the driver profile of the device the app runs on and routes its keys.
 */
public class DeviceController {

    private static DeviceController instance;

    /** Never null: CompatDevice when no model profile matches. */
    public final BaseDevice driver;

    private DeviceController() {
        driver = pickDriver();
    }

    public static synchronized DeviceController getInstance() {
        if (instance == null) {
            instance = new DeviceController();
        }
        return instance;
    }

    /** Picks the driver again (e.g. after the build properties changed). */
    public static synchronized void recreate() {
        instance = new DeviceController();
    }

    /**
     * Profile classes are looked up by model, then manufacturer with SDK level, then
     * manufacturer.
     */
    private static BaseDevice pickDriver() {
        Class<? extends BaseDevice>[] candidates = new Class[]{
                BaseDevice.classForName(String.valueOf(Build.MODEL)),
                BaseDevice.classForName(Build.MANUFACTURER, Build.VERSION.SDK_INT),
                BaseDevice.classForName(String.valueOf(Build.MANUFACTURER))};
        for (Class<? extends BaseDevice> clazz : candidates) {
            if (clazz == null) continue;
            try {
                return clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new CompatDevice();
    }

    /**
     * The driver sees key downs first, then the scan controller gets the event.
     */
    public boolean handleKeyEvent(Activity activity, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && driver.dealKeyDown(activity, event.getKeyCode())) {
            return true;
        }
        ScanController controller = driver.getScanController(activity);
        return controller != null && controller.handleKeyEvent(event);
    }
}
