/*
 * Stand-in for the Baidu speech demo core's recognition result
 * (com.baidu.aip.asrwakeup3.core.recog.RecogResult, not served): the recognised texts, or the error
 * class, server error number and message.
 */
package com.baidu.aip.asrwakeup3.core.recog;

public class RecogResult {
    /** Error classes: 2 network, 3 audio, 7 no match, 4 server. */
    public static final int ERROR_NETWORK = 2, ERROR_AUDIO = 3, ERROR_SERVER = 4, ERROR_NO_MATCH = 7;

    private final String[] resultsRecognition;
    private final int error;
    private final int subError;
    private final String desc;

    public RecogResult(String[] resultsRecognition, int error, int subError, String desc) {
        this.resultsRecognition = resultsRecognition;
        this.error = error;
        this.subError = subError;
        this.desc = desc;
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    public int getError() {
        return error;
    }

    public int getSubError() {
        return subError;
    }

    public String getDesc() {
        return desc;
    }

    public boolean hasError() {
        return error != 0;
    }
}
