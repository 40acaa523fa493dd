/*
 * Request parameters for a chunked upload with three commands: check whether a file exists, upload
 * one chunk, and merge the chunks. The three-argument constructor picks check_exist or chunk_merge
 * and leaves the chunk fields at 0. The five-argument constructor builds a chunk_upload for one
 * chunk.
 */
package com.privevel.blue.whale.bean.v2.toServer;

import app.bean.JsonBean2;

import java.util.HashMap;
import java.util.Map;

public class ReqServerUploadFile2 extends JsonBean2 {
  public static final String CMD_CHECK = "check_exist";
  public static final String CMD_UPLOAD = "chunk_upload";
  public static final String CMD_MERGE = "chunk_merge";
  
  public static final String CHUNK_FILE = "chunk_file";
  private final String upload_cmd;
  private final String file_name;
  private final String file_md5;
  private long chunk_size;
  private int chunk_index;
  private int chunk_total;
  
  public ReqServerUploadFile2(String file_name, String file_md5, boolean check) {
    this.upload_cmd = check? CMD_CHECK : CMD_MERGE;
    this.file_name = file_name;
    this.file_md5 = file_md5;
  }
  
  public ReqServerUploadFile2(String file_name, String file_md5, int chunk_index, int chunk_total, int chunk_size) {
    this.upload_cmd = CMD_UPLOAD;
    this.file_name = file_name;
    this.file_md5 = file_md5;
    this.chunk_index = chunk_index;
    this.chunk_total = chunk_total;
    this.chunk_size = chunk_size;
  }
  
  public Map<String, Object> toMap(Map<String, Object> params) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("upload_cmd", this.upload_cmd);
    map.put("file_name", this.file_name);
    map.put("file_md5", this.file_md5);
    map.put("chunk_index", this.chunk_index);
    map.put("chunk_total", this.chunk_total);
    map.put("chunk_size", this.chunk_size);
    // Extra params are added last, so a key such as file_name in params replaces the value set
    // above.
    if(params != null){
      map.putAll(params);
    }
    return map;
  }
}
