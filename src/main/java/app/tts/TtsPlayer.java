package app.tts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.tts.client.SpeechSynthesizer;

import app.speech.SpeechMessageListener;

/**
 * Reads text aloud with the speech synthesizer. The handler gets 0 the authorisation (data
 * "result" boolean, "error" text) and 1 the engine start (obj Boolean) on first use, then per text
 * SpeechMessageListener's messages: 2..4 synthesis, 5..7 playback (7 = done), -1 error text.
 */
public class TtsPlayer {
    private static TtsPlayer instance;

    private final SpeechSynthesizer synthesizer = SpeechSynthesizer.getInstance();
    private final SpeechMessageListener listener = new SpeechMessageListener(null);
    private boolean ready;

    private TtsPlayer(Activity activity) {
        synthesizer.setContext(activity);
        synthesizer.setSpeechSynthesizerListener(listener);
    }

    public static synchronized TtsPlayer getInstance(Activity activity) {
        if (instance == null) {
            instance = new TtsPlayer(activity);
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        listener.handler = handler;
    }

    public synchronized void speak(String text) {
        if (!ready) {
            String error = synthesizer.auth();
            Message auth = listener.handler.obtainMessage(0);
            Bundle data = new Bundle();
            data.putBoolean("result", error == null);
            data.putString("error", error);
            auth.setData(data);
            auth.sendToTarget();
            if (error != null) {
                return;
            }
            ready = synthesizer.initTts() == 0;
            listener.sendStateWithData(1, ready);
            if (!ready) {
                return;
            }
        }
        if (synthesizer.speak(text) != 0) {
            listener.sendStateWithData(-1, "nothing to read: " + text);
        }
    }
}
