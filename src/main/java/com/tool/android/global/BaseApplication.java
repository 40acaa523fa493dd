/*
 * Application base built on MultiDexApplication. onCreate runs KitInitializer when the process
 * starts. initSdk, which this class does not call itself, sets LogUtil's tag, write interval and
 * write callback before LogUtil.initWithFlags, then sets the debug mode and hands this application
 * to AppHolder.
 */
package com.tool.android.global;

import androidx.multidex.MultiDexApplication;

import lib.tool.base.app.AppHolder;
import lib.tool.base.debug.DebugMode;
import app.util2.LogUtil;
import app.callback.BiCallback;
import lib.tool.kit.core.KitInitializer;

public abstract class BaseApplication extends MultiDexApplication {

    /**
     * 初始化基础sdk
     *
     * @param channelNo     渠道号
     * @param debugMode     调试模式
     * @param saveFile      存为文件
     * @param printTerminal 打印到终端
     * @param debugTag      调试标识
     */
    public void initSdk(int channelNo, boolean debugMode, boolean saveFile, boolean printTerminal,
                        String debugTag, int writeLogInterval, BiCallback<String, Integer> writeRequest) {
        LogUtil.setTag(debugTag);
        LogUtil.setWriteInterval(writeLogInterval);
        LogUtil.setLogCallback(writeRequest);
        LogUtil.initWithFlags(getApplicationContext(), channelNo, debugMode, saveFile, printTerminal);// 初始化工具类
        DebugMode.setEnabled(debugMode);// 设置调试模式
        // AppHolder receives the Application object itself, not the application context fetched
        // above.
        AppHolder.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KitInitializer.init();
    }
}
