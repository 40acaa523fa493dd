/*
 * Base for the app's activities that scales fonts by the shared fontScale through both the wrapped
 * base context and getResources, optionally tints the status bar, and watches external storage:
 * onStart shows an exit dialog when storage is not mounted or else registers batteryReceiver,
 * whose USB-state broadcasts repeat that check, and onStop unregisters it. On Android 8.0 with a
 * translucent or floating theme it clears the orientation before onCreate and ignores later
 * orientation requests.
 */
package com.tool.android.global;

import dialog.DialogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.android.receiver.BatteryReceiver;
import com.tool.util.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import util.FontScaleUtil;
import app.util2.StatusBarUtils;

/**
 * 全局基础Activity
 */
public class BaseActivity extends MyFragmentActivity {
    /**
     * Static, so all instances share it; it is read on every attachBaseContext and getResources
     * call rather than cached here.
     */
    public static float fontScale = 1;
    //状态栏背景颜色
    public Integer statusBarColor = null;
    /**
     * Guards against registering batteryReceiver twice and against unregistering it when it was
     * never registered.
     */
    public boolean receiverRegistered = false;
    //电量接收器
    public final BatteryReceiver batteryReceiver = new BatteryReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //USB状态变化且外部存储不可用时提示
            if ("android.hardware.usb.action.USB_STATE".equals(intent.getAction())
                    && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // Only USB state changes trigger the storage check; other actions delivered here
                // are ignored.
                onStorageUnavailable(BaseActivity.this);
            }
        }
    };
    public static void onStorageUnavailable(BaseActivity activity) {
        activity.showStorageError();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(FontScaleUtil.wrapContext(newBase, fontScale));
    }

    @Override
    public Resources getResources() {
        return FontScaleUtil.wrapResources(this, super.getResources(), fontScale);
    }

    /**
     * Choosing exit kills the whole process through exitApp rather than finishing this activity.
     */
    public final void showStorageError() {
        //系统推出或拔掉, 要退出程序
        DialogUtil.showAlert(this, R.string.tip, R.string.no_external_storage, R.string.exit,
                BaseActivity::exitApp);
    }

    public static void exitApp(DialogInterface dlg, int which) {
        System.exit(0);
    }

    /**
     * 适配8.0的横竖屏，必须在onCreate前调用
     * @return true: success , false: error
     */
    public final boolean fixOrientation(){
        try {
            // Reads the private Activity field mActivityInfo by reflection and resets its
            // orientation to unspecified; returns false if the field cannot be reached.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo)field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    //判断是否是透明主题
    public final boolean isTranslucent(){
        boolean translucentOrFloating = false;
        try {
            // Looks up the hidden Window styleable array and ActivityInfo.isTranslucentOrFloating
            // by reflection; any failure leaves the result false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window")
                    .get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            translucentOrFloating = (boolean)m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return translucentOrFloating;
    }

    //是否需要修复横竖屏问题
    public final boolean shouldFixOrientation(){
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // statusBarColor is a colour resource ID resolved through getResources; it must be set
        // before onCreate, such as in a subclass field initializer.
        if (statusBarColor != null) {
            StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(statusBarColor), 0);
        }

        if(shouldFixOrientation()){
            boolean ret = fixOrientation();
            new StringBuilder().append("onCreate fixOrientation when Oreo, result = ").append(ret);
        }

        // The orientation fix runs before super.onCreate, as fixOrientation requires.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //没有外部储存
            showStorageError();
        } else if(!receiverRegistered) {
            receiverRegistered = true;
            registerReceiver(batteryReceiver, batteryReceiver.createIntentFilter());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(batteryReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On Android 8.0 with a translucent theme, requests are dropped, so the orientation stays
        // unspecified.
        if(shouldFixOrientation()){
            return;
        }else{
            super.setRequestedOrientation(requestedOrientation);
        }
    }
}
