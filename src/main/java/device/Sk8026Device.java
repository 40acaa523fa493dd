/*
 * SupoinDevice subtype bound to scan key code 91, which uses SupoinSk8026Controller in place of
 * SupoinController.
 */
package device;

import android.app.Activity;

import com.privevel.terminal.scan.concrete.SupoinSk8026Controller;

import scan.ScanController;

public abstract class Sk8026Device extends SupoinDevice {

    public Sk8026Device() {
        // Going through SupoinDevice(int) also sets the scanner flag.
        super(91);
    }

    @Override
    public ScanController getScanController(Activity context) {
        if (scanController == null) {
            scanController = new SupoinSk8026Controller(context, infrareKeyCode);
        }
        return scanController;
    }
}
