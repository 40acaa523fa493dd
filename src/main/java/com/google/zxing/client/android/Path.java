/*
 * Resolves the scan-image cache folder, picking its parent directory by Android version.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * work path util
 */
public class Path {

    /**
     * whether Android 11 (API 30) and above
     * @return boolean
     */
    private static boolean android11(){
        return Build.VERSION.SDK_INT >= 30;
    }

    /**
     * 获取扫描图片缓存目录
     */
    public final static File getScanFolder(Context context) {
        // API 30 and up use the app's external cache directory; older versions use the external
        // storage root.
        final String basePath = android11() ?  context.getExternalCacheDir().getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath();
        return new File(basePath, "BarcodeScanner");
    }
}
