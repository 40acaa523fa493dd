/*
 * Drives a scanner module through the SupoinScanner singleton, on top of the BaseScanController
 * lifecycle. open powers the device on and opens it, resume forces power, output and mode settings
 * and starts scanning, pause stops scanning, and close powers it down. Scan text arrives as
 * broadcasts on two actions, each with its own extra key, and is passed to onScanResult. The
 * shared scanner field is fetched again in open, and every device call is skipped while it is
 * null.
 */
package com.privevel.terminal.scan.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import lib.terminal.scan.config.ScanConfig;
import lib.terminal.scan.device.controller.BaseScanController;
import app.util2.LogUtil;
import app.callback.ResultCallback;
import lib.vendor.device.scan.SupoinScanner;

/**
 * 裕创智能扫描模块控制器
 */
public class SupoinController extends BaseScanController {

    /**
     * Filled at construction and replaced on each open, so the other methods use whatever instance
     * open last fetched.
     */
    public SupoinScanner scanner = SupoinScanner.getInstance();

    public SupoinController(Activity activity) {
        super(activity);
    }

    @Override
    public void open(ResultCallback<String> onScanResultCallback, boolean open) {
        super.open(onScanResultCallback, open);
        // Base open has already run at this point, so a null instance skips only the device setup,
        // not the base work.
        scanner = SupoinScanner.getInstance();
        if (scanner == null) {
            return;

        }
        // With open false, only the base setup and the instance refresh happen; the device is left
        // untouched.
        if (open) {
            scanner.setPowerOn(true);
            scanner.open();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (scanner == null) {
            return;
        }
        if (!scanner.isPowerOn()) {
            scanner.setPowerOn(true);
        }
        if (!scanner.isOutputEnabled()) {
            scanner.setOutputEnabled(true);
        }
        // Output mode and scan mode are written only when they differ from 2 and 3, so a repeated
        // resume does not rewrite settings that already match.
        if (scanner.getOutputMode() != 2) {
            scanner.setOutputMode(2);
        }
        if (scanner.getScanMode() != 3) {
            scanner.setScanMode(3);
        }
        // Trigger enabling and startScan run on every resume, whatever the state checks above
        // found.
        scanner.setTriggerEnabled(true);
        scanner.startScan();
    }

    @Override
    public void pause() {
        super.pause();
        if (scanner == null) {
            return;
        }
        scanner.stopScan();
    }

    @Override
    public void registerScanReceiver() {
        // The flag stops a second receiver from being registered when this is called again; it is
        // set only after registerReceiver returns.
        if (!receiverRegistered) {
            scanReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String data = null;
                    String action = intent.getAction();
                    switch (action) {
                        case "com.android.server.scannerservice.broadcast":
                            data = intent.getStringExtra("scannerdata");
                            SupoinController.this.onScanResult(data);
                            break;
                        case "com.scanner.broadcast":
                            data = intent.getStringExtra("data");
                            SupoinController.this.onScanResult(data);
                            break;
                    }
                    // Logged for every broadcast; data stays null if the action matched neither
                    // case.
                    LogUtil.debug("SupoinScan", "action = " + action + ", data = " + data);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.server.scannerservice.broadcast");
            filter.addAction("com.scanner.broadcast");
            activity.registerReceiver(scanReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!ScanConfig.getInstance().settings.keyEnabled) {
            return false;
        }
        // Only the back key's down action counts here, so its matching up event falls through and
        // returns false.
        if (scanner != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 处理返回事件
            if (callback != null && scanner.isPowerOn()) {
                // The caller gets the null result before close runs, because close passes the same
                // callback on to the base close.
                callback.onResult(null);// 回调空结果
                close(callback);// 执行关闭扫描器的流程
                return true;
            }
        }
        return false;
    }

    @Override
    public void close(ResultCallback<String> onScanResultCallback) {
        super.close(onScanResultCallback);
        if (scanner == null) {
            return;
        }
        // Power is switched off first and stopScan is called afterwards.
        scanner.setPowerOn(false);
        scanner.stopScan();
    }
}
