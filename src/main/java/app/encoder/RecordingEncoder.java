/*
 * Adapts BaseRecorder callbacks to a Recorder built in the constructor with the given
 * ProgressListener. Encoded video and audio frames, codec configuration, mirror and rotation,
 * output size and path, and the stop signal are each passed straight on.
 */
package app.encoder;

import android.content.Context;
import android.media.MediaCodec;

import app.recorder.BaseRecorder;

import java.nio.ByteBuffer;

import app.transfer.ProgressListener;
import app.transfer.Recorder;

public class RecordingEncoder extends BaseRecorder {
    public Recorder recorder;

    public RecordingEncoder(Context context, boolean audio, ProgressListener progressListener) {
        super(context, audio);
        recorder = new Recorder(progressListener);
    }

    @Override
    public void onStop() {
        recorder.stop();
    }

    @Override
    public void onVideoFrame(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        recorder.writeVideoFrame(buffer, bufferInfo);
    }

    @Override
    public void onAudioFrame(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        recorder.writeAudioFrame(buffer, bufferInfo);
    }

    @Override
    public void onCodecConfig(ByteBuffer sps, ByteBuffer pic, ByteBuffer aac) {
        // The aac buffer is not forwarded; only the sps and pic buffers reach the Recorder.
        recorder.writeCodecConfig(sps, pic);
    }

    @Override
    public void onConfigure(boolean mirror, int rotation) {
        recorder.setMirror(mirror);
        recorder.setRotation(rotation);
    }

    @Override
    public void onStart(String path) {
        // For a rotation of 90 or 270, width and height are swapped. A 1280x720 config then gives
        // the recorder a 720x1280 size, while 0 or 180 keep 1280x720.
        if (config.getRotation() == 90 || config.getRotation() == 270) {
            recorder.setSize(config.getHeight(), config.getWidth());
        } else {
            recorder.setSize(config.getWidth(), config.getHeight());
        }
        // The size is set before the output path, and both come from config as it stands when
        // recording starts.
        recorder.setOutputPath(path);
    }

}
