/*
 * Declares a receiver for battery, power and USB-state broadcasts: createIntentFilter builds a
 * filter with seven actions for registering this receiver, and onReceive switches on each incoming
 * action. Only the USB-state and battery-changed branches read extras from the intent, and the
 * other cases take no action.
 */
package com.tool.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

public class BatteryReceiver extends BroadcastReceiver {
    /**
     * 创建一个IntentFilter监听的广播
     */
    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering with this filter also
        // delivers the latest battery state straight away.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED); // 电池状态改变
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW); // 电量低
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY); // 电量低->电量恢复到一定程度
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED); // 连接电源
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED); // 断开电源
        intentFilter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY); // 电池统计
        // The USB state action is given as a raw string because the filter only needs the action
        // name.
        intentFilter.addAction("android.hardware.usb.action.USB_STATE"); // USB状态广播

        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Every delivered intent must carry an action, because switching on a null String throws
        // NullPointerException.
        switch (action) {
            case "android.hardware.usb.action.USB_STATE":
                Bundle extras = intent.getExtras();
                // Bundle.getBoolean returns false when the "connected" key is absent.
                boolean connected = extras.getBoolean("connected");
                break;
            case Intent.ACTION_BATTERY_CHANGED:
                // Any nonzero plug value counts as charging, including the -1 default when the
                // extra is missing; 0 means the device is running on battery.
                boolean charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) != 0 ? true : false;

                if (charging) {
                    // * 判断充电方式：通过EXTRA_PLUGGED的值
                    // USB: BatteryManager.BATTERY_PLUGGED_USB
                    // AC: BatteryManager.BATTERY_PLUGGED_AC
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1); // 当前电量
                    // The level is relative to the scale, so level 45 with scale 100 means 45
                    // percent.
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1); // 总量
                }
                break;
            case Intent.ACTION_BATTERY_LOW: // 电量低
                break;
            case Intent.ACTION_BATTERY_OKAY: // 电量恢复正常
                break;
            case Intent.ACTION_POWER_CONNECTED: // 电源连接
                break;
            case Intent.ACTION_POWER_DISCONNECTED: // 电源断开
                break;
            case Intent.ACTION_POWER_USAGE_SUMMARY: // 电池使用详情
                break;
        }
    }
}
