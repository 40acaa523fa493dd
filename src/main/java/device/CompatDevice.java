/*
 * Fallback profile with no physical keyboard and not marked as a terminal, which scans through
 * CompatController.
 */
package device;

import android.app.Activity;
import android.os.Build;

import com.privevel.terminal.scan.concrete.CompatController;

import app.util2.AppInfoUtil;
import app.util2.DeviceUtil;
import rfid.RfidController;
import scan.ScanController;

public class CompatDevice extends BaseDevice {

    public CompatDevice() {
        super(false);
        // The RFID flag is set, yet getRfidController returns null, so hasRfidSensor(activity) is
        // false; the scanner flag is false, so hasInfrareScan(activity) is false too.
        setInfrareInfo(false, -1)
                .setRfidInfo(true, -1)
                .setVersion(AppInfoUtil.getAndroidVersionName(), Build.VERSION.SDK_INT)
                .setName(DeviceUtil.getDeviceName(), false);
    }

    @Override
    public ScanController getScanController(Activity activity) {
        if (scanController == null) {
            scanController = new CompatController(activity, infrareKeyCode);
        }
        return scanController;
    }

    @Override
    public RfidController getRfidController(Activity activity) {
        return null;
    }
}
