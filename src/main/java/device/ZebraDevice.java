/*
 * Base with no physical keyboard, a scanner on key code 103 and no RFID, which scans through
 * ZebraController.
 */
package device;

import android.app.Activity;

import com.privevel.terminal.scan.concrete.ZebraController;

import app.util2.DeviceUtil;
import rfid.RfidController;
import scan.ScanController;

public abstract class ZebraDevice extends BaseDevice {

    public static final String MANUFACTURER = "Zebra";

    public ZebraDevice() {
        super(false);
        // The version is fixed at "10" and 29 rather than read from the running system as in the
        // base constructor; the name is still read from DeviceUtil.
        setInfrareInfo(true, 103)
                .setRfidInfo(false, -1)
                .setVersion("10", 29)
                .setName(DeviceUtil.getDeviceName(), true);
    }

    @Override
    public ScanController getScanController(Activity activity) {
        if (scanController == null) {
            scanController = new ZebraController(activity, infrareKeyCode);
        }
        return scanController;
    }

    @Override
    public RfidController getRfidController(Activity activity) {
        return null;
    }
}
