package com.privevel.blue.whale.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.privevel.blue.whale.bean.v2.fromJs.ReqBean;
import com.privevel.blue.whale.bean.v2.toJs.register.RespRegistEventBean;

import app.webview.WebController;

/**
 * Wi-Fi switched on or off.
 */
public class WifiChangedReceiver extends EventReceiver {
    public WifiChangedReceiver(Activity activity, ReqBean reqBean, String eventName, WebController webBusiness) {
        super(activity, reqBean, eventName, webBusiness);
    }

    @Override
    protected IntentFilter getFilter() {
        return new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED) {
            send(new RespRegistEventBean.StatusEvent(state == WifiManager.WIFI_STATE_ENABLED));
        }
    }
}
