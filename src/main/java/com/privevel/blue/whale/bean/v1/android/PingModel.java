/*
 * Builds the ping command line for one target from a PingBean. The special ip "gateway" becomes
 * the device's gateway address, and the run count is kept in the inherited statistics.
 */
package com.privevel.blue.whale.bean.v1.android;

import android.content.Context;

import com.privevel.blue.whale.bean.v1.fromJs.PingBean;

import app.util3.PingUtil;
import app.util2.LogUtil;
import app.util2.NetworkUtils;

public class PingModel extends StatisticsModel {

    private static final String TAG = "PingModel";
    private static final String PING = "ping";
    private static final String GATEWAY = "gateway";

    public String parameter;
    public String ip;
    public String result;

    public PingModel(Context context, PingBean ping) {
        this.parameter = ping.parameter;
        if (GATEWAY.equals(ping.ip)) {
            ip = NetworkUtils.getGatewayIp(context);
            LogUtil.info(TAG, "gateway = " + ip);
            if (ip == null) {
                ip = "0.0.0.0";
            }
        } else {
            this.ip = ping.ip;
        }
        count = PingUtil.pingCount(parameter);
        // -c 1 表示每次只ping一次
        String command = parameter.replaceAll("-c\\s+\\d+", "-c 1");
        int timeout = PingUtil.pingTimeout(parameter);
        if (!command.contains("-W")) {
            command += " -W " + timeout;
        }
        result = PING + " "
                + command
                + " " + ip;
    }
}
