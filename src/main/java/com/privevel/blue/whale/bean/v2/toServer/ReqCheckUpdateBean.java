/*
 * Update-check request body holding the app version read from the Context and a file id taken from
 * the app config default.
 */
package com.privevel.blue.whale.bean.v2.toServer;

import android.content.Context;

import app.bean.JsonBean2;

import appinfo.AppInfo;

public class ReqCheckUpdateBean extends JsonBean2 {
  public String version;
  private String fileId = AppInfo.config.defaultFileId;
  public ReqCheckUpdateBean(Context context) {
    this.version = AppInfo.getVersion(context);
  }
  
  /**
   * Wraps the parent's string form in square brackets, so X becomes [X].
   */
  @Override
  public String toString() {
    return "[" + super.toString() + "]";
  }
}
