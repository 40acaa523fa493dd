/*
 * Drives a scanner service through broadcasts and reads its results back from broadcasts.
 * registerReceiver listens on three actions and forwards the "data" or "scannerdata" string extra
 * to onScanResult when it is non-empty. setEnable mirrors the enabled flag to the service. start
 * either triggers a scan with end, a short pause and then start, or, when not opening, tells the
 * service which action and extra key to broadcast results under. That action and key match what
 * the receiver reads.
 */
package com.privevel.terminal.infrared.concrete;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import controller.BaseInfraredController;
import listener.ScanDataListener;
import app.util2.LogUtil;

public class SeuicInfraredController extends BaseInfraredController {

    public SeuicInfraredController(Activity context, int outputMode) {
        super(context, outputMode);
    }

    @Override
    public void registerReceiver() {
        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.info("SeuicController", action);
                String extra = null;
                // The "data" key wins when both extras are present. With neither, data stays null
                // and the broadcast is dropped.
                if (intent.hasExtra("data")) {
                    extra = "data";
                } else if (intent.hasExtra("scannerdata")) {
                    extra = "scannerdata";
                }
                String data = extra != null ? intent.getStringExtra(extra) : null;
                LogUtil.info("SeuicController", "action = " + action + ", data = " + data);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                onScanResult(data);
            }
        };

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.android.server.aa");
        intentFilter.addAction("com.android.server.scannerservice.broadcast.seuic");
        intentFilter.addAction("com.android.server.scannerservice.broadcast");
        intentFilter.setPriority(Integer.MAX_VALUE);
        if (Build.VERSION.SDK_INT >= 26) {
            activity.registerReceiver(dataReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(dataReceiver, intentFilter);
        }
        LogUtil.info("SeuicController", "registerReceiver");
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);

        sendEnabledBroadcast(enable);
    }

    @Override
    public void start(ScanDataListener listener, boolean needOpen) {
        super.start(listener, needOpen);

        // The end broadcast and the 100 ms pause come before start, so each trigger begins from a
        // stopped scan.
        if (needOpen) {
            sendEndScanBroadcast();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendStartScanBroadcast();
        } else {
            // Configures the service to broadcast on the seuic action with the scannerdata key,
            // both of which the receiver from registerReceiver accepts.
            sendActionBarcodeBroadcast("com.android.server.scannerservice.broadcast.seuic");
            sendKeyBarcodeBroadcast("scannerdata");
        }
    }

    @Override
    public void stop(ScanDataListener listener) {
        super.stop(listener);
    }

    /**
     * Both settings senders build on this action and differ only in the extra they add.
     */
    public final Intent createSettingsIntent() {
        return new Intent("com.android.scanner.service_settings");
    }

    public final void sendKeyBarcodeBroadcast(String s1) {
        Intent localIntent = createSettingsIntent().putExtra("key_barcode_broadcast", s1);
        activity.sendBroadcast(localIntent);
    }

    public final void sendActionBarcodeBroadcast(String s1) {
        Intent localIntent = createSettingsIntent().putExtra("action_barcode_broadcast", s1);
        activity.sendBroadcast(localIntent);
    }

    /**
     * The value of off is passed unchanged as the enabled extra, and setEnable passes its enable
     * flag here, so true means enabled.
     */
    public final void sendEnabledBroadcast(boolean off) {
        Intent localIntent = new Intent("com.android.scanner.ENABLED");
        localIntent.putExtra("enabled", off);
        activity.sendBroadcast(localIntent);
    }

    public final void sendStartScanBroadcast() {
        Intent localIntent = new Intent("com.scan.onStartScan");
        activity.sendBroadcast(localIntent);
    }

    public final void sendEndScanBroadcast() {
        Intent localIntent = new Intent("com.scan.onEndScan");
        activity.sendBroadcast(localIntent);
    }
}
