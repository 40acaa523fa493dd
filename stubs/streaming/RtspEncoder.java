// Stand-in for the RTSP screen pusher of a streaming library that no registry here serves. It captures
// and encodes like the real one, but holds no RTSP client: a push is answered as a failed connection,
// and stopping it as a disconnect.
package streaming;

import android.content.Context;
import android.media.MediaCodec;

import java.nio.ByteBuffer;

import app.recorder.BaseRecorder;
import rtsp.RtspListener;

public class RtspEncoder extends BaseRecorder {
    private final RtspListener listener;

    public RtspEncoder(Context context, boolean audio, RtspListener listener) {
        super(context, audio);
        this.listener = listener;
    }

    @Override
    public void onStart(String url) {
        listener.onConnectionFailed("RTSP push is not part of this build: " + url);
    }

    @Override
    public void onStop() {
        listener.onDisconnect();
    }

    @Override
    public void onVideoFrame(ByteBuffer buffer, MediaCodec.BufferInfo info) {
    }

    @Override
    public void onAudioFrame(ByteBuffer buffer, MediaCodec.BufferInfo info) {
    }

    @Override
    public void onCodecConfig(ByteBuffer sps, ByteBuffer pps, ByteBuffer vps) {
    }

    @Override
    public void onConfigure(boolean mirror, int rotation) {
    }
}
