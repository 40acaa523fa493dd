/*
 * Holds static integer identifiers for array resources, including pid, decoder, input-file, VAD,
 * VAD-timeout, NLU and model option lists; all seven values are distinct.
 */
package com.tool.asr;

public final class R$array {

    public static final int pid = 2130903055;
    public static final int decoder_list = 2130903049;
    public static final int infile_list = 2130903053;
    public static final int vad_timeout_list = 2130903062;
    public static final int nlu_list = 2130903054;
    public static final int vad_list = 2130903061;
    public static final int _model_list = 2130903040;

    /**
     * The private constructor prevents instances, so the fields are only read statically.
     */
    private R$array() {
    }
}
