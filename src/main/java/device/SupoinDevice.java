/*
 * Base for the SupoinDevice family, which scans through SupoinController and returns no RFID
 * controller. Both constructors implicitly run BaseDevice(), so a physical keyboard is assumed.
 */
package device;

import android.app.Activity;

import com.privevel.terminal.scan.concrete.SupoinController;

import rfid.RfidController;
import scan.ScanController;

public abstract class SupoinDevice extends BaseDevice {

    public static final String SUPOIN = "SUPOIN";

    public static final String PDA = "PDA";

    public static final String ALPS = "alps";

    public static final String SK8026 = "SK8026";

    /**
     * Leaves the scanner flag false, so hasInfrareScan(activity) is false even though
     * getScanController still creates a controller.
     */
    public SupoinDevice() {
    }

    public SupoinDevice(int infrareKeyCode) {
        setInfrareInfo(true, infrareKeyCode);
    }

    @Override
    public ScanController getScanController(Activity activity) {
        if (scanController == null) {
            scanController = new SupoinController(activity, infrareKeyCode);
        }
        return scanController;
    }

    @Override
    public RfidController getRfidController(Activity activity) {
        return null;
    }
}
