package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the Bugly crash-report SDK. The real one is served, but it loads ARM-only native
 * code and uploads crashes to its maker's server under an app id that the code leaves as a
 * placeholder; crashes are still caught and kept by the app's own CrashHandler.
 */
public class CrashReport {

    public static class UserStrategy {
        public boolean uploadProcess;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }
}
