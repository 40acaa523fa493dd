package com.privevel.blue.whale.bean.v2.fromJs.hardware;

import android.text.TextUtils;

import app.util2.LogUtil;

/**
 * Holds the current and new EPC, a timeout and a password. The getters store defaults for an empty
 * password or a zero timeout.
 */
public class ReqUHFWriteTag {
    //要烧写的key
    public String tagEpc;
    //要烧写的新的key
    public String writeEpc;
    public int writeTime;
    public String password; //标签密码

    public String getPassword() {
        if (TextUtils.isEmpty(password)) {
            password = "12345678";
        }
        return password;
    }

    /**
     * Logs the resulting timeout on every call, including when it was set explicitly.
     */
    public int getWriteTime() {
        if (writeTime == 0) {
            writeTime = 10;
        }
        LogUtil.info("UHFWrite", "writeTime: " + writeTime);
        return writeTime;
    }
}
