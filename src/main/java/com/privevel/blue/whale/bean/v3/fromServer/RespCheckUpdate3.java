/*
 * Holds a server update-check reply and answers questions about it: what message to show, where to
 * download, whether the update is forced, and whether the server version is newer than the
 * installed one. Each answer reads the nested Data object.
 */
package com.privevel.blue.whale.bean.v3.fromServer;

import android.content.Context;
import android.text.TextUtils;

import com.tool.util.R;

import app.util3.UrlUtil;

import app.util2.AppInfoUtil;
import app.util2.LogUtil;

/**
 * 检查更新
 */
public class RespCheckUpdate3 {

    private static final String TAG = "RespCheckUpdate3";

    public Data data;
    public String msg;
    public int status;

    public String getMsg(Context ctx) {
        // Falls back to the bundled update prompt when there is no data or the version description
        // is empty.
        return data != null && !TextUtils.isEmpty(data.versionDesc) ?
                data.versionDesc
                : ctx.getString(R.string.new_version_detect_is_update);
    }

    public String getUrl() {
        if (data == null) {
            return null;
        }
        // Puts a single slash between the formatted base URL and the package name.
        return UrlUtil.formatUrl(data.url) + "/" + data.packageName;
    }

    public boolean isEmpty() {
        return data == null || TextUtils.isEmpty(data.packageName) || TextUtils.isEmpty(data.url);
    }

    /**
     * 是否强制更新
     */
    public boolean isForce() {
        if (data != null) {
            // Only the value 1 means forced; any other value, or no data, means the update is
            // optional.
            return data.forceUpdate == 1;
        }
        return false;
    }

    /**
     * 获取是否需要更新
     * @param ctx 上下文
     */
    public boolean isNeedUpdate(Context ctx) {
        int versionValue = AppInfoUtil.getVersionCode(ctx);
        // Compares integer version codes: for example, server 12 against installed 11 gives true,
        // while equal codes give false.
        boolean needUpdate = data.versionNo > versionValue;

        LogUtil.info(TAG, "当前版本：" + versionValue +
                ", 服务器版本：" +
                data.versionNo +
                ", 是否需要更新：" +
                needUpdate
        );

        return needUpdate;
    }

    public class Data {
        public String packageName;
        public String versionDesc;
        public String url;
        public int forceUpdate;
        public String versionName;
        public int versionNo;
    }
}
