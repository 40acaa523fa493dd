/*
 * Reply for a file request that adds an existence flag and read content to RespDataBean.
 */
package com.privevel.blue.whale.bean.v1.toJs;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class FileBean extends RespDataBean {
    /**
     * 文件是否存在
     */
    public boolean isExists;
    /**
     * 从文件里读取的内容
     */
    public String content;
}
