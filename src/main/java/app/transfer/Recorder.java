package app.transfer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes an encoded capture (H.264 video, AAC audio) into an MP4 file with MediaMuxer. The listener
 * hears whether the output opened, the write rate (through SpeedMeter) and the disconnect at stop.
 * The file starts once the output is set and the video codec config has arrived; samples before
 * that are dropped, and audio joins only if its config came first.
 */
public class Recorder {
    private static final int[] AAC_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000, 7350};

    private final ProgressListener listener;
    private final SpeedMeter speedMeter;
    /** MP4 has no mirror flag; the mirroring belongs to the capture. */
    private boolean mirror;
    private int rotation;
    private int width;
    private int height;
    private MediaMuxer muxer;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean started;

    public Recorder(ProgressListener listener) {
        this.listener = listener;
        this.speedMeter = new SpeedMeter(listener);
    }

    public synchronized void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /** Only 0, 90, 180 and 270 reach the file; set it before the output. */
    public synchronized void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void setOutputPath(String path) {
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (rotation % 90 == 0) {
                muxer.setOrientationHint((rotation % 360 + 360) % 360);
            }
        } catch (IOException | IllegalArgumentException e) {
            muxer = null;
            listener.onConnectionFailed(path + ": " + e.getMessage());
            return;
        }
        listener.onConnectionSuccess();
        startIfReady();
    }

    public synchronized void writeCodecConfig(ByteBuffer sps, ByteBuffer pps) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setByteBuffer("csd-0", copy(sps));
        format.setByteBuffer("csd-1", copy(pps));
        videoFormat = format;
        startIfReady();
    }

    public synchronized void writeVideoFrame(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            writeSample(videoTrack, buffer, info);
        }
    }

    /** The encoder's codec-config buffer (AudioSpecificConfig) describes the audio track. */
    public synchronized void writeAudioFrame(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            writeSample(audioTrack, buffer, info);
        } else if (!started && info.size >= 2) {
            int b0 = buffer.get(info.offset) & 0xff;
            int b1 = buffer.get(info.offset + 1) & 0xff;
            int rateIndex = ((b0 & 0x07) << 1) | (b1 >> 7);
            int channels = (b1 >> 3) & 0x0f;
            if (rateIndex < AAC_SAMPLE_RATES.length && channels > 0) {
                ByteBuffer csd = buffer.duplicate();
                csd.position(info.offset).limit(info.offset + info.size);
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                        AAC_SAMPLE_RATES[rateIndex], channels);
                format.setByteBuffer("csd-0", copy(csd));
                audioFormat = format;
            }
        }
    }

    public synchronized void stop() {
        if (muxer == null) {
            return;
        }
        try {
            if (started) {
                muxer.stop();
            }
        } catch (IllegalStateException e) {
            listener.onConnectionFailed(e.getMessage());
        } finally {
            muxer.release();
            muxer = null;
            started = false;
            videoTrack = -1;
            audioTrack = -1;
            listener.onDisconnect();
        }
    }

    private void startIfReady() {
        if (muxer == null || started || videoFormat == null) {
            return;
        }
        videoTrack = muxer.addTrack(videoFormat);
        if (audioFormat != null) {
            audioTrack = muxer.addTrack(audioFormat);
        }
        muxer.start();
        started = true;
    }

    private void writeSample(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!started || track < 0 || info.size == 0) {
            return;
        }
        muxer.writeSampleData(track, buffer, info);
        speedMeter.addBytes(info.size);
    }

    private static ByteBuffer copy(ByteBuffer source) {
        ByteBuffer copy = ByteBuffer.allocate(source.remaining());
        copy.put(source.duplicate());
        copy.flip();
        return copy;
    }
}
