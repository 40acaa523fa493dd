/*
 * Generic server response envelope: type, message, code, error code with description, and a
 * payload typed by T, all exposed through plain getters and setters.
 */
package com.privevel.blue.whale.bean.v2.fromServer;

import app.bean.JsonBean2;

public abstract class RespServer<T> extends JsonBean2 {
    public String type;
    public String msg;
    public int code;
    public int errCode;
    public String errCodeDes;
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrCodeDes() {
        return errCodeDes;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    /**
     * Success depends only on errCode being 0; code is not checked, so a response with code 500
     * and errCode 0 still counts as success. Subclasses may override this rule.
     */
    public boolean isSuccess() {
        return errCode == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrCodeDes(String errCodeDes) {
        this.errCodeDes = errCodeDes;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }
}
