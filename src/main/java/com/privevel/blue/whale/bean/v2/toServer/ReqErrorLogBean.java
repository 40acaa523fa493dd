/*
 * Error-report request body filled in by one constructor call: it stamps the current time, maps an
 * Android log priority to a level name, and collects the uuid, app version name, device name and
 * local IP.
 */
package com.privevel.blue.whale.bean.v2.toServer;

import android.content.Context;
import android.util.Log;

import app.bean.JsonBean2;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util2.AppInfoUtil;
import app.util2.DeviceUtil;

import appinfo.AppInfo;

import app.util3.PingUtil;

public class ReqErrorLogBean extends JsonBean2 {
  private static final String WARN = "WARN";
  private static final String ERROR = "ERROR";
  private static final String FATAL = "FATAL";
  private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  public String deviceModel;
  public String deviceVersion;
  public String errorTime;
  public String errorMsg;
  public String deviceIp;
  public String errorLevel;
  public String uuid;
  public ReqErrorLogBean(Context context, String msg, int level) {
    this.uuid = AppInfo.getUuid(context);
    // SimpleDateFormat is not thread-safe, so the shared static formatter is locked while one
    // thread formats with it.
    synchronized (sdf) {
      errorTime = sdf.format(new Date());
    }
    errorMsg = msg;
    // Only Log.ERROR and Log.ASSERT get their own names, ERROR and FATAL; every other priority,
    // including Log.WARN and Log.DEBUG, is reported as WARN.
    switch (level) {
      case Log.ERROR:
        errorLevel = ERROR;
        break;
      case Log.ASSERT:
        errorLevel = FATAL;
        break;
      default:
        errorLevel = WARN;
    }
    deviceVersion = AppInfoUtil.getVersionName(context);
    deviceModel = DeviceUtil.getDeviceName();
    deviceIp = PingUtil.getLocalIp();
  }
  
}
