/*
 * Receives barcode text from datawedge and generic scanner broadcasts and forwards any non-empty
 * value to onScanResult. setEnable also turns the datawedge scanner input plugin on or off. The
 * receiver tries the datawedge data_string extra first, then "data", then "scannerdata".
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

import controller.BaseInfraredController;
import app.util2.LogUtil;

public class ZebraInfraredController extends BaseInfraredController {

    public ZebraInfraredController(Activity context, int outputMode) {
        super(context, outputMode);
    }

    /**
     * Sends ENABLE_PLUGIN or DISABLE_PLUGIN as the scanner-input-plugin extra on the datawedge API
     * action. Nothing here checks whether it took effect.
     */
    private void sendPluginToggle(boolean isEnable) {
        final String BROADCAST_ACTION = "com.symbol.datawedge.api.ACTION";
        final String EXTRA_KEY = "com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN";

        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra(EXTRA_KEY, isEnable ? "ENABLE_PLUGIN" : "DISABLE_PLUGIN");
        activity.sendBroadcast(intent);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return super.onKeyEvent(event);
    }

    @Override
    public void registerReceiver() {
        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String data = intent.getStringExtra("com.symbol.datawedge.data_string");
                // Each fallback runs only when the previous key is absent. An empty string found
                // earlier still stops the search and is then dropped.
                if (data == null) {
                    data = intent.getStringExtra("data");
                }
                if (data == null) {
                    data = intent.getStringExtra("scannerdata");
                }
                LogUtil.info("ZebraController", "action = " + action + ", data = " + data);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                onScanResult(data);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.symbol.datawedge.DWDEMO");
        intentFilter.addAction("com.android.server.scannerservice.broadcast");
        intentFilter.addAction("com.scanner.broadcast");
        if (Build.VERSION.SDK_INT >= 26) {
            activity.registerReceiver(dataReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(dataReceiver, intentFilter);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);

        // Sent after the base flag is updated, on every call, including repeated calls with the
        // same value.
        sendPluginToggle(enable);
    }
}
