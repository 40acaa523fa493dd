package com.privevel.blue.whale.bean.v2.fromJs.register;

/**
 * 注册消息请求
 */
public class ReqRegistMessageBean {

    /** 标记，用于区分是谁的监听 */
    public String flag;
}
