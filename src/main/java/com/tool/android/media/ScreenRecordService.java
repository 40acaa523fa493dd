package com.tool.android.media;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tool.util.R;

import app.util2.AppInfoUtil;

/**
 * <pre>
 * 启动屏幕录制的前台服务
 * </pre>
 */
public class ScreenRecordService extends Service {
    /**
     * Activity class opened when the notification is tapped; loaded from the "className" extra in
     * onStartCommand.
     */
    public Class<?> targetClass;

    private BroadcastReceiver stopReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 启动MediaProjection前台服务
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ScreenRecordService.class);
        // The caller's class name travels in the intent and becomes the notification's tap target.
        intent.putExtra("className", context instanceof ScreenRecordService && ((ScreenRecordService) context).targetClass != null
                ? ((ScreenRecordService) context).targetClass.getName() : context.getClass().getName());
        // From Android O a service started with startForegroundService must call startForeground
        // shortly after; onStartCommand does so through showForegroundNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 发送广播，停止MediaProjection前台服务
     */
    public static void sendStopBroadcast(Activity activity) {
        // The "stop" action must match the filter registered in onStartCommand; the broadcast
        // stays inside this process.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("stop"));
    }

    /**
     * 开启一个前台服务
     */
    public final void showForegroundNotification() {
        // Without a target class no notification is posted and startForeground is not called.
        if (targetClass == null) return;

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        Intent nfIntent = new Intent(this, targetClass);

        int appIconRes = AppInfoUtil.getAppIconRes(this);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), appIconRes))
                .setSmallIcon(appIconRes)
                .setContentTitle("")
                .setContentText(getResources().getString(R.string.recording_screen))
                .setWhen(System.currentTimeMillis());
        // The channel id given to the builder must equal the one created here; creating the same
        // channel again on each call is accepted by NotificationManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channelId");
            String channelName = "channelName";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("channelId", channelName, android.app.NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        // Notification id 1 ties this notification to the service; onDestroy and the stop receiver
        // remove it with stopForeground(true).
        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        if (stopReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
            stopReceiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below API 21 the service does nothing and no stop receiver is registered.
        if (Build.VERSION.SDK_INT >= 21) {
            if (intent != null) {
                String className = intent.getStringExtra("className");
                try {
                    targetClass = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            showForegroundNotification();
            // Runs after the notification so capture starts with the service already in the
            // foreground.
            VideoCapture.startStreamInService(this);

            if (stopReceiver == null) LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    stopForeground(true);
                    stopSelf();
                }
            }, new IntentFilter("stop"));
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
