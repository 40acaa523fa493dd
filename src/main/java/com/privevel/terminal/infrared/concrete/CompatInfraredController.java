/*
 * Listens for barcode results broadcast under several scanner actions and forwards any non-empty
 * text to the inherited onScanResult. registerReceiver builds the receiver and its filter
 * together. The receiver chooses the extra key from the action: EXTRA_SCAN_DATA for
 * ACTION_BAR_SCAN, otherwise "data" and then "scannerdata". Key events go straight to the base
 * class.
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

public class CompatInfraredController extends BaseInfraredController {

    /**
     * Holds the receiver created in registerReceiver and stays null until that method runs.
     */
    public BroadcastReceiver receiver;

    public CompatInfraredController(Activity context, int outputMode) {
        super(context, outputMode);
    }

    @Override
    public void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String extra = null;
                // An action outside these cases leaves extra null, so data is null and the
                // broadcast is ignored.
                switch (action) {
                    case "ACTION_BAR_SCAN":
                        extra = "EXTRA_SCAN_DATA";
                        if (!intent.hasExtra("EXTRA_SCAN_DATA")) {
                            extra = null;
                        }
                        break;
                    case "com.android.server.scannerservice.broadcast.seuic":
                    case "com.android.server.aa":
                    case "com.scanner.broadcast":
                    case "com.android.server.scannerservice.broadcast":
                        // Example: an intent on com.scanner.broadcast that carries only
                        // scannerdata fails the first check and falls to the second key, whose
                        // value is then used.
                        extra = "data";
                        if (!intent.hasExtra("data")) {
                            extra = "scannerdata";
                            if (!intent.hasExtra("scannerdata")) {
                                extra = null;
                            }
                        }
                        break;
                }
                String data = extra != null ? intent.getStringExtra(extra) : null;
                LogUtil.info("CompatController", "action = " + action + ", data = " + data);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                onScanResult(data);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.server.scannerservice.broadcast");
        intentFilter.addAction("com.scanner.broadcast");
        intentFilter.addAction("ACTION_BAR_SCAN");
        intentFilter.addAction("com.android.server.aa");
        intentFilter.addAction("com.android.server.scannerservice.broadcast.seuic");
        intentFilter.addAction("com.android.server.scannerservice.broadcast");
        // Highest filter priority, so this receiver gets ordered broadcasts before receivers with
        // lower priority.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // The overload that takes flags exists from API 26. RECEIVER_EXPORTED lets broadcasts sent
        // by other apps, such as the scanner service, reach this receiver.
        if (Build.VERSION.SDK_INT >= 26) {
            activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return super.onKeyEvent(event);
    }
}
