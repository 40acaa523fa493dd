/*
 * Download request with url, header and params maps.
 */
package com.privevel.blue.whale.bean.v2.fromJs.file;

import com.google.gson.GsonBuilder;

import java.util.Map;

public class ReqDownloadFileStream {
    /** 下载地址 */
    public String url;
    /** 后台要的请求头 */
    public Map<String, Object> header;
    /** 后台要的参数 */
    public Map<String, Object> params;

    public String getJsonParam() {
        // Null params yields null rather than JSON text; otherwise a freshly built Gson serializes
        // the map on each call.
        return params == null ? null : new GsonBuilder().enableComplexMapKeySerialization().create().toJson(params);
    }
}
