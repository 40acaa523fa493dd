// Stand-in for the display-capture base of a screen streaming library (RTMP/RTSP) that no registry here
// serves. The capture is done for real: MediaProjection mirrors the screen into a virtual display whose
// surface feeds an H.264 encoder, the microphone feeds an AAC encoder, and the encoded output goes to
// the subclass hooks (onCodecConfig, onVideoFrame, onAudioFrame), which send or store it.
package app.recorder;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class BaseRecorder {

    /** The video settings of the last prepareVideo. */
    public static class Config {
        private final int width, height, fps, bitrate, rotation, dpi;

        Config(int width, int height, int fps, int bitrate, int rotation, int dpi) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.bitrate = bitrate;
            this.rotation = rotation;
            this.dpi = dpi;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getRotation() {
            return rotation;
        }
    }

    public Config config;
    private final boolean audio;
    private final MediaProjectionManager projectionManager;
    private int resultCode;
    private Intent resultData;
    private MediaCodec videoEncoder;
    private MediaCodec audioEncoder;
    private AudioRecord audioRecord;
    private int audioBufferSize;
    private MediaProjection projection;
    private VirtualDisplay display;
    private Thread videoThread;
    private Thread audioThread;
    private volatile boolean streaming;

    /** @param audio whether the microphone is captured with the screen */
    public BaseRecorder(Context context, boolean audio) {
        this.audio = audio;
        this.projectionManager = (MediaProjectionManager) context.getApplicationContext()
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    public abstract void onStart(String url);

    public abstract void onStop();

    public abstract void onConfigure(boolean mirror, int rotation);

    public abstract void onCodecConfig(ByteBuffer sps, ByteBuffer pps, ByteBuffer vps);

    public abstract void onVideoFrame(ByteBuffer buffer, MediaCodec.BufferInfo info);

    /** AAC output; the first buffer, flagged BUFFER_FLAG_CODEC_CONFIG, is the AudioSpecificConfig. */
    public abstract void onAudioFrame(ByteBuffer buffer, MediaCodec.BufferInfo info);

    /** The system's consent screen for screen capture; its result goes to setIntentResult. */
    public Intent createCaptureIntent() {
        return projectionManager.createScreenCaptureIntent();
    }

    public void setIntentResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    public boolean prepareAudio(int bitrate, int sampleRate, boolean stereo, boolean echoCanceler,
                                boolean noiseSuppressor) {
        if (!audio) {
            return false;
        }
        int channel = stereo ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        audioBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT);
        if (audioBufferSize <= 0) {
            return false;
        }
        // The voice-call source carries the platform's echo canceller and noise suppressor.
        int source = echoCanceler || noiseSuppressor
                ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
        try {
            audioRecord = new AudioRecord(source, sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT,
                    audioBufferSize * 2);
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                    sampleRate, stereo ? 2 : 1);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, audioBufferSize);
            audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return true;
        } catch (IOException | RuntimeException e) {
            releaseAudio();
            return false;
        }
    }

    /** Called by the owner once prepareAudio succeeded; nothing is left to do here. */
    public void onAudioPrepared() {
    }

    public boolean prepareVideo(int width, int height, int fps, int bitrate, int rotation, int dpi)
            throws MediaCodec.CodecException {
        config = new Config(width, height, fps, bitrate, rotation, dpi);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        try {
            videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
        videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        onConfigure(false, rotation);
        return true;
    }

    /**
     * Starts capture and encoding; the hooks receive the output until stopStream. Throws
     * SecurityException when the capture consent is not valid.
     */
    public void startStream(String url) {
        if (streaming) {
            return;
        }
        if (videoEncoder == null) {
            throw new IllegalStateException("prepareVideo first");
        }
        onStart(url);
        projection = projectionManager.getMediaProjection(resultCode, resultData);
        if (projection == null) {
            throw new SecurityException("screen capture was not granted");
        }
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopStream();
            }
        }, new Handler(Looper.getMainLooper()));
        Surface surface = videoEncoder.createInputSurface();
        videoEncoder.start();
        display = projection.createVirtualDisplay("screen-push", config.width, config.height, config.dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
        streaming = true;
        videoThread = new Thread(this::drainVideo, "screen-video");
        videoThread.start();
        if (audioEncoder != null) {
            audioEncoder.start();
            audioRecord.startRecording();
            audioThread = new Thread(this::pumpAudio, "screen-audio");
            audioThread.start();
        }
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void stopStream() {
        if (!streaming) {
            return;
        }
        streaming = false;
        join(videoThread);
        join(audioThread);
        if (display != null) {
            display.release();
            display = null;
        }
        if (projection != null) {
            MediaProjection stopping = projection;
            projection = null;
            stopping.stop();
        }
        videoEncoder.stop();
        videoEncoder.release();
        videoEncoder = null;
        releaseAudio();
        onStop();
    }

    private void drainVideo() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (streaming) {
                int index = videoEncoder.dequeueOutputBuffer(info, 10000);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = videoEncoder.getOutputFormat();
                    onCodecConfig(format.getByteBuffer("csd-0"), format.getByteBuffer("csd-1"), null);
                } else if (index >= 0) {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        onVideoFrame(videoEncoder.getOutputBuffer(index), info);
                    }
                    videoEncoder.releaseOutputBuffer(index, false);
                }
            }
        } catch (IllegalStateException e) {
            streaming = false;
        }
    }

    private void pumpAudio() {
        byte[] pcm = new byte[audioBufferSize];
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (streaming) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                int in = read > 0 ? audioEncoder.dequeueInputBuffer(10000) : -1;
                if (in >= 0) {
                    ByteBuffer input = audioEncoder.getInputBuffer(in);
                    input.clear();
                    int size = Math.min(read, input.remaining());
                    input.put(pcm, 0, size);
                    audioEncoder.queueInputBuffer(in, 0, size, System.nanoTime() / 1000, 0);
                }
                int out;
                while ((out = audioEncoder.dequeueOutputBuffer(info, 0)) >= 0) {
                    onAudioFrame(audioEncoder.getOutputBuffer(out), info);
                    audioEncoder.releaseOutputBuffer(out, false);
                }
            }
        } catch (IllegalStateException e) {
            streaming = false;
        }
    }

    private void releaseAudio() {
        if (audioRecord != null) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (audioEncoder != null) {
            try {
                audioEncoder.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            audioEncoder.release();
            audioEncoder = null;
        }
    }

    private static void join(Thread thread) {
        if (thread == null || thread == Thread.currentThread()) {
            return;
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
