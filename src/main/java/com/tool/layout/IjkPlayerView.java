/*
 * FrameLayout that plays video with ijkplayer on a full-size SurfaceView child. The player is
 * created on the first play, which stops and resets it, attaches the surface, applies a fixed set
 * of format and player options, wires an optional PlayerListener and starts asynchronous
 * preparation. startPlayback, getCurrentPosition and getDuration act on that player and do
 * nothing, or return 0, before play has been called once. PlayerListener merges the six callback
 * interfaces so one object can be passed to every listener setter.
 */
package com.tool.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerView extends FrameLayout {

    /**
     * Null until the first play; each method that uses it checks it first.
     */
    public IjkMediaPlayer player = null;
    public SurfaceView surfaceView;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setFocusable(true);

        surfaceView = new SurfaceView(context);
        surfaceView.setFocusable(true);
        // Surface lifecycle callbacks are registered but do nothing; play hands the holder to the
        // player whether or not its surface exists yet.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // -1 is LayoutParams.MATCH_PARENT for width and height, so the surface fills this layout.
        this.addView(surfaceView, -1, -1);
    }

    /**
     * 设置播放模式等参数
     */
    public final void setPlayerOptions() {
        //设置协议
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        //设置视频嗅探时长
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        // These options are applied on every play, after reset and before the data source is set;
        // each call needs player to be non-null, which play guarantees.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        //开启硬解码           是否开启硬解码 1为开启 0为关闭
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        //设置缓冲大小
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 30L);
        // 1024 * 10 gives a max-buffer-size value of 10240.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024 * 10);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 10L);
        //是否开启反复重连
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 3);
    }

    /**
     * Only resets the player and keeps the instance, so a later play reuses it.
     */
    public void resetPlayer() {
        if (player != null) {
            player.reset();
        }
    }

    /**
     * 播放视频
     *
     * @param videoPath 视频地址
     */
    public void play(String videoPath, @Nullable PlayerListener listener) {
        // One player instance is reused across calls; only the first play creates it.
        if (player == null) {
            player = new IjkMediaPlayer();
        }
        // stop and reset run even on a newly created player, so each call clears any previous
        // source before the new one is set.
        player.stop();
        player.reset();
        // The display is taken from the surface holder again on each call.
        player.setDisplay(surfaceView.getHolder());
        setPlayerOptions();
        // Listeners are set only when one is given.
        if (listener != null) {
            player.setOnPreparedListener(listener);
            player.setOnCompletionListener(listener);
            player.setOnInfoListener(listener);
            player.setOnSeekCompleteListener(listener);
            player.setOnBufferingUpdateListener(listener);
            player.setOnErrorListener(listener);
        }
        // If setDataSource throws, the error is printed and preparation is skipped.
        try {
            player.setDataSource(videoPath);
            surfaceView.requestFocus();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // prepareAsync returns at once; the listener's onPrepared reports when the source is
        // ready, and startPlayback starts the player.
        player.prepareAsync();
    }

    public void startPlayback() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Returns 0 before the first play.
     */
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * 播放监听类
     */
    public abstract static class PlayerListener implements
            IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
            IMediaPlayer.OnErrorListener, IMediaPlayer.OnSeekCompleteListener {
    }
}
