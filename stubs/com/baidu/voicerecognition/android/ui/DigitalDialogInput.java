/*
 * Stand-in for the Baidu speech demo's dialog input (com.baidu.voicerecognition.android.ui,
 * not served): the recognizer the dialog drives and a listener that also hears its callbacks.
 */
package com.baidu.voicerecognition.android.ui;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

public class DigitalDialogInput {
    public final MyRecognizer recognizer;
    public final IRecogListener listener;

    public DigitalDialogInput(MyRecognizer recognizer, IRecogListener listener) {
        this.recognizer = recognizer;
        this.listener = listener;
    }
}
