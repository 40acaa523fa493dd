/*
 * Log-file upload request: the constructor copies an existing log file to a uuid-tagged path and
 * records the level, uuid and IP, and the getters turn uuid, IP and that copy into multipart parts
 * or maps for sending. The copy belongs to this object. Call release after the upload to delete
 * it, and not before the parts from toPartList are sent, since the file part refers to the copy on
 * disk.
 */
package com.privevel.blue.whale.bean.v2.toServer;

import android.content.Context;

import app.bean.JsonBean2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import appinfo.AppInfo;

import app.util3.FileUtil;
import app.util3.PingUtil;

public class ReqLogFileBean extends JsonBean2 {
  
  public static final String LEVEL_DEBUG = "DEBUG";
  public static final String LEVEL_INFO = "INFO";
  public static final String LEVEL_WARN = "WARN";
  public static final String LEVEL_ERROR = "ERROR";
  public String uuid;
  public String ip;
  public String errorLevel;
  public String error_file;
  
  public ReqLogFileBean(Context context, String file, String debug) {
    // debug must not be null; toUpperCase uses the default locale, so for example info becomes
    // INFO.
    this.errorLevel = debug.toUpperCase();
    this.uuid = AppInfo.getUuid(context);
    File error_file = new File(file);
    // A missing source leaves error_file null, which makes getErrorFilePart return null and
    // toPartList send only uuid and ip.
    if (!error_file.exists()) {
      this.error_file = null;
    } else {
      this.error_file = FileUtil.insertBeforeExtension(file, "_"+uuid);
      FileUtil.copyFile(file, this.error_file);
    }
    this.ip =  PingUtil.getLocalIp();
    // A null local IP is replaced by an empty string so the ip form part always has a value.
    if (this.ip == null) {
      this.ip = "";
    }
  }
  
  public MultipartBody.Part getErrorFilePart() {
    if (this.error_file == null) {
      return null;
    }
    File file = new File(this.error_file);
    //创建requestBody，class为okhttp3.RequestBody
    RequestBody requestBody =
        RequestBody.create(file, MediaType.parse("application/otcet-stream"));
    //创建MultipartBody.Part，class为okhttp3.MultipartBody.Part
    MultipartBody.Part part = MultipartBody.Part.createFormData("error_file", file.getName(), requestBody);
    return part;
  }
  
  public MultipartBody.Part getIpPart() {
    return MultipartBody.Part.createFormData("ip", this.ip);
  }
  
  public MultipartBody.Part getUuidPart() {
    return MultipartBody.Part.createFormData("uuid", this.uuid);
  }
  
  /**
   * Deletes the uuid-tagged copy made by the constructor, and does nothing when no copy was made.
   */
  public void release() {
    if (this.error_file == null) {
      return;
    }
    File file = new File(this.error_file);
    if (file.exists()) {
      file.delete();
    }
  }
  
  public List<MultipartBody.Part> toPartList() {
    List<MultipartBody.Part> list = new ArrayList<>();
    list.add(getUuidPart());
    list.add(getIpPart());
    MultipartBody.Part errorFilePart = getErrorFilePart();
    if (errorFilePart != null) {
      list.add(errorFilePart);
    }
    return list;
  }
  
  public Map<String, Object> toDataMap() {
    Map<String, Object> map = new HashMap<>();
    map.put("uuid", this.uuid);
    map.put("ip", this.ip);
    return map;
  }
  
  /**
   * The value is null when the constructor found no source file.
   */
  public Map<String, String> toFileMap() {
    Map<String, String> map = new HashMap<>();
    map.put("error_file", this.error_file);
    return map;
  }
  
}
