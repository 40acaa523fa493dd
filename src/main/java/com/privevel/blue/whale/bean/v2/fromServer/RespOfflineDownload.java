/*
 * Error fields returned when an offline JavaScript download fails.
 */
package com.privevel.blue.whale.bean.v2.fromServer;

/**
 * 离线下载js失败时返回的结构
 */

public class RespOfflineDownload {

    public String type;
    public int code;
    public int errCode;
    public String msg;
}
