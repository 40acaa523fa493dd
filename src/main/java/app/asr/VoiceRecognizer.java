package app.asr;

import android.app.Activity;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;
import com.tool.android.launcher.MyFragmentActivity;

/**
 * Speech recognition without a dialog: start records until the speaker pauses or stop is called,
 * and the listener gets the recognised text (or the error).
 */
public class VoiceRecognizer {
    private static VoiceRecognizer instance;

    private final MyRecognizer recognizer;
    private final StatusRecogListener listener;

    private VoiceRecognizer(MyFragmentActivity activity, StatusRecogListener listener) {
        this.recognizer = new MyRecognizer(activity);
        this.listener = listener;
    }

    /** One recognizer per listener: a new listener (a new page bridge) replaces the old one. */
    public static synchronized VoiceRecognizer getInstance(MyFragmentActivity activity, StatusRecogListener listener) {
        if (instance == null || instance.listener != listener) {
            if (instance != null) {
                instance.recognizer.cancel();
                instance.recognizer.release();
            }
            instance = new VoiceRecognizer(activity, listener);
        }
        return instance;
    }

    public void start(Activity activity) {
        recognizer.start(listener);
    }

    public void stop() {
        recognizer.stop();
    }
}
