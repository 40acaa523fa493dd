/*
 * Stand-in for the Baidu TTS SDK's synthesizer (com.baidu.tts.client.SpeechSynthesizer; a vendor
 * download with a native engine, not served). A plain engine: each character becomes a 150 ms tone
 * (16 kHz mono 16-bit PCM, pitch from the character), handed over per character with the synthesis
 * progress, then played through an AudioTrack with the playback progress (characters spoken), on
 * its own thread, in the SDK's callback order. The engine is local, so authorisation succeeds.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpeechSynthesizer {
    public static final int RATE = 16000;
    private static final int CHAR_SAMPLES = RATE * 150 / 1000;
    private static SpeechSynthesizer instance;

    private final ExecutorService engine = Executors.newSingleThreadExecutor();
    private SpeechSynthesizerListener listener;
    private Context context;
    private int utterances;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /** Null when authorised, else the reason. */
    public String auth() {
        return context == null ? "no context set" : null;
    }

    /** 0 when the engine is ready. */
    public int initTts() {
        return context == null ? -1 : 0;
    }

    /** Queues the text; 0 when queued, -1 for empty text. */
    public int speak(String text) {
        if (text == null || text.isEmpty()) {
            return -1;
        }
        String id = String.valueOf(utterances++);
        SpeechSynthesizerListener l = listener;
        engine.execute(() -> run(id, text, l));
        return 0;
    }

    private void run(String id, String text, SpeechSynthesizerListener l) {
        l.onSynthesizeStart(id);
        int count = text.codePointCount(0, text.length());
        short[] pcm = new short[count * CHAR_SAMPLES];
        for (int i = 0, offset = 0; i < count; i++) {
            int cp = text.codePointAt(offset);
            offset += Character.charCount(cp);
            double freq = Character.isWhitespace(cp) ? 0 : 180 + (cp % 24) * 15;
            byte[] chunk = new byte[CHAR_SAMPLES * 2];
            for (int s = 0; s < CHAR_SAMPLES; s++) {
                double fade = Math.min(1, Math.min(s, CHAR_SAMPLES - s) / 400.0);
                short v = (short) (8000 * fade * Math.sin(2 * Math.PI * freq * s / RATE));
                pcm[i * CHAR_SAMPLES + s] = v;
                chunk[2 * s] = (byte) v;
                chunk[2 * s + 1] = (byte) (v >> 8);
            }
            l.onSynthesizeDataArrived(id, chunk, (i + 1) * 100 / count, 1);
        }
        l.onSynthesizeFinish(id);
        AudioTrack track;
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, CHAR_SAMPLES * 2, AudioTrack.MODE_STREAM);
            track.play();
        } catch (RuntimeException e) {
            l.onError(id, new SpeechError(-101, "audio output unavailable: " + e.getMessage()));
            return;
        }
        l.onSpeechStart(id);
        for (int i = 0; i < count; i++) {
            track.write(pcm, i * CHAR_SAMPLES, CHAR_SAMPLES);
            l.onSpeechProgressChanged(id, i + 1);
        }
        track.stop();
        track.release();
        l.onSpeechFinish(id);
    }
}
