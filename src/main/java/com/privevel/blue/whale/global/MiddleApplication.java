package com.privevel.blue.whale.global;

import android.util.Log;

import com.tool.android.global.UtilApplication;
import com.tool.browser.raw.view.CacheWebLayout;
import com.tool.browser.tencent.view.X5WebLayout;

import app.model.Defaults;
import app.push.PushManager;
import app.settings.SettingsStore;
import appinfo.AppInfo;

/**
 * The app's Application: logging, crash capture and the services the web page needs.
 */
public class MiddleApplication extends UtilApplication {

    private boolean webEnginesReady;

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug level and up, to the console, the log file and the on-screen panel; plain-text
        // files kept 7 days.
        initUtils(Log.DEBUG, true, true, true, null, 7, null);
        AppInfo.init(this);
    }

    /**
     * Runs on every resume of the main screen and on each retry, so each step may run again:
     * the web engines are set up once, the stored timeout and push registration every time.
     */
    public void initServices() {
        if (!webEnginesReady) {
            webEnginesReady = true;
            CacheWebLayout.initCache(this);
            X5WebLayout.initX5(this);
        }
        Defaults.readTimeout = SettingsStore.getInstance(this).getTimeout();
        PushManager.getInstance(this);
    }
}
