/*
 * Compares the server's page version with the one kept in settings, and records the server value
 * when the two differ.
 */
package com.privevel.blue.whale.bean.v2.fromServer;

import android.content.Context;

import app.bean.JsonBean2;

import app.util2.LogUtil;

import app.settings.SettingsStore;

public class RespClearCacheBean extends JsonBean2 {
    private static final String TAG = "RespClearCacheBean";

    public int version;

    /**
     * 是否需要清理缓存
     */
    public boolean needClear(Context context) {
        // A version of 0 counts as no version sent, so the answer is false and the stored settings
        // stay as they are.
        if (version == 0) {
            return false;
        }
        SettingsStore store = SettingsStore.getInstance(context);
        int local = store.getPageVersion();
        boolean result = local != version;
        if (result) {
            // Storing the server version makes the check one-shot: with local 3 and server 5 the
            // first call returns true, and later calls return false.
            store.setPageVersion(version);
        }
        LogUtil.info(TAG, "local=" + local + ", server=" + version + ", needClear=" + result);
        return result;
    }
}
