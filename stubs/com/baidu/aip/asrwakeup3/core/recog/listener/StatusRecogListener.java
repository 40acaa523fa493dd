/*
 * Stand-in for the Baidu speech demo core's status-keeping listener
 * (com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener, not served): subclasses
 * override the callbacks they need; it keeps the recognition status.
 */
package com.baidu.aip.asrwakeup3.core.recog.listener;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;

public class StatusRecogListener implements IRecogListener {
    public static final int STATUS_NONE = 2, STATUS_READY = 3, STATUS_SPEAKING = 4, STATUS_RECOGNITION = 5,
            STATUS_FINISHED = 6;

    public volatile int status = STATUS_NONE;

    @Override
    public void onAsrReady() {
        status = STATUS_READY;
    }

    @Override
    public void onAsrBegin() {
        status = STATUS_SPEAKING;
    }

    @Override
    public void onAsrEnd() {
        status = STATUS_RECOGNITION;
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    @Override
    public void onAsrVolume(RecogEventAdapter.Volume volume) {
    }

    @Override
    public void onAsrExit() {
        status = STATUS_NONE;
    }
}
