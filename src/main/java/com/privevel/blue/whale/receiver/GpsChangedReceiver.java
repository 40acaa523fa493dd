package com.privevel.blue.whale.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.privevel.blue.whale.bean.v2.fromJs.ReqBean;
import com.privevel.blue.whale.bean.v2.toJs.register.RespRegistEventBean;

import app.webview.WebController;

/**
 * The GPS provider switched on or off.
 */
public class GpsChangedReceiver extends EventReceiver {
    public GpsChangedReceiver(Activity activity, ReqBean reqBean, String eventName, WebController webBusiness) {
        super(activity, reqBean, eventName, webBusiness);
    }

    @Override
    protected IntentFilter getFilter() {
        return new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        send(new RespRegistEventBean.StatusEvent(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)));
    }
}
