/*
 * Success reply to JavaScript with code 0, the caller's randomNum, an optional message and an
 * optional data payload.
 */
package com.privevel.blue.whale.bean.v2.toJs;

import app.bean.JsonBean2;

/**
 * js调用whale，正确的返回结果
 */
public class RespSuccessBean extends JsonBean2 {
    public boolean info;
    public int code;
    public String msg;  //执行结果消息
    public String randomNum;
    public RespDataBean data;

    public RespSuccessBean(String randomNum) {
        init(randomNum, false, null, null);
    }

    public RespSuccessBean(String randomNum, String msg) {
        init(randomNum, false, msg, null);
    }

    public RespSuccessBean(String randomNum, RespDataBean data) {
        init(randomNum, false, null, data);
    }

    /**
     * Every constructor funnels through here, so code is always 0; info stays false except through
     * the constructor that takes it as a parameter.
     */
    private void init(String randomNum, boolean info, String msg, RespDataBean data) {
        this.info = info;
        this.code = 0;
        this.randomNum = randomNum;
        this.msg = msg;
        this.data = data;
    }

    /**
     * The only constructor that can set info to true.
     */
    public RespSuccessBean(String randomNum, boolean info, RespDataBean data) {
        init(randomNum, info, null, data);
    }

    public RespSuccessBean(String randomNum, String msg, RespDataBean data) {
        init(randomNum, false, msg, data);
    }
}
