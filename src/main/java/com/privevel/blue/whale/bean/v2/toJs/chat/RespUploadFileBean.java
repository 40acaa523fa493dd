/*
 * Builds the result of an upload from the caller's type, size and name, plus the id and URL from
 * the server reply.
 */
package com.privevel.blue.whale.bean.v2.toJs.chat;

import com.privevel.blue.whale.bean.v2.fromServer.RespServerUploadFile;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespUploadFileBean extends RespDataBean {
    public RespUploadFileBean(String type, long size, RespServerUploadFile dataServer, String richName) {
        this.type = type;
        this.size = (int) size;
        this.richName = richName;
        // If the server reply or its data part is null, richId and url stay null and the other
        // fields are still filled.
        if (dataServer != null && dataServer.data != null) {
            this.richId = dataServer.data.RICH_ID;
            this.url = dataServer.data.RICH_URL;
        }
    }

    public String type;
    public int size;
    public String richId;
    public String richName;
    public String url;
}
