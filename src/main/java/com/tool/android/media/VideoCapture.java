package com.tool.android.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.util.R;

import app.recorder.BaseRecorder;

import rtsp.RtspListener;

import util.DisplayUtil;
import app.util2.IntentUtil;
import app.util2.LogUtil;

import app.callback.ResultCallback2;
import app.transfer.ProgressListener;
import app.encoder.RecordingEncoder;
import streaming.RtspEncoder;

/**
 * <pre>
 * 录制屏幕并推流(rtsp/rtmp)
 * </pre>
 */
public class VideoCapture {
    /**
     * Static state shared by startPush, the permission result and ScreenRecordService; only one
     * push exists at a time.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int dpi;
    public static BaseRecorder streamer;
    public static ResultCallback2<BaseRecorder> callback;
    public static String pushUrl;

    public static void onActivityResult(MyFragmentActivity activity, int resultCode, Intent data) {
        // 查看是否可以录屏
        streamer.setIntentResult(resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.info("VideoCapture", "startActivityForResult resultCode = " + resultCode + ", data = " + data);
            ScreenRecordService.start(activity);
        } else {
            // Cancelling or refusing reports failure and never starts the service.
            callback.fail(0, activity.getString(R.string.user_cancel));
            LogUtil.info("VideoCapture", activity.getString(R.string.user_cancel));
        }
    }

    /**
     * @param activity - Activity
     * @param type     - 1为rtsp，2为rtmp
     */
    public static void startStream(int type, MyFragmentActivity activity) {
        // Any type other than 1 or 2 leaves streamer untouched and reports failure; startPush
        // already rejects those, so only direct callers reach the default case.
        switch (type) {
            case 1:
                streamer = new RtspEncoder(activity, true, new RtspListener() {
                    @Override
                    public void onDisconnect() {
                        LogUtil.info("VideoCapture", "onDisconnectRtsp");
                    }

                    @Override
                    public void onAuthSuccess() {
                        LogUtil.info("VideoCapture", "onAuthSuccessRtsp");
                    }

                    @Override
                    public void onNewBitrate(long bitrate) {
                        LogUtil.info("VideoCapture", "onNewBitrateRtsp: " + bitrate);
                    }

                    @Override
                    public void onConnectionFailed(String reason) {
                        LogUtil.info("VideoCapture", "onConnectionFailedRtsp: " + reason);
                    }

                    @Override
                    public void onAuthError() {
                        LogUtil.info("VideoCapture", "onAuthErrorRtsp");
                    }

                    @Override
                    public void onConnectionSuccess() {
                        LogUtil.info("VideoCapture", "onConnectionSuccessRtsp");
                    }
                });
                break;
            case 2:
                streamer = new RecordingEncoder(activity, true, new ProgressListener() {
                    @Override
                    public void onConnectionSuccess() {
                        LogUtil.info("VideoCapture", "onConnectionSuccessRtmp");
                    }

                    @Override
                    public void onConnectionFailed(String reason) {
                        LogUtil.info("VideoCapture", "onConnectionFailedRtmp: " + reason);
                    }

                    @Override
                    public void onNewBitrate(long bitrate) {
                        LogUtil.info("VideoCapture", "onNewBitrateRtmp: " + bitrate);
                    }

                    @Override
                    public void onDisconnect() {
                        LogUtil.info("VideoCapture", "onDisconnectRtmp");
                    }

                    @Override
                    public void onAuthError() {
                        LogUtil.info("VideoCapture", "onAuthErrorRtmp");
                    }

                    @Override
                    public void onAuthSuccess() {
                        LogUtil.info("VideoCapture", "onAuthSuccessRtsp");
                    }
                });
                break;
            default:
                callback.fail(0, "unknown push type: " + type);
                return;
        }
        // The result of the capture permission screen is routed to onActivityResult.
        IntentUtil.startIntentForResult(activity, streamer.createCaptureIntent(),
                (resultCode, data) -> onActivityResult(activity, resultCode, data));
    }

