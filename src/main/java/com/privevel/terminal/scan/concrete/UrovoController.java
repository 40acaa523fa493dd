/*
 * Drives the Urovo scan engine through ScanManager. open() powers the scanner, sets output mode 0
 * and host triggering, and close() stops decoding and powers it down. Decoded data arrives as a
 * broadcast, whose action is read from the scanner's settings, and goes to dispatchScan. startScan
 * restarts decoding for normal scans. A back key pressed during an infrared scan cancels that scan
 * with a null result.
 */
package com.privevel.terminal.scan.concrete;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.device.scanner.configuration.Triggering;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.callback.ResultCallback;
import app.device.DeviceController;
import device.BaseDevice;
import scan.ScanController;

public class UrovoController extends ScanController {

    public final ScanManager scanManager;

    public UrovoController(Activity activity, int keyCode) {
        super(activity, keyCode);
        scanManager = new ScanManager();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        final BaseDevice driver = DeviceController.getInstance().driver;
        // Without a driver the event is reported unhandled and the parent is never asked.
        if (null == driver) {
            return false;
        }
        // 部分机器是Urovo机器 但是当红外扫码头存在时 键盘事件也有扫码事件
        if (driver.hasInfrareScan(activity) && scanManager.getScannerState() && isScanEnabled()) {
            if (infraredCallback != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (null != infraredCallback) {
                        // The callback gets null before stopScan runs, so callers see a cancel as
                        // a null barcode.
                        infraredCallback.onResult(null);
                    }
                    // 停止扫码
                    stopScan(infraredCallback);
                    return true;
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
                byte[] data = intent.getByteArrayExtra("barcode");
                // The length defaults to 0 when absent, which gives an empty string, and that
                // broadcast is dropped.
                int length = intent.getIntExtra("length", 0);
                String barcode = new String(data, 0, length);
                if (TextUtils.isEmpty(barcode)) {
                    return;
                }
                dispatchScan(barcode);
            }
        };
        IntentFilter filter = new IntentFilter();
        int[] attributes = {200000, 200002};
        // 这里只是利用广播来接受数据。
        String[] value_buf = scanManager.getParameterString(attributes);
        if (value_buf != null && value_buf[0] != null && !value_buf[0].equals("")) {
            filter.addAction(value_buf[0]);
        } else {
            filter.addAction("android.intent.ACTION_DECODE_DATA");// 默认输出Action
        }
        // Registered as exported because the decode broadcast comes from outside this app.
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void enableScan2(boolean enable) {
        super.enableScan2(enable);
    }

    @Override
    public void open() {
        super.open();
        // The scanner is opened before output mode and triggering are set, so the parameter writes
        // reach an open engine.
        scanManager.openScanner();
        scanManager.switchOutputMode(0);
        setTriggering(Triggering.HOST);
    }

    @Override
    public void close() {
        super.close();
        // Decoding is stopped before the scanner is closed.
        scanManager.stopDecode();
        scanManager.closeScanner();
    }

    @Override
    public void startScan(ResultCallback<String> callback, boolean normal) {
        super.startScan(callback, normal);
        new StringBuilder().append("getScannerState ").append(scanManager.getScannerState());
        if (normal) {
            // Stopping, pausing 100 ms, then starting restarts any decode already running; an
            // interrupted pause is only printed, and decoding still starts.
            scanManager.stopDecode();

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            scanManager.startDecode();
        }
    }

    @Override
    public void stopScan(ResultCallback<String> callback) {
        super.stopScan(callback);
        scanManager.stopDecode();

    }

    /**
     * Writes the trigger mode as integer property 8; open() sets it to HOST before any scan
     * starts.
     */
    public final void setTriggering(Triggering triggering) {
        // 8: 触发模式参数
        int[] properties = {8};
       /*
		 * The property value need be type integer
	   */
        int[] values = {triggering.toInt()};
        scanManager.setParameterInts(properties, values);
    }
}
