package com.privevel.blue.whale.bean.v2.fromJs.remotehelp;

/**
 * websock打开
 */
public class ReqSocketBean {

    /** web地址 */
    public String url;
}
