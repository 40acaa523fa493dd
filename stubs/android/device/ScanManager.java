// Stand-in for the Urovo platform SDK (android.device, not served): the scanner manager. The scan
// engine is the device's; this one keeps the settings it is given and a decode state. Results
// come by broadcast (android.intent.ACTION_DECODE_DATA, extras "barcode" and "length") from the
// engine, which does not run here.
package android.device;

import java.util.HashMap;
import java.util.Map;

public class ScanManager {

    private final Map<Integer, Integer> ints = new HashMap<>();
    private final Map<Integer, String> strings = new HashMap<>();
    private boolean open;
    private boolean decoding;
    private int outputMode = 1;

    public boolean getScannerState() {
        return open;
    }

    public boolean openScanner() {
        open = true;
        return true;
    }

    public boolean closeScanner() {
        open = false;
        decoding = false;
        return true;
    }

    public boolean switchOutputMode(int mode) {
        outputMode = mode;
        return open;
    }

    public boolean startDecode() {
        decoding = open;
        return decoding;
    }

    public boolean stopDecode() {
        boolean was = decoding;
        decoding = false;
        return was;
    }

    /** Unset string parameters come back null. */
    public String[] getParameterString(int[] ids) {
        String[] values = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = strings.get(ids[i]);
        }
        return values;
    }

    public int setParameterInts(int[] ids, int[] values) {
        for (int i = 0; i < ids.length; i++) {
            ints.put(ids[i], values[i]);
        }
        return 0;
    }
}
