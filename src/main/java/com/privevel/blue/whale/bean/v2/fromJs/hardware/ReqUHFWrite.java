/*
 * Holds an EPC, a timeout, a password and a prefix, with getters that fill defaults.
 */
package com.privevel.blue.whale.bean.v2.fromJs.hardware;

import android.text.TextUtils;

/**
 * 写EPC
 */
public class ReqUHFWrite {
    public String epc;
    public int writeTime; // 写入超时时间 默认是10
    public String password;
    public int writeEpcPrefix = 0xF7;

    /**
     * A null or empty password is replaced by a built-in default and stored back.
     */
    public String getPassword() {
        if (TextUtils.isEmpty(password)) {
            password = "12345678";
        }
        return password;
    }

    public int getWriteTime() {
        // Only 0 becomes 10; negative values are returned as given.
        if (writeTime == 0) {
            writeTime = 10;
        }
        return writeTime;
    }
}
