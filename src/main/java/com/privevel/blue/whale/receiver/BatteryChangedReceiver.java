package com.privevel.blue.whale.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.privevel.blue.whale.bean.v2.fromJs.ReqBean;
import com.privevel.blue.whale.bean.v2.toJs.register.RespRegistEventBean;

import app.webview.WebController;

/**
 * Battery status (BatteryManager.BATTERY_STATUS_*) and level in percent.
 */
public class BatteryChangedReceiver extends EventReceiver {
    public BatteryChangedReceiver(Activity activity, ReqBean reqBean, String eventName, WebController webBusiness) {
        super(activity, reqBean, eventName, webBusiness);
    }

    @Override
    protected IntentFilter getFilter() {
        return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        send(new RespRegistEventBean.BatteryEvent(status, scale > 0 ? level * 100 / scale : level));
    }
}
