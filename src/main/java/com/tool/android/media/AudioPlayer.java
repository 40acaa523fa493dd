package com.tool.android.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import app.callback.ResultCallback2;

/**
 * <pre>
 * 音频播放器(单例)
 * </pre>
 */
public class AudioPlayer {
    public String errorMessage;
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public final int playbackState;
    /**
     * Shared by getInstance; the constructor is public, so other instances can still exist.
     */
    public static AudioPlayer instance;

    public static AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer(context);
        }
        return instance;
    }

    public AudioPlayer(Context context) {
        playbackState = 0;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Releases before calling back, so the callback may start another play.
     */
    private void onCompletion(ResultCallback2 callback, MediaPlayer mp) {
        release();
        if (callback != null) {
            callback.success(null);
        }
    }

    /**
     * Returning false makes MediaPlayer call the completion listener too, so the callback gets
     * fail followed by success and the player is released.
     */
    private boolean onError(ResultCallback2 callback, MediaPlayer mp, int what, int extra) {
        errorMessage = "OnError - Error code: " + what + " Extra code: " + extra;
        if (callback != null) {
            callback.fail(0, errorMessage);
        }
        return false;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 暂停播放(如果当前在播放状态)，resume 继续
     */
    public void restart() {
        // The interned string literal makes every synchronized block in this class share one
        // monitor across all instances.
        synchronized ("MyMediaPlayer") {
            // Acts only while playing; a paused player stays paused.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * 播放
     *
     * @param callback 播放完成回调
     */
    public boolean play(final Activity activity, String filePath, boolean speakerPhone, ResultCallback2<Void> callback) {
        // True only when start() was reached without an IOException.
        boolean stopPlay = false;
        synchronized ("MyMediaPlayer") {
            if (TextUtils.isEmpty(filePath)) {
                errorMessage = "path is empty";
            } else {
                // Frees any earlier player before the file is checked, so a missing file also ends
                // current playback.
                release();
                File file = new File(filePath);
                if (!file.exists()) {
                    errorMessage = "file not exists";
                } else {
                    mediaPlayer = new MediaPlayer();
                    // The stream type must be set before prepare, so audio configuration comes
                    // first.
                    configureAudio(activity, mediaPlayer, speakerPhone);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setOnCompletionListener((mp) -> onCompletion(callback, mp));
                    mediaPlayer.setOnErrorListener((mp, what, extra) -> onError(callback, mp, what, extra));
                    try {
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        stopPlay = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorMessage = e.getMessage();
                        release();
                    }
                }
            }
        }
        return stopPlay;
    }

    /**
     * 播放(如果当前在暂停状态)
     */
    public void resume() {
        synchronized ("MyMediaPlayer") {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        synchronized ("MyMediaPlayer") {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                // Undoes the earpiece mode set by configureAudio.
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    /**
     * 配置音频输出模式
     * @param player - MediaPlayer
     * @param speakerPhone - 是否是扬声器模式，false则为听筒模式
     */
    public final void configureAudio(Activity activity, MediaPlayer player, boolean speakerPhone) {
        if (speakerPhone) {
            // 设置为扬声器模式
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            // 设置为听筒模式
            audioManager.setSpeakerphoneOn(false);
            // Communication mode with speakerphone off routes output to the earpiece.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
    }
}
