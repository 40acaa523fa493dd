package com.privevel.blue.whale.receiver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.privevel.blue.whale.bean.v2.fromJs.ReqBean;
import com.privevel.blue.whale.bean.v2.toJs.register.RespRegistEventBean;

import app.webview.WebController;

/**
 * Bluetooth switched on or off.
 */
public class BluetoothChangedReceiver extends EventReceiver {
    public BluetoothChangedReceiver(Activity activity, ReqBean reqBean, String eventName, WebController webBusiness) {
        super(activity, reqBean, eventName, webBusiness);
    }

    @Override
    protected IntentFilter getFilter() {
        return new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
            send(new RespRegistEventBean.StatusEvent(state == BluetoothAdapter.STATE_ON));
        }
    }
}
