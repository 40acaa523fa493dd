package com.privevel.blue.whale.bean.v2.fromJs.offline;

/**
 * 删除本地文件
 */
public class ReqDeleteFileBean extends ReqOfflineBean {

    /** 文件路径 */
    public String path;
}
