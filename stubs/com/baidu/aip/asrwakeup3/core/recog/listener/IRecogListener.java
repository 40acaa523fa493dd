/*
 * Stand-in for the Baidu speech demo core's recognition callbacks
 * (com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener, not served).
 */
package com.baidu.aip.asrwakeup3.core.recog.listener;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;

public interface IRecogListener {
    void onAsrReady();

    void onAsrBegin();

    void onAsrEnd();

    void onAsrPartialResult(String[] results, RecogResult recogResult);

    void onAsrFinalResult(String[] results, RecogResult recogResult);

    void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult);

    void onAsrVolume(RecogEventAdapter.Volume volume);

    void onAsrExit();
}
