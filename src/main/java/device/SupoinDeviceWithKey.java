/*
 * SupoinDevice base that requires a scan key code, which also enables the scanner flag.
 */
package device;

public abstract class SupoinDeviceWithKey extends SupoinDevice {

    public SupoinDeviceWithKey(int infrareKeyCode) {
        super(infrareKeyCode);
    }
}
