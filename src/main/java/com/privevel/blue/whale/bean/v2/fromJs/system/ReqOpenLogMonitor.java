/*
 * Turns a monitoring duration in minutes and a 0–3 level into milliseconds and Android Log
 * priorities.
 */
package com.privevel.blue.whale.bean.v2.fromJs.system;

import android.util.Log;

/**
 * 打开日志监控
 */
public class ReqOpenLogMonitor {

    /** 监控分钟数 */
    public int time = 30;
    /** 日志等级，0-3 */
    public int logLevel = LOG_LEVEL_INFO;

    /** 等级：0=info,1=warn,2=error,3=debug */
    public static final int LOG_LEVEL_INFO = 0;
    public static final int LOG_LEVEL_WARN = 1;
    public static final int LOG_LEVEL_ERROR = 2;
    public static final int LOG_LEVEL_DEBUG = 3;

    public long translateTime() {
        // Minutes become milliseconds; for example, the default 30 gives 1,800,000.
        return time * 60 * 1000;
    }
    /** 转成android可识别的等级：
     * int VERBOSE = 2; (*)
     *
     * int DEBUG = 3;
     *
     * int INFO = 4;
     *
     * int WARN = 5;
     *
     * int ERROR = 6;
     *
     * int ASSERT = 7;*/
    public int translateLogLevel() {
        // Level 0 gives INFO, 1 WARN, 2 ERROR and 3 DEBUG.
        switch (logLevel) {
            case LOG_LEVEL_ERROR:
                return Log.ERROR;
            case LOG_LEVEL_WARN:
                return Log.WARN;
            case LOG_LEVEL_INFO:
                return Log.INFO;
            case LOG_LEVEL_DEBUG:
                return Log.DEBUG;
        }
        // Any value outside 0–3 falls back to INFO.
        return Log.INFO;
    }
}
