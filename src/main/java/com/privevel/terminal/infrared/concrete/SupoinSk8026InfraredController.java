/*
 * Runs a scan service through ordered broadcasts and takes its results from ACTION_BAR_SCAN
 * broadcasts. When asked to open, start sends a single decode trigger. Otherwise it makes sure the
 * service app is running and sends its settings: voice and vibrate on, continuous mode off, scan
 * button on. Each non-empty EXTRA_SCAN_DATA string goes to onScanResult and is followed by
 * stop(null).
 */
package com.privevel.terminal.infrared.concrete;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import controller.BaseInfraredController;
import listener.ScanDataListener;
import app.util2.LogUtil;

public class SupoinSk8026InfraredController extends BaseInfraredController {

    public SupoinSk8026InfraredController(
            Activity context,
            int outputMode
    ) {
        super(context, outputMode);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return super.onKeyEvent(event);
    }

    @Override
    public void registerReceiver() {
        logDebug("doRegisterReceiver");
        dataReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only EXTRA_SCAN_DATA is read. A missing or empty value ends handling, so no stop
                // is issued.
                String data = intent.getStringExtra("EXTRA_SCAN_DATA");
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                onScanResult(data);
                LogUtil.info("SupoinSk8026Controller", "action = " + action + ", data = " + data);
                // Passes null as the listener to stop once a result has been delivered.
                stop(null);
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_BAR_SCAN");
        if (Build.VERSION.SDK_INT >= 26) {
            activity.registerReceiver(dataReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(dataReceiver, filter);
        }
    }

    @Override
    public void start(ScanDataListener listener, boolean needOpen) {
        logDebug("start, openInfrare = " + needOpen);
        super.start(listener, needOpen);

        if (needOpen) {
            startDecode();
        } else {
            // The settings below are sent right after startScanService, whether it launched the
            // app or found the service already running.
            startScanService();
            setVoice(true);
            setVibrate(true);
            setContinue(false);
            setScanBtnEnable(true);
        }
    }

    @Override
    public void stop(ScanDataListener listener) {
        super.stop(listener);
    }

    public final void logDebug(String log) {
        LogUtil.info("SupoinSk8026Controller", log);
    }

    /**
     * Each setter sends its flag as scan_para on its own action, as an ordered broadcast that
     * requires no permission of its receivers.
     */
    public final void setContinue(boolean enable) {
        logDebug("setContinue " + enable);
        Intent intent = new Intent("com.android.scanservice.continue");
        intent.putExtra("scan_para", enable);
        activity.sendOrderedBroadcast(intent, null);
    }

    public void setScanBtnEnable(boolean enable) {
        logDebug("setScanBtnEnable " + enable);
        Intent intent = new Intent("com.android.scanservice.scanbtnenable");
        intent.putExtra("scan_para", enable);
        activity.sendOrderedBroadcast(intent, null);
    }

    public final void setVibrate(boolean enable) {
        logDebug("setVibrate " + enable);
        Intent intent = new Intent("com.android.scanservice.vibrate");
        intent.putExtra("scan_para", enable);
        activity.sendOrderedBroadcast(intent, null);
    }

    public final void setVoice(boolean enable) {
        logDebug("setVoice " + enable);
        Intent intent = new Intent("com.android.scanservice.voice");
        intent.putExtra("scan_para", enable);
        activity.sendOrderedBroadcast(intent, null);
    }

    public void startDecode() {
        logDebug("startDecode");
        // The trigger is carried by the action alone. The null second argument leaves the intent
        // without a data URI.
        Intent localIntent = new Intent("com.android.action.KEYCODE_MUTE_KEYDOWN", null);
        activity.sendOrderedBroadcast(localIntent, null);
    }

    public void startScanService() {
        logDebug("startScanService");
        // Nothing to do when the scan service is already running
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) activity.getSystemService("activity"))
                .getRunningServices(100)) {
            if (info.service.getClassName().equalsIgnoreCase("com.android.jscan.ScanService")) {
                return;
            }
        }
        Intent localIntent = activity.getPackageManager().getLaunchIntentForPackage("com.android.jscan");
        // When the package has no launch intent, a bare intent whose action is the package name is
        // used instead. startActivity is called either way, with isLaunchApp set to true.
        if (localIntent == null) {
            localIntent = new Intent("com.android.jscan");
        }
        localIntent.putExtra("isLaunchApp", true);
        activity.startActivity(localIntent);
    }

}
