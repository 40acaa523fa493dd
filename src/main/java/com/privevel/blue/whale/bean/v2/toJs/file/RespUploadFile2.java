/*
 * Reports an uploaded file to the JavaScript side by name, size as a long, address and md5 string,
 * all set from constructor arguments.
 */
package com.privevel.blue.whale.bean.v2.toJs.file;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespUploadFile2 extends RespDataBean {
    public RespUploadFile2(String name, long size, String addr, String md5) {
        this.name = name;
        this.size = size;
        this.addr = addr;
        this.md5 = md5;
    }

    public String addr;
    /**
     * 文件名字
     */
    public String name;
    /**
     * 文件大小
     */
    public long size;
    public String md5;
}
