/*
 * Holds static integer identifiers for three layout resources.
 */
package com.tool.asr;

public final class R$layout {

    public static final int bdspeech_digital_layout = 2131558447;
    public static final int bdspeech_suggestion_item = 2131558448;
    public static final int common = 2131558451;

    private R$layout() {
    }
}
