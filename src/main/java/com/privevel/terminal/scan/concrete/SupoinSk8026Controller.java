/*
 * Drives a scanner through ordered broadcasts to the device's scan service and receives results on
 * ACTION_BAR_SCAN. startScan(…, false) applies a default setup: it makes sure the
 * com.android.jscan service is running, turns sound and vibration on, turns the continue flag off
 * and enables the scan button. startScan(…, true) sends the decode trigger. Each non-empty result
 * is dispatched, logged, and followed by stopScan(null) on this controller.
 */
package com.privevel.terminal.scan.concrete;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.callback.ResultCallback;
import app.util2.LogUtil;

import scan.ScanController;

/**
 *  Sk8026扫码控制器
 */

public class SupoinSk8026Controller extends ScanController {

    public SupoinSk8026Controller(Activity activity, int requestCode) {
        super(activity, requestCode);
    }

    @Override
    public void createReceiver() {
        logDebug("doRegisterReceiver");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only EXTRA_SCAN_DATA is read. A missing extra gives null, which returns before
                // dispatch and before stopScan.
                String data = intent.getStringExtra("EXTRA_SCAN_DATA");
                if(TextUtils.isEmpty(data)) return;
                dispatchScan(data);
                LogUtil.info("SupoinSk8026Controller", "action = " + action + ", data = " + data);
                // The outer class is named because this runs inside the anonymous receiver. A null
                // callback is passed to the parent's stopScan.
                SupoinSk8026Controller.this.stopScan(null);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_BAR_SCAN");
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        boolean result = super.handleKeyEvent(event);
        return result;
    }

    @Override
    public void startScan(ResultCallback<String> callback, boolean start) {
        logDebug("start, openInfrare = " + start);
        super.startScan(callback, start);
        // With start true, only the decode trigger is sent. With start false, nothing is scanned
        // and only the default settings are sent.
        if(start) {
            startDecode();
        }
        else {
            // 默认配置
            startScanService();
            setVoice(true);
            setVibrate(true);
            setContinue(false);
            setScanBtnEnable(true);
        }
    }

    @Override
    public void stopScan(ResultCallback<String> callback) {
        super.stopScan(callback);
    }

    public final void logDebug(String msg){
        LogUtil.info("SupoinSk8026Controller", msg);
    }

    /**
     * Each setter sends its own action carrying a boolean in the scan_para extra, as an ordered
     * broadcast with no receiver permission.
     */
    public final void setContinue(boolean bState) {
        logDebug("setContinue " + bState);
        Intent intent = new Intent("com.android.scanservice.continue");
        intent.putExtra("scan_para", bState);
        activity.sendOrderedBroadcast(intent, null);
    }

    public void setScanBtnEnable(boolean bEnable) {
        logDebug("setScanBtnEnable " + bEnable);
        Intent intent = new Intent("com.android.scanservice.scanbtnenable");
        intent.putExtra("scan_para", bEnable);
        activity.sendOrderedBroadcast(intent, null);
    }

    // 振动
    public final void setVibrate(boolean bState) {
        logDebug("setVibrate " + bState);
        Intent intent = new Intent("com.android.scanservice.vibrate");
        intent.putExtra("scan_para", bState);
        activity.sendOrderedBroadcast(intent, null);
    }

    // 提示音
    public final void setVoice(boolean bState) {
        logDebug("setVoice " + bState);
        Intent intent = new Intent("com.android.scanservice.voice");
        intent.putExtra("scan_para", bState);
        activity.sendOrderedBroadcast(intent, null);
    }

    public void startDecode() {
        logDebug("startDecode");
        // The decode trigger is an action with no data and no extras.
        Intent intent = new Intent("com.android.action.KEYCODE_MUTE_KEYDOWN", null);
        activity.sendOrderedBroadcast(intent, null);
    }

    public void startScanService() {
        logDebug("startScanService");
        Boolean scanServiceIsAliveFlag = false;
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // 遍历service，判断是否已经在启动需启动的服务
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(100)) {
            if (service.service.getClassName().equalsIgnoreCase("com.android.jscan.ScanService"))
            {
                scanServiceIsAliveFlag = true;
                break;
            }
        }
        // scan service没有启动，需要启动一下
        if(!scanServiceIsAliveFlag){
            PackageManager packageManager = activity.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.android.jscan");
            if (intent == null) {
                intent = new Intent("com.android.jscan");
                intent.putExtra("isLaunchApp", true);
            } else {
                intent.putExtra("isLaunchApp", true);
            }
            activity.startActivity(intent);
        }
    }

}
