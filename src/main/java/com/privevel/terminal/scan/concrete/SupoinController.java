/*
 * Controls a scanner through the vendor ReaderManager singleton together with a broadcast
 * receiver. open activates the reader, enables its scan key, sets output mode 2 and end-char mode
 * 3, and turns sound on. startScan(…, true) fetches the manager again and begins decoding. Each
 * result that arrives by broadcast is dispatched, and then decoding is stopped. handleKeyEvent
 * lets a back-key press end an active infrared scan. The manager is fetched again in enableScan2
 * and startScan, and each method checks it for null before use.
 */
package com.privevel.terminal.scan.concrete;

import dialog.LoadingDialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.callback.ResultCallback;
import app.device.DeviceController;
import app.util2.LogUtil;

import com.android.scanner.impl.ReaderManager;

import device.BaseDevice;

import scan.ScanController;

/**
 * Supoin扫码控制器
 */

public class SupoinController extends ScanController {

    // 是否启用红外扫描(默认使用原厂库扫描)
    public final boolean useInfrared;
    public ReaderManager readerManager;
    public final LoadingDialog scanFilter = null;

    public SupoinController(Activity activity, int requestCode) {
        super(activity, requestCode);
        useInfrared = false;
        readerManager = ReaderManager.getInstance();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        BaseDevice driver = DeviceController.getInstance().driver;
        LogUtil.info("SupoinController", "device = " + driver + ", hasInfrareScan = " + driver.hasInfrareScan(activity) + ", isEnable = " + isScanEnabled());
        // The key is taken only when all of these hold: the driver reports infrared scanning, a
        // manager exists, scanning is enabled, infraredCallback is set, the key is BACK on
        // ACTION_DOWN and the reader is active. The callback then receives null instead of a
        // barcode, stopScan runs, and true consumes the event. Every other case, including the
        // matching key-up, goes to the parent.
        if (driver.hasInfrareScan(activity) && readerManager != null && isScanEnabled()) {
            if (infraredCallback != null) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && readerManager.GetActive()) {
                        infraredCallback.onResult(null);
                        stopScan(infraredCallback);
                        return true;
                    }
                }
            }
        }
        return super.handleKeyEvent(event);
    }

    @Override
    public void createReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String data = null;
                if (intent.hasExtra("data")) {
                    data = intent.getStringExtra("data");
                } else if (intent.hasExtra("scannerdata")) {
                    data = intent.getStringExtra("scannerdata");
                }
                LogUtil.info("SupoinController", "action = " + action + ", data = " + data);
                if(TextUtils.isEmpty(data)) return;
                dispatchScan(data);
                // Stopping decoding after each dispatched result ends the scan that produced it.
                // Empty broadcasts return earlier and leave decoding running.
                if (readerManager != null) readerManager.stopScanAndDecode();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.server.scannerservice.broadcast");
        filter.addAction("com.scanner.broadcast");
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void enableScan2(boolean enable) {
        super.enableScan2(enable);
        // The singleton is fetched again before the scan key is toggled, so enabling works even if
        // it was null at construction.
        readerManager = ReaderManager.getInstance();
        if(readerManager != null) readerManager.setEnableScankey(enable);
    }

    @Override
    public void open() {
        super.open();
        if(readerManager == null) return;
        // Each reader setting is written only when it differs from the current value; sound is
        // always switched on.
        if(!readerManager.GetActive()){
            readerManager.SetActive(true);
        }
        if(!readerManager.isEnableScankey()){
            readerManager.setEnableScankey(true);
        }
        if(readerManager.getOutPutMode() != 2){
            // 设置输出模式
            readerManager.setOutPutMode(2);
        }
        if(readerManager.getEndCharMode() != 3){
            readerManager.setEndCharMode(3);
        }
        readerManager.turnOnorOffSound(true);
    }

    @Override
    public void close() {
        super.close();
        if(readerManager == null) return;
        // After the parent closes, any decode still running is stopped.
        readerManager.stopScanAndDecode();
    }

    @Override
    public void startScan(ResultCallback<String> callback, boolean start) {
        super.startScan(callback, start);
        // With start false only the parent runs. With start true, output mode 2 and the active
        // state are ensured before decoding begins.
        readerManager = ReaderManager.getInstance();
        if(readerManager == null) return;
        if(start) {
            if(readerManager.getOutPutMode() != 2){
                // 设置输出模式
                readerManager.setOutPutMode(2);
            }
            if(!readerManager.GetActive()){
                readerManager.SetActive(true);
            }
            readerManager.beginScanAndDeocde();
        }
    }

    @Override
    public void stopScan(ResultCallback<String> callback) {
        super.stopScan(callback);
    }

}
