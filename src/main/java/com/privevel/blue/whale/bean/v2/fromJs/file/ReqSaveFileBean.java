/*
 * Save request holding base64 text in one of three fields, with a file name that is generated when
 * absent.
 */
package com.privevel.blue.whale.bean.v2.fromJs.file;

import android.text.TextUtils;

import app.util3.FileUtil;

public class ReqSaveFileBean {
    private String fileName; // 文件命名  若不传文件名，则自动生成
    private String data; // base64字符串
    private String img; // img base64字符串
    private String fileData; // fileData base64字符串

    public String getData() {
        // Empty and null count as missing; fileData wins over data, which wins over img, and null
        // means none was sent.
        if (!TextUtils.isEmpty(fileData))
            return fileData;
        if (!TextUtils.isEmpty(data)) {
            return data;
        }
        if (!TextUtils.isEmpty(img)) {
            return img;
        }
        return null;
    }

    public String getFileName() {
        if (TextUtils.isEmpty(fileName)) {
            // The generated jpg name is stored, so repeated calls return the same name.
            fileName = FileUtil.generateNameWithSuffix("jpg");
        }
        return fileName;
    }
}
