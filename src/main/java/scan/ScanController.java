package scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.view.KeyEvent;

import app.callback.ResultCallback;

/**
 * Base of the PDA scanner controllers (scan.concrete.*): a controller listens for its vendor's
 * scan broadcast with {@link #receiver} and hands each code to the page's callback.
 */
public abstract class ScanController {

    public final Activity activity;

    /** Trigger key of the scanner. */
    public final int keyCode;

    public BroadcastReceiver receiver;

    public ResultCallback<String> infraredCallback;

    private boolean scanEnabled;

    public ScanController(Activity activity, int keyCode) {
        this.activity = activity;
        this.keyCode = keyCode;
    }

    /** Registers {@link #receiver} for the vendor's scan broadcast. */
    public abstract void createReceiver();

    public void open() {
        if (receiver == null) {
            createReceiver();
        }
    }

    public void close() {
        if (receiver != null) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }

    public void enableScan2(boolean enable) {
        scanEnabled = enable;
    }

    public boolean isScanEnabled() {
        return scanEnabled;
    }

    /**
     * Keeps the callback the codes go to; start true asks the scanner for a decode now.
     */
    public void startScan(ResultCallback<String> callback, boolean start) {
        if (callback != null) {
            infraredCallback = callback;
        }
    }

    /** Stops delivery to the given callback; null (stop after one decode) keeps the callback. */
    public void stopScan(ResultCallback<String> callback) {
        if (callback != null && callback == infraredCallback) {
            infraredCallback = null;
        }
    }

    public void dispatchScan(String data) {
        ResultCallback<String> callback = infraredCallback;
        if (scanEnabled && callback != null) {
            callback.onResult(data);
        }
    }


    /** The trigger key's down starts a decode. */
    public boolean handleKeyEvent(KeyEvent event) {
        if (scanEnabled && keyCode != -1 && event.getKeyCode() == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                startScan(infraredCallback, true);
            }
            return true;
        }
        return false;
    }
}
