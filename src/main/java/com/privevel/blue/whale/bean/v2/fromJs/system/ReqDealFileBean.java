/*
 * Request to open or save a file, with an optional download path and token.
 */
package com.privevel.blue.whale.bean.v2.fromJs.system;

import android.text.TextUtils;

import com.privevel.blue.whale.bean.v2.fromJs.file.ReqBaseFileBean;

import app.net.HttpUtils;

/**
 * 处理文件（打开/保存）
 */
public class ReqDealFileBean extends ReqBaseFileBean {
    public int type;
    public String downPath;
    public String token;
    /** type = 0 */
    public static final int TYPE_OPEN = 0;
    public static final int TYPE_SAVE = 1;

    @Override
    public String getName() {
        // When the parent has no name and downPath is set, the name is guessed from downPath; an
        // empty downPath leaves null.
        String name = super.getName();
        if (name== null &&!TextUtils.isEmpty(downPath)) {
            return HttpUtils.guessFileName(downPath, null);
        }
        return name;
    }

    public ReqDealFileBean(int type, String downPath, String name, String token) {
        this.type = type;
        this.downPath = downPath;
        // The three inherited name fields all get the same value.
        this.name = name;
        this.filename = name;
        this.fileName = name;
        this.token = token;
    }

    public ReqDealFileBean() {
    }
}
