package com.privevel.blue.whale.bean.v2.fromJs.hardware;

/**
 * PDA快捷开关扫码
 */
public class ReqPdaEnableScan {
    /** 开/关扫码 */
    public boolean isEnabled;
}
