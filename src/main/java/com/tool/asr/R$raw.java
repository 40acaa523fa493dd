/*
 * Holds static integer identifiers for raw resources.
 */
package com.tool.asr;

public final class R$raw {

    /**
     * The five bdspeech entries are sounds for the recognition events of cancel, error, start,
     * success and end of speech.
     */
    public static final int bdspeech_recognition_cancel = 2131820548;
    public static final int bdspeech_recognition_error = 2131820549;
    public static final int bdspeech_recognition_start = 2131820550;
    public static final int bdspeech_recognition_success = 2131820551;
    public static final int bdspeech_speech_end = 2131820552;
    /**
     * The entries ending in recog cover separate recognition modes: dialog, offline, online, all
     * and NLU.
     */
    public static final int uidialog_recog = 2131820600;
    public static final int offline_recog = 2131820584;
    public static final int online_recog = 2131820585;
    public static final int all_recog = 2131820544;
    public static final int nlu_recog = 2131820580;

    private R$raw() {
    }
}
