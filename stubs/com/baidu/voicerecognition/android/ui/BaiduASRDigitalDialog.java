/*
 * Stand-in for the Baidu speech demo's recognition dialog
 * (com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog, not served): a plain screen that
 * runs the recognizer set by setInput (or its own), shows its state, ends the speech on "Done", and
 * returns RESULT_OK with the recognised texts in the "results" string-list extra; an error or
 * "Cancel" returns RESULT_CANCELED.
 */
package com.baidu.voicerecognition.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.listener.RecogEventAdapter;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;

import java.util.ArrayList;
import java.util.Arrays;

public class BaiduASRDigitalDialog extends Activity {
    private static DigitalDialogInput input;

    public TextView status;
    private MyRecognizer recognizer;

    public static void setInput(DigitalDialogInput dialogInput) {
        input = dialogInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("请说话");
        Button done = new Button(this);
        done.setText("说完了");
        done.setOnClickListener(v -> recognizer.stop());
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            recognizer.cancel();
            finish();
        });
        layout.addView(status);
        layout.addView(done);
        layout.addView(cancel);
        setContentView(layout);

        IRecogListener outer = input != null ? input.listener : new StatusRecogListener();
        recognizer = input != null ? input.recognizer : new MyRecognizer(this);
        input = null;
        recognizer.start(new IRecogListener() {
            public void onAsrReady() { outer.onAsrReady(); }
            public void onAsrBegin() { outer.onAsrBegin(); status.setText("正在听…"); }
            public void onAsrEnd() { outer.onAsrEnd(); status.setText("正在识别…"); }
            public void onAsrPartialResult(String[] results, RecogResult r) { outer.onAsrPartialResult(results, r); }
            public void onAsrVolume(RecogEventAdapter.Volume volume) { outer.onAsrVolume(volume); }
            public void onAsrExit() { outer.onAsrExit(); }

            public void onAsrFinalResult(String[] results, RecogResult r) {
                outer.onAsrFinalResult(results, r);
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("results", new ArrayList<>(Arrays.asList(results))));
                finish();
            }

            public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult r) {
                outer.onAsrFinishError(errorCode, subErrorCode, descMessage, r);
                status.setText(descMessage);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (!isChangingConfigurations()) {
            recognizer.cancel();
        }
        super.onDestroy();
    }
}
