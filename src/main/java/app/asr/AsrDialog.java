package app.asr;

import android.os.Handler;
import android.os.Message;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.aip.asrwakeup3.core.recog.listener.RecogEventAdapter;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DigitalDialogInput;
import com.tool.android.launcher.MyFragmentActivity;

/**
 * Recognition behind the speech dialog: getInstance hands the dialog a recognizer whose states go
 * to the handler as messages -1 error (RecogResult), 1 ready, 2 speech begins, 3 partial result
 * (RecogResult), 4 speech ends, 5 final result (RecogResult), 8 volume (RecogEventAdapter.Volume).
 */
public class AsrDialog {
    private static AsrDialog instance;

    private final MyRecognizer recognizer;
    private Handler handler;

    private final StatusRecogListener listener = new StatusRecogListener() {
        @Override
        public void onAsrReady() {
            super.onAsrReady();
            send(1, null);
        }

        @Override
        public void onAsrBegin() {
            super.onAsrBegin();
            send(2, null);
        }

        @Override
        public void onAsrPartialResult(String[] results, RecogResult recogResult) {
            send(3, recogResult);
        }

        @Override
        public void onAsrEnd() {
            super.onAsrEnd();
            send(4, null);
        }

        @Override
        public void onAsrFinalResult(String[] results, RecogResult recogResult) {
            super.onAsrFinalResult(results, recogResult);
            send(5, recogResult);
        }

        @Override
        public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
            super.onAsrFinishError(errorCode, subErrorCode, descMessage, recogResult);
            send(-1, recogResult);
        }

        @Override
        public void onAsrVolume(RecogEventAdapter.Volume volume) {
            send(8, volume);
        }
    };

    private AsrDialog(MyFragmentActivity activity) {
        recognizer = new MyRecognizer(activity);
    }

    public static synchronized AsrDialog getInstance(MyFragmentActivity activity, Handler handler) {
        if (instance == null) {
            instance = new AsrDialog(activity);
        }
        instance.handler = handler;
        BaiduASRDigitalDialog.setInput(new DigitalDialogInput(instance.recognizer, instance.listener));
        return instance;
    }

    /** Ends the speech; what was said is recognised and the dialog closes with it. */
    public void stop() {
        recognizer.stop();
    }

    private void send(int what, Object obj) {
        Message.obtain(handler, what, obj).sendToTarget();
    }
}
