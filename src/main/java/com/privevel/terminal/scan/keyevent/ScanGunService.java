/*
 * Receives system key events as an accessibility service and passes each one to the
 * InfraredManager singleton, whose return value tells the system whether the event is consumed.
 * The lifecycle callbacks only log.
 */
package com.privevel.terminal.scan.keyevent;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import app.util2.LogUtil;

import infrared.InfraredManager;

public class ScanGunService extends AccessibilityService {
    public InfraredManager keyController;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info("ScanGunService", "onCreate");
        // keyController is assigned only here, so onKeyEvent depends on onCreate having run first.
        keyController = InfraredManager.getInstance();
    }

    @Override
    public void onInterrupt() {
        LogUtil.info("ScanGunService", "onInterrupt");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        LogUtil.info("ScanGunService", "onKeyEvent " + event.getKeyCode());
        return keyController.handleKeyEvent(event);
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        LogUtil.info("ScanGunService", "onInterrupt");
    }


    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.info("ScanGunService", "onUnbind");
        return super.onUnbind(intent);
    }
}
