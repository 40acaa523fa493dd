package com.privevel.blue.whale.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.privevel.blue.whale.bean.v2.fromJs.ReqBean;
import com.privevel.blue.whale.bean.v2.toJs.RespSuccessBean;
import com.privevel.blue.whale.bean.v2.toJs.register.RespRegistEventBean;

import app.webview.WebController;

/**
 * A change the page registered for (registEvent): while registered, each change is sent to the
 * request's success function as a further result (info = true) named by eventName.
 */
public abstract class EventReceiver extends BroadcastReceiver {
    public final Activity activity;
    public final ReqBean reqBean;
    public final String eventName;
    public final WebController webBusiness;
    private boolean registered;

    public EventReceiver(Activity activity, ReqBean reqBean, String eventName, WebController webBusiness) {
        this.activity = activity;
        this.reqBean = reqBean;
        this.eventName = eventName;
        this.webBusiness = webBusiness;
    }

    protected abstract IntentFilter getFilter();

    public void register() {
        activity.registerReceiver(this, getFilter());
        registered = true;
    }

    public void unregister() {
        if (registered) {
            registered = false;
            activity.unregisterReceiver(this);
        }
    }

    protected void send(Object event) {
        RespSuccessBean resp = new RespSuccessBean(reqBean.randomNum, true, new RespRegistEventBean(eventName, event));
        webBusiness.callJs(reqBean.success, resp.toString());
    }
}
