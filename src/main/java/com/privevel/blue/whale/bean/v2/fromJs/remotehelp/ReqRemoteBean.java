package com.privevel.blue.whale.bean.v2.fromJs.remotehelp;

/**
 * 启动、结束远程
 */
public class ReqRemoteBean {

    /** 地址id */
    public String toId;
    /** 目标url */
    public String toUrl;
}
