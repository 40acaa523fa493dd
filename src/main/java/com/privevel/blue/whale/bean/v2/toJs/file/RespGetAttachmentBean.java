/*
 * Returns an attachment's file name together with a data URL string, both stored exactly as the
 * caller passed them.
 */
package com.privevel.blue.whale.bean.v2.toJs.file;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespGetAttachmentBean extends RespDataBean {

    public RespGetAttachmentBean(String filename, String dataUrl) {
        this.filename = filename;
        this.dataurl = dataUrl;
    }
    /**
     * 文件名字
     */
    public String filename;
    public String dataurl;


}
