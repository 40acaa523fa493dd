package com.privevel.terminal.scan.concrete;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.util2.LogUtil;

import scan.ScanController;

/**
 *  Zebra (DataWedge) 扫码控制器
 */
public class ZebraController extends ScanController {

    public ZebraController(Activity activity, int keyCode) {
        super(activity, keyCode);
    }

    private void sendPluginToggle(boolean isEnable) {
        final String BROADCAST_ACTION = "com.symbol.datawedge.api.ACTION";
        final String EXTRA_KEY = "com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN";

        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra(EXTRA_KEY, isEnable ? "ENABLE_PLUGIN" : "DISABLE_PLUGIN");
        activity.sendBroadcast(intent);
    }

    @Override
    public void createReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String data = intent.getStringExtra("com.symbol.datawedge.data_string");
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
                dispatchScan(data);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.symbol.datawedge.DWDEMO");
        intentFilter.addAction("com.android.server.scannerservice.broadcast");
        intentFilter.addAction("com.scanner.broadcast");
        activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void enableScan2(boolean enable) {
        super.enableScan2(enable);

        sendPluginToggle(enable);
    }
}
