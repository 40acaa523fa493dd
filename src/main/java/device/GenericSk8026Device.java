/*
 * Sk8026Device variant that keeps scan key code 91 but scans through AlpsController instead of
 * SupoinSk8026Controller.
 */
package device;

import android.app.Activity;

import com.privevel.terminal.scan.concrete.AlpsController;

import scan.ScanController;

public abstract class GenericSk8026Device extends Sk8026Device {
    @Override
    public ScanController getScanController(Activity context) {
        if (scanController == null) {
            scanController = new AlpsController(context, infrareKeyCode);
        }
        return scanController;
    }
}
