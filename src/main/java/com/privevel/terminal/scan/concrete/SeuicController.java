/*
 * Drives a scanner service entirely through broadcasts. The registered receiver turns incoming
 * scan intents into dispatchScan calls. The overrides turn the base class's enable and start
 * requests into intents sent from the activity. startScan(…, false) tells the service to broadcast
 * results with the seuic action under the scannerdata extra, both of which the receiver accepts.
 * startScan(…, true) triggers a scan.
 */
package com.privevel.terminal.scan.concrete;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.callback.ResultCallback;
import app.util2.LogUtil;

import scan.ScanController;

/**
 *  Seuic扫码控制器
 */

public class SeuicController extends ScanController {

    public SeuicController(Activity activity, int requestCode) {
        super(activity, requestCode);
    }

    @Override
    public void createReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.info("SeuicController", action);
                String data = null;
                // When both extras are present, data takes precedence over scannerdata.
                if (intent.hasExtra("data")) {
                    data = intent.getStringExtra("data");
                } else if (intent.hasExtra("scannerdata")) {
                    data = intent.getStringExtra("scannerdata");
                }
                LogUtil.info("SeuicController", "action = " + action + ", data = " + data);
                if (TextUtils.isEmpty(data)) return;
                dispatchScan(data);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.server.aa");
        filter.addAction("com.android.server.scannerservice.broadcast.seuic");
        filter.addAction("com.android.server.scannerservice.broadcast");
        // Maximum priority and RECEIVER_EXPORTED let the receiver take the service's broadcasts
        // first and accept them from another app.
        filter.setPriority(Integer.MAX_VALUE);
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        LogUtil.info("SeuicController", "registerReceiver");
    }

    @Override
    public void enableScan2(boolean enable) {
        // The parent's enable logic runs first, then the enabled flag is broadcast to the scanner.
        super.enableScan2(enable);
        setScannerEnabled(enable);
    }

    @Override
    public void startScan(ResultCallback<String> callback, boolean start) {
        super.startScan(callback, start);
        // An end-scan is sent first, then the calling thread is blocked for 100 ms before the
        // start-scan, so a scan already running is ended before a new one begins. If the sleep is
        // interrupted, the stack trace is printed and the start is still sent.
        if(start) {
            sendEndScan();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendStartScan();
        }
        else {
            // No scan is triggered here. The service is only told which action and which extra key
            // to use for results, matching this receiver's filter and its fallback key.
            setBarcodeActionBroadcast("com.android.server.scannerservice.broadcast.seuic");
            setBarcodeKeyBroadcast("scannerdata");
        }
    }

    @Override
    public void stopScan(ResultCallback<String> callback) {
        super.stopScan(callback);
    }

    /**
     * All settings intents share this action; each setter below adds one extra to it.
     */
    public final Intent createSettingsIntent() {
        return new Intent("com.android.scanner.service_settings");
    }

    public final void setBarcodeKeyBroadcast(String key) {
        Intent newintent = createSettingsIntent().putExtra("key_barcode_broadcast", key);
        activity.sendBroadcast(newintent);
    }

    public final void setBarcodeActionBroadcast(String action) {
        Intent newintent = createSettingsIntent().putExtra("action_barcode_broadcast", action);
        activity.sendBroadcast(newintent);
    }

    public final void setScannerEnabled(boolean enable) {
        String action = "com.android.scanner.ENABLED";
        Intent intent = new Intent(action);
        intent.putExtra("enabled", enable);
        activity.sendBroadcast(intent);
    }

    // 开始扫描
    public final void sendStartScan() {
        String action = "com.scan.onStartScan";
        Intent intent = new Intent(action);
        activity.sendBroadcast(intent);
    }

    // 停止扫描
    public final void sendEndScan() {
        String action = "com.scan.onEndScan";
        Intent intent = new Intent(action);
        activity.sendBroadcast(intent);
    }

}
