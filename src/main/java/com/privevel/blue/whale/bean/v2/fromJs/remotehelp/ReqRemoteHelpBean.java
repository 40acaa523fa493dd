package com.privevel.blue.whale.bean.v2.fromJs.remotehelp;

/**
 * 远程协助请求
 */
public class ReqRemoteHelpBean {

    /** 是否可以控制远程方 */
    public boolean canControl;
}
