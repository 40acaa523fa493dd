/*
 * Controls a scanner through the platform ScanManager and receives barcodes by broadcast as a byte
 * array plus a length. open opens the scanner, selects output mode 0 and sets host triggering.
 * start, when asked to open, restarts decoding after a stop and a 100 ms pause, while stop and
 * release stop decoding. The receive action is read from the scanner's own settings when
 * registerReceiver runs. A back-key press while the scanner is on cancels the scan by giving the
 * listener null.
 */
package com.privevel.terminal.infrared.concrete;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.device.scanner.configuration.Triggering;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.privevel.terminal.model.base.BaseDevice;

import controller.BaseInfraredController;
import listener.ScanDataListener;
import manager.DeviceManager;

public class UrovoInfraredController extends BaseInfraredController {

    /**
     * Created once in the constructor and used by every scanner call in this class.
     */
    public final ScanManager scanManager;

    public UrovoInfraredController(Activity context, int type) {
        super(context, type);
        scanManager = new ScanManager();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        BaseDevice device = DeviceManager.getInstance().device;
        // With no device known, the key is reported as unhandled and the base class never sees it.
        if (device == null) {
            return false;
        }
        if (device.hasInfrareScan(activity)
                && scanManager.getScannerState()
                && isEnable()) {
            if (scanListener != null) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ScanDataListener temp;
                    // Reads scanListener once into a local, so the null check and the onData call
                    // use the same object.
                    if ((temp = scanListener) != null) {
                        temp.onData(null);
                    }
                    stop(scanListener);
                    return true;
                }
            }
        }
        return super.onKeyEvent(event);
    }

    @Override
    public void registerReceiver() {
        dataReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                byte[] barcode = intent.getByteArrayExtra("barcode");
                int barCodeLen = intent.getIntExtra("length", 0);
                // Drops a missing array or a length outside 0 to array length, which the String
                // constructor would reject. For example, length 12 with an 8-byte array is
                // dropped. A missing length defaults to 0, gives an empty string and is dropped
                // below.
                if (barcode == null || barCodeLen < 0 || barCodeLen > barcode.length) {
                    return;
                }
                // Decodes the bytes with the platform default charset.
                String data = new String(barcode, 0, barCodeLen);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                onScanResult(data);
            }
        };

        IntentFilter filter = new IntentFilter();

        // Use the broadcast action configured on the scanner, else the default one
        int[] outputMode = new int[]{200000, 200002};
        String[] properties = scanManager.getParameterString(outputMode);
        // Only the first returned string is used. A null array, a null entry or an empty string
        // falls back to the default action.
        if (properties != null && properties[0] != null && !properties[0].equals("")) {
            filter.addAction(properties[0]);
        } else {
            filter.addAction("android.intent.ACTION_DECODE_DATA");
        }
        if (Build.VERSION.SDK_INT >= 26) {
            activity.registerReceiver(dataReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(dataReceiver, filter);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
    }

    @Override
    public void open() {
        super.open();
        scanManager.openScanner();
        scanManager.switchOutputMode(0);
        configureTriggering(Triggering.HOST);
    }

    @Override
    public void release() {
        super.release();
        scanManager.stopDecode();
    }

    @Override
    public void start(ScanDataListener listener, boolean needOpen) {
        super.start(listener, needOpen);

        new StringBuilder().append("getScannerState ").append(scanManager.getScannerState());

        // Stopping first and waiting 100 ms makes each start begin a new decode rather than join
        // one in progress.
        if (needOpen) {
            scanManager.stopDecode();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            scanManager.startDecode();
        }
    }

    @Override
    public void stop(ScanDataListener listener) {
        super.stop(listener);
        scanManager.stopDecode();
    }

    public final void configureTriggering(final Triggering mode) {
        // Writes a single parameter, id 8, set to the mode's int value. open calls this with
        // Triggering.HOST.
        final int[] properties = {8};
        final int[] values = {mode.toInt()};

        scanManager.setParameterInts(properties, values);
    }
}
