/*
 * Listens for barcode broadcasts from several scanner actions used on different handheld devices,
 * picks the extra that carries the text, and passes any non-empty result to ScanController's
 * dispatchScan. createReceiver builds the receiver and registers it on the activity. Key handling
 * is left entirely to the parent class.
 */
package com.privevel.terminal.scan.concrete;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.util2.LogUtil;

import scan.ScanController;

/**
 *  兼容型PDA扫码控制器
 */

public class CompatController extends ScanController {

    public CompatController(Activity activity, int requestCode) {
        super(activity, requestCode);
    }

    @Override
    public void createReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String key2 = null;
                // The action decides which extra to read. ACTION_BAR_SCAN uses EXTRA_SCAN_DATA.
                // The other four actions try data, then scannerdata. Any action not listed leaves
                // key2 null, so no text is read.
                switch (action) {
                    case "ACTION_BAR_SCAN":
                        if (intent.hasExtra("EXTRA_SCAN_DATA")) {
                            key2 = "EXTRA_SCAN_DATA";
                        } else {
                            key2 = null;
                        }
                        break;
                    case "com.android.server.scannerservice.broadcast":
                    case "com.scanner.broadcast":
                    case "com.android.server.aa":
                    case "com.android.server.scannerservice.broadcast.seuic":
                        if (intent.hasExtra("data")) {
                            key2 = "data";
                        } else if (intent.hasExtra("scannerdata")) {
                            key2 = "scannerdata";
                        } else {
                            key2 = null;
                        }
                        break;
                }
                String data = key2 == null ? null : intent.getStringExtra(key2);
                LogUtil.info("CompatController", "action = " + action + ", data = " + data);
                // A missing or empty string ends the handling here, so only non-empty text reaches
                // dispatchScan.
                if (TextUtils.isEmpty(data)) return;
                dispatchScan(data);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.server.scannerservice.broadcast");
        filter.addAction("com.scanner.broadcast");
        filter.addAction("ACTION_BAR_SCAN");
        filter.addAction("com.android.server.aa");
        filter.addAction("com.android.server.scannerservice.broadcast.seuic");
        filter.addAction("com.android.server.scannerservice.broadcast");
        // Maximum priority puts this receiver first when the broadcast is ordered.
        // RECEIVER_EXPORTED lets broadcasts sent by other apps, such as a scanner service, reach
        // it.
        filter.setPriority(Integer.MAX_VALUE);
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        boolean result = super.handleKeyEvent(event);
        return result;
    }

}
