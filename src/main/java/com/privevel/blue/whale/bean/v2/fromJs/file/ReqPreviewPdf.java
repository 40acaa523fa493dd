/*
 * PDF preview request whose name falls back to a filename guessed from url.
 */
package com.privevel.blue.whale.bean.v2.fromJs.file;

import android.text.TextUtils;

import app.net.HttpUtils;

public class ReqPreviewPdf extends ReqBaseFileBean {
    public String url;

    @Override
    public String getName() {
        String name = super.getName();
        // Applies when the base getter returns "unknown" and url is non-empty.
        if ((name == null || "unknown".equals(name)) && !TextUtils.isEmpty(url)) {
            name = HttpUtils.guessFileName(url, null);
        }
        return name;
    }
}
