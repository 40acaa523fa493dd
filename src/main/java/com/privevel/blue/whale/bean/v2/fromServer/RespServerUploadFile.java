/*
 * Upload response that counts as successful only when data exists and carries a non-null RICH_URL,
 * whatever errCode says.
 */
package com.privevel.blue.whale.bean.v2.fromServer;

/**
 * 上传，后台返回信息的数据结构
 */
public class RespServerUploadFile extends RespServer<RespServerUploadFile.UploadData> {


    @Override
    public boolean isSuccess() {
        return data != null && data.RICH_URL != null;
    }

    public static class UploadData {
        public String RICH_URL;
        public String RICH_ID;
    }
}
