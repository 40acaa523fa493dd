/*
 * Describes an offline record's picture: a value text that holds picture paths and an info array
 * of upload entries. After a picture is uploaded, replace swaps the local path for the upload
 * result in both places. It returns false only when the info array exists but no entry's addr
 * matches the path.
 */
package com.privevel.blue.whale.bean.v2.fromJs.offline;

import android.text.TextUtils;

import app.bean.JsonBean2;
import com.privevel.blue.whale.bean.v2.fromServer.RespOfflineUploadImage;

import app.util2.LogUtil;

public class OfflinePictureBean extends JsonBean2 {

    private static final String TAG = "Offline";
    public RespOfflineUploadImage.Info[] info;
    public String value;

    /**
     * 替换图片地址
     * @param path 原文件地址
     * @param json 图片上传结果
     */
    public boolean replace(String path, RespOfflineUploadImage.ImageData json) {
        // json must be non-null, since toString is called on it here.
        LogUtil.info(TAG, "pic replace " + path + ", " + json.toString());
        // An empty or null path means there is nothing to swap, so the method reports success
        // without touching value or info.
        if (TextUtils.isEmpty(path)) {//不需要替换
            return true;
        }
        // String.replace swaps every occurrence. For example, value "a;/p.jpg;/p.jpg" with path
        // "/p.jpg" and json.value "u1" becomes "a;u1;u1".
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(json.value)) {
            LogUtil.info(TAG, "value before = " + value + ", path = " + path);
            // If value does not contain path, value is left as is and info is still checked.
            if (!value.contains(path)) {
                LogUtil.info(TAG, "value replace fail");
            } else {
                value = value.replace(path, json.value);
                LogUtil.info(TAG, "value after = " + value);
            }
        }
        // With nothing to swap in info, this counts as success even if the value replacement above
        // found no match.
        if (info == null || info.length <= 0 || json.info == null || json.info.length <= 0 || json.info[0] == null) {
            return true;
        }
        // Only the first entry whose addr equals path is replaced, and always with json.info[0].
        for (int i = 0; i < info.length; i++) {
            if (path.equals(info[i].addr)) {
                LogUtil.info(TAG, String.format("info[%d] from %s to %s", i, info[i], json.info[0]));
                info[i] = json.info[0];
                return true;
            }
        }
        LogUtil.info(TAG, "info replace fail");
        return false;
    }
}
