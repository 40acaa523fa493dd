/*
 * Server reply to a sign-in request, carrying a success flag and an optional message that
 * getMessage joins into one readable line.
 */
package com.privevel.blue.whale.bean.sign.fromServer;

import android.text.TextUtils;

import com.privevel.blue.whale.bean.sign.BaseSignBean;

/**
 * 签到结果
 * <p>
 * {"type":"sign","success":true, "message":""}
 */
public class RespSign extends BaseSignBean {

    public boolean success;
    public String message;

    public RespSign() {
        super(SIGN);
    }

    public String getMessage() {
        // Example: success true with message "late" gives "sign success, late"; an empty message
        // adds nothing.
        StringBuilder builder = new StringBuilder();
        builder.append(success ? "sign success" : "sign fail");
        if (!TextUtils.isEmpty(message)) {
            builder.append(", " + message);
        }
        return builder.toString();
    }

}
