package com.privevel.blue.whale.bean.v2.fromJs.chat;

import android.text.TextUtils;

public class ReqUploadFileBean {
    public String path;
    public String url;
    public String richType;
    public String token;
    /** 时长(视频于音频) */
    public int richTime;

    public String getPath() {
        if (!TextUtils.isEmpty(path)) {
            // The prefix is 12 characters long, and the stripped path is written back, so later
            // reads see it too.
            if (path.startsWith("localfile://")) {
                path = path.substring(12);
            }
        }
        return path;
    }

}
