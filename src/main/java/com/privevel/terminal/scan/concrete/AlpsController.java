/*
 * Intercepts the configured scan key while scanning is enabled: its key-down starts decoding and
 * is consumed, while every other event, the matching key-up included, falls through to the parent
 * controller's handling.
 */
package com.privevel.terminal.scan.concrete;

import android.app.Activity;
import android.view.KeyEvent;

import app.log.Logger;

public class AlpsController extends SupoinSk8026Controller {
    public AlpsController(Activity activity, int keyCode) {
        super(activity, keyCode);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        Logger.log("alps key " + event.getKeyCode());
        // The enabled check comes first, so with scanning off even the scan key reaches the parent
        // unchanged.
        if (!isScanEnabled()) {
            return super.handleKeyEvent(event);
        }
        boolean handle = event.getKeyCode() == keyCode;
        if (!handle) {
            return super.handleKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            startDecode();
            return true;
        }
        return super.handleKeyEvent(event);
    }
}
