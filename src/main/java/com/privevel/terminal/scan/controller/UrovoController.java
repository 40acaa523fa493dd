/*
 * Adapts a ScanDevice, created together with the controller, to the BaseScanController lifecycle.
 * Each override calls the base method first and then the matching device call (state query, open,
 * close, parameter query). Its receiver builds the scan text from a byte array extra cut to a
 * separate length extra, and hands it to onScanResult.
 */
package com.privevel.terminal.scan.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import hardware.scan.ScanDevice;
import lib.terminal.scan.config.ScanConfig;
import lib.terminal.scan.device.controller.BaseScanController;
import app.callback.ResultCallback;

/**
 * 优博讯（Urovo）扫描模块控制器
 */
public class UrovoController extends BaseScanController {

    /**
     * One device object per controller, shared by all lifecycle methods.
     */
    public ScanDevice scanner = new ScanDevice();

    public UrovoController(Activity activity) {
        super(activity);
    }

    @Override
    public void open(ResultCallback<String> onScanResultCallback, boolean open) {
        super.open(onScanResultCallback, open);
        new StringBuilder().append("getScannerState ");
        scanner.getScannerState();
        throw null;
    }

    @Override
    public void resume() {
        super.resume();
        scanner.open();
        throw null;
    }

    @Override
    public void pause() {
        super.pause();
        scanner.close();
        throw null;
    }

    @Override
    public void registerScanReceiver() {
        scanReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                byte[] barocode = intent.getByteArrayExtra("barcode");
                int barocodelen = intent.getIntExtra("length", 0);
                // Only the first length bytes are kept, and they are decoded with the platform
                // default charset; a missing length extra gives 0 and so an empty string.
                String barcodeStr = new String(barocode, 0, barocodelen);
                UrovoController.this.onScanResult(barcodeStr);
            }
        };
        IntentFilter filter = new IntentFilter();
        scanner.queryParameters(new int[]{200000, 200002});
        throw null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key event to the rest of the activity's handling.
        if (!ScanConfig.getInstance().settings.keyEnabled) {
            return false;
        }
        scanner.getScannerState();
        throw null;
    }

    @Override
    public void close(ResultCallback<String> onScanResultCallback) {
        super.close(onScanResultCallback);
        scanner.close();
        throw null;
    }
}
