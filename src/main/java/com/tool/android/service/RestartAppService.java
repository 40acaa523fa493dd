/*
 * Relaunches the app's launcher activity after a delay. Each start command posts restartApp after
 * restartDelay milliseconds, and restartApp starts the package's launch intent and then stops the
 * service. onDestroy removes all pending posts, so a service destroyed before the delay never
 * relaunches the app.
 */
package com.tool.android.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

/**
 * 通过服务重启应用
 */
public class RestartAppService extends Service {
    /**
     * 重启延时，单位：ms
     */
    public static long restartDelay = 1000;
    /**
     * A Handler with no Looper argument binds to the thread that creates it, which is the main
     * thread for a service.
     */
    public Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands each post their own delayed restart.
        handler.postDelayed(() -> restartApp(), restartDelay);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 重启应用
     */
    private void restartApp() {
        PackageManager pm = this.getPackageManager();
        Intent mainIntent = pm.getLaunchIntentForPackage(this.getPackageName());
        this.startActivity(mainIntent);
        this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
