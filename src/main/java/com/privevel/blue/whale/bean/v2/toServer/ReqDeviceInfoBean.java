/*
 * Device-info request body holding the fixed os value android plus the app version and uuid, both
 * read from AppInfo when it is constructed.
 */
package com.privevel.blue.whale.bean.v2.toServer;

import android.content.Context;

import app.bean.JsonBean2;

import java.util.Map;

import appinfo.AppInfo;

public class ReqDeviceInfoBean extends JsonBean2 {
  public String os = "android";
  public String version;
  public String uuid;
  public ReqDeviceInfoBean(Context context) {
    this.version = AppInfo.getVersion(context);
    this.uuid = AppInfo.getUuid(context);
  }
  
  /**
   * Reads the uuid from AppInfo again only when it has been set to null, for example after
   * setUUID(null), and keeps the result.
   */
  public String getUUID(Context context) {
    if (uuid == null) {
      uuid = AppInfo.getUuid(context);
    }
    return uuid;
  }
  
  public void setUUID(String uuid) {
    this.uuid = uuid;
  }
  
  @Override
  public Map<String, Object> toMap() {
    return super.toMap();
  }
}
