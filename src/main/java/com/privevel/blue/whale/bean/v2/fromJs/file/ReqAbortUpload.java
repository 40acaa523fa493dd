/*
 * Request carrying the key or keys of uploads to cancel.
 */
package com.privevel.blue.whale.bean.v2.fromJs.file;

public class ReqAbortUpload {
    /** 取消上传请求的 key */
    public String abortKeys;
}
