/*
 * Describes one local file for upload. The constructor resolves the path and takes the file's
 * name, size and lowercase MD5, plus a duration for .wav files. toDataMap and toFileMap then split
 * these into form fields and the file path.
 */
package com.privevel.blue.whale.bean.v2.toServer;

import android.text.TextUtils;

import app.bean.JsonBean2;
import com.tool.android.media.Mp4DurationReader;
import com.tool.crypto.DigestUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util2.LogUtil;

public class ReqServerUploadFile extends JsonBean2 {
  public static final String RICH_MD5 = "rich_md5";
  public static final String RICH_NAME = "rich_name";
  public static final String RICH_TYPE = "rich_type";
  public static final String RICH_TIME = "rich_time";
  public static final String RICH_FILE = "rich_file";
  public String rich_type;
  public String rich_file;
  public String rich_name;
  public String rich_md5;
  public int rich_time;
  public int size;
  
  public ReqServerUploadFile(String f, String type) {
    this.rich_type = type;
    if (!TextUtils.isEmpty(f)) {
      if (f.startsWith("localfile://")) {
        f = f.substring("localfile://".length());
      }
      File file = new File(f);
      // Set before the existence check, so a missing file still gets its name and a size of 0; the
      // cast to int wraps for files larger than Integer.MAX_VALUE bytes.
      this.size = (int) file.length();
      this.rich_name = file.getName();
      if (file.exists()) {
        this.rich_file = f;
        this.rich_md5 = DigestUtil.md5(new File(f));
        if (this.rich_md5 != null) {
          this.rich_md5 = this.rich_md5.toLowerCase();
        }
        if (this.rich_file.endsWith(".wav")) {
          this.rich_time = Mp4DurationReader.readDuration(this.rich_file);
        }
      }
    }
  }
  
  public Map<String, Object> toDataMap() {
    Map<String, Object> map = new HashMap<>();
    map.put(RICH_MD5, this.rich_md5);
    map.put(RICH_NAME, this.rich_name);
    LogUtil.info("test", RICH_NAME + ": "+ this.rich_name);
    map.put(RICH_TYPE, this.rich_type);
    // Sent as a string, which is 0 when no duration was read.
    map.put(RICH_TIME, String.valueOf(this.rich_time));
    return map;
  }
  
  public Map<String, String> toFileMap() {
    Map<String, String> map = new HashMap<>();
    // Null when the file was missing or the path was empty.
    map.put(RICH_FILE, this.rich_file);
    return map;
  }
}