    /**
     * @param activity       - activity
     * @param url            - rtsp直播地址
     * @param type           - 1为rtsp，2为rtmp
     * @param streamCallback - 结果回调
     */
    public static void startPush(final MyFragmentActivity activity,
                                 String url, int type,
                                 ResultCallback2<BaseRecorder> streamCallback) {
        // Url and callback are stored before validation, so argument errors also go to the new
        // callback.
        pushUrl = url;
        callback = streamCallback;
        LogUtil.info("VideoCapture", "startPush url = " + pushUrl + ", type = " + type);
        // 检查参数
        if (TextUtils.isEmpty(pushUrl)) {
            callback.fail(0, "pushUrl is empty");
            return;
        } else if (type != 1 && type != 2) {
            callback.fail(0, "type = " + type + ", not rtsp or rtmp");
            return;
        }
        // Stops any previous push first; a streamer that exists but is not streaming is kept, and
        // the check below then rejects this push.
        stopPush(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            callback.fail(0, activity.getString(R.string.android_version_too_low)
                    + Build.VERSION_CODES.LOLLIPOP);
            return;
        }
        if (streamer != null) {
            callback.fail(0, "当前已在推送中...");
            return;
        }
        // Screen size and dpi are saved here because startStreamInService, run later from the
        // service, reads them.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        dpi = DisplayUtil.getDensityDpi(activity);
        // 在UI线程启动一个界面录制，录制结果返回onActivityResult
        activity.runOnUiThread(() -> startStream(type, activity));
    }

    /**
     * 在ScreenRecordService中开启用来录屏，用来实现后台录屏
     */
    public static void startStreamInService(Context context) {
        boolean prepareAudio = false;
        boolean prepareVideo = false;
        int width = 350;
        // 按屏幕比例计算高度，并保证为偶数
        int height = (int) ((float) width / screenWidth * screenHeight);
        if (height % 2 != 0) {
            height++;
        }
        int fps = 15;
        // 64 * 1024 * 1024 = 67,108,864.
        int bitrate = 64 * 1024 * 1024;
        int rotation = 0;
        // Local copy shadows the static field with the same value.
        int dpi = VideoCapture.dpi;
        LogUtil.info("VideoCapture", "startPushInService size = " + width + "*" + height
                + ", fps = " + fps + ", dpi = " + dpi + ", displayBase=" + streamer);
        if (streamer == null) {
            if (callback != null) {
                callback.fail(0, context.getString(R.string.null_point_exception));
            }
            return;
        }
        try {
            // Audio is prepared before video; onAudioPrepared runs only when audio preparation
            // succeeded.
            prepareAudio = streamer.prepareAudio(8192, 11025, false, true, true);
            if (prepareAudio) {
                streamer.onAudioPrepared();
            }
            prepareVideo = streamer.prepareVideo(width, height, fps, bitrate, rotation, dpi);
            LogUtil.info("VideoCapture", "videoPrepared: " + prepareVideo + "|" + width + "," + height);
        } catch (MediaCodec.CodecException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.fail(0, e.getMessage());
            }
            return;
        }
        // Streaming starts only if both preparations succeeded; otherwise the callback receives
        // both flags.
        if (prepareAudio && prepareVideo) {
            try {
                streamer.startStream(pushUrl);
                LogUtil.info("VideoCapture", "startRtspDisplay success, url = " + pushUrl);
                if (callback != null) {
                    callback.success(streamer);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                LogUtil.info("VideoCapture", "startRtspDisplay SecurityException " + e.getMessage());
                ScreenRecordService.start(context);
            } catch (RuntimeException e) {
                e.printStackTrace();
                LogUtil.info("VideoCapture", "startRtspDisplay illegal " + e.getMessage());
                if (callback != null) {
                    callback.fail(0, e.getMessage());
                }
            }
        } else {
            LogUtil.info("VideoCapture", "startRtspDisplay prepareAudio: " + prepareAudio
                    + ", prepareVideo: " + prepareVideo);
            if (callback != null) {
                callback.fail(0, "prepareAudio: " + prepareAudio
                        + ", prepareVideo: " + prepareVideo);
            }
        }
    }

    /**
     * 停止推送流
     */
    public static void stopPush(MyFragmentActivity activity) {
        LogUtil.info("VideoCapture", "stopPush");
        // Below Lollipop nothing is stopped, matching startPush, which refuses those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        // 停止后台服务
        ScreenRecordService.sendStopBroadcast(activity);
        if (streamer != null && streamer.isStreaming()) {
            streamer.stopStream();
            streamer = null;
        }
    }
}
