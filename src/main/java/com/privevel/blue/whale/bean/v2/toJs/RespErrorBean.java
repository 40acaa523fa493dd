/*
 * Error reply to JavaScript with a code, message, detail and the caller's randomNum.
 */
package com.privevel.blue.whale.bean.v2.toJs;

import app.bean.JsonBean2;

/**
 * 执行错误返回给js对应的json
 */
public class RespErrorBean extends JsonBean2 {
    public int code;
    public String msg;
    public String randomNum;
    public String detail;

    public RespErrorBean(int code, String randomNum, String msg, String detail) {
        this.randomNum = randomNum;
        this.code = code;
        this.msg = msg;
        this.detail = detail;
    }

    /**
     * The short form leaves code at 0 and detail null.
     */
    public RespErrorBean(String randomNum, String msg) {
        this.randomNum = randomNum;
        this.msg = msg;
    }
}
