/*
 * Upload request with url, headers, form data, a chunking flag and an abort key.
 */
package com.privevel.blue.whale.bean.v2.fromJs.file;

import java.util.Map;

public class ReqUploadFile2 {
    public String url;
    public Map<String, Object> header;
    public Map<String, Object> formData;
    /** 是否分片上传 */
    public boolean chunkUpload;
    /** 取消上传请求的 key */
    public String abortKey;

    private String path;

    public String getPath() {
        if (path != null && path.startsWith("localfile://")) {
            return path.substring(12);
        }
        return path;
    }
}
