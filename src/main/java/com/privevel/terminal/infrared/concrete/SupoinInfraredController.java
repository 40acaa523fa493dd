/*
 * Controls a scanner through the ReaderManager singleton and receives decoded text by broadcast.
 * open puts the reader into a fixed configuration. start fetches the singleton again and begins a
 * decode when asked to open. Each non-empty result goes to onScanResult, and then the decode is
 * stopped. The reader field is refreshed by setEnable and start, while open and release use
 * whatever was last stored. A back-key press during an active scan cancels it by sending null to
 * the listener.
 */
package com.privevel.terminal.infrared.concrete;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import callback.ScanCallback;
import com.android.scanner.impl.ReaderManager;
import com.privevel.terminal.model.base.BaseDevice;

import controller.BaseInfraredController;
import listener.ScanDataListener;
import manager.DeviceManager;
import app.util2.LogUtil;

public class SupoinInfraredController extends BaseInfraredController {

    public final ScanCallback emptyListener = null;
    public final boolean scanEnabled = false;
    /**
     * Set in the constructor and replaced by setEnable and start. It may be null, which open and
     * release check for.
     */
    public ReaderManager reader;

    public SupoinInfraredController(
            Activity context,
            int outputMode
    ) {
        super(context, outputMode);
        reader = ReaderManager.getInstance();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        BaseDevice device = DeviceManager.getInstance().device;
        LogUtil.info("SupoinController", "device = " + device
                + ", hasInfrareScan = " + device.hasInfrareScan(activity)
                + ", isEnable = " + isEnable()
        );
        // All four conditions must hold before the back key is intercepted; otherwise the event
        // goes to the base class.
        if (device.hasInfrareScan(activity)
                && reader != null
                && isEnable()
                && scanListener != null
        ) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only an active reader consumes the key. The listener gets null to mark a
                // cancelled scan, stop runs, and returning true ends further handling.
                if (reader.GetActive()) {
                    scanListener.onData(null);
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
                String action = intent.getAction();

                String extra = null;
                if (intent.hasExtra("data")) {
                    extra = "data";
                } else if (intent.hasExtra("scannerdata")) {
                    extra = "scannerdata";
                }

                String data = extra != null ? intent.getStringExtra(extra) : null;
                LogUtil.info("SupoinController", "action = " + action + ", data = " + data);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                onScanResult(data);
                // Ends the decode once a result has been handed on. Empty or missing data returns
                // early and leaves the decode running.
                reader.stopScanAndDecode();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.server.scannerservice.broadcast");
        intentFilter.addAction("com.scanner.broadcast");
        // The flags overload exists from API 26, and RECEIVER_EXPORTED accepts the scanner's
        // broadcasts from outside the app.
        if (Build.VERSION.SDK_INT >= 26) {
            activity.registerReceiver(dataReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(dataReceiver, intentFilter);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);

        // Reads the singleton again so the scan-key setting goes to the current instance, and
        // keeps it for open and release.
        ReaderManager reader = ReaderManager.getInstance();
        this.reader = reader;
        if (reader != null) {
            reader.setEnableScankey(enable);
        }
    }

    @Override
    public void open() {
        super.open();

        ReaderManager reader = this.reader;
        if (reader == null) {
            return;
        }

        // Each setting is written only when it differs from the wanted value: reader active, scan
        // key enabled, output mode 2 and end-char mode 3. Sound is turned on every time.
        if (!reader.GetActive()) {
            reader.SetActive(true);
        }
        if (!reader.isEnableScankey()) {
            reader.setEnableScankey(true);
        }
        if (reader.getOutPutMode() != 2) {
            reader.setOutPutMode(2);
        }
        if (reader.getEndCharMode() != 3) {
            reader.setEndCharMode(3);
        }
        reader.turnOnorOffSound(true);
    }

    @Override
    public void release() {
        super.release();
        ReaderManager reader = this.reader;
        if (reader == null) {
            return;
        }
        reader.stopScanAndDecode();
    }

    @Override
    public void start(ScanDataListener listener, boolean needOpen) {
        super.start(listener, needOpen);

        ReaderManager reader = ReaderManager.getInstance();
        this.reader = reader;
        if (reader == null) {
            return;
        }

        // Without needOpen only the base start runs, and no decode begins here.
        if (needOpen) {
            if (reader.getOutPutMode() != 2) {
                reader.setOutPutMode(2);
            }
            if (!reader.GetActive()) {
                reader.SetActive(true);
            }
            reader.beginScanAndDeocde();
        }
    }

    @Override
    public void stop(ScanDataListener listener) {
        super.stop(listener);
    }
}
