/*
 * Application base that installs StartupHelper when its context is attached, then on create sets
 * up Bugly crash reporting, the default HTTP SSL setup and a log forwarder. Crash uploads are
 * limited to the main process, found by reading the process name from /proc. initUtils, which
 * onCreate does not call, configures logging, the SDK manager and a global crash handler from the
 * caller's settings.
 */
package com.tool.android.global;

import startup.StartupHelper;

import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.tencent.bugly.crashreport.CrashReport;

import app.net.HttpUtils;
import app.callback.BiCallback;
import app.crash.CrashHandler;
import app.log.LogForwarder;
import app.log.Logger;
import app.log.LogConfig;
import app.manager.SdkManager;
import app.util2.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 全局工具App
 */
abstract public class UtilApplication extends MultiDexApplication {

    /**
     * 获取进程名
     * @param pid : 进程id
     * @return 返回进程名
     */
    public static String getProcessName(int pid) {
        String processName = null;
        BufferedReader in = null;
        try {
            // The file holds NUL-separated arguments with no newline, so readLine returns all of
            // it; trim drops characters up to U+0020, NUL included, which removes the trailing
            // terminators.
            String fn = "/proc/" + pid + "/cmdline";
            in = new BufferedReader(new FileReader(fn));
            processName = in.readLine();
            if(!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable){
            throwable.printStackTrace();
            processName = null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StartupHelper.install(this);
    }

    public final void initCrashReport() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Uploads happen in the main process, whose name equals the package name; when the name
        // cannot be read, the process is also allowed to upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        String appid = "YOUR_BUGLY_APP_ID";
        // The false argument turns off Bugly's debug mode.
        CrashReport.initCrashReport(context, appid, false, strategy);
    }

    /**
     * 初始化其它配置
     */
    public void initConfig() {
        //设置日志输出格式
        LogConfig config = LogConfig
                .newBuilder()
                .setThreadInfo(false)
                .setDepth(5)
                .setTag("test")
                .build();
        Logger.addListener(new LogForwarder(config));
    }

    /**
     * Not called from onCreate, so subclasses must call it themselves; the key, keep days and
     * split callback are given to LogUtil before initWithFlags runs.
     */
    public void initUtils(int cacheMax, boolean cacheLow, boolean isDebug, boolean enableFile,
                             String encryptKey, int logKeep, BiCallback<String, Integer> onFileSplit) {
        //设置加密的key
        LogUtil.setEncryptKey(encryptKey);
        //设置日志保留天数
        LogUtil.setKeepDays(logKeep);
        //设置保存日志文件拆分的回调
        LogUtil.setLogCallback(onFileSplit);
        //初始化各种管理器
        LogUtil.initWithFlags(getApplicationContext(), cacheMax, cacheLow, isDebug, enableFile);
        SdkManager.getInstance(isDebug);
        //创建全局异常捕获
        CrashHandler.getInstance(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initCrashReport();
        HttpUtils.setDefaultSsl();
        //初始化配置
        initConfig();
    }
}
