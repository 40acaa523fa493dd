/*
 * Holds static integer identifiers for views, such as a button, log and result text views, a
 * dialog layout, a setting view and a tips container.
 */
package com.tool.asr;

public final class R$id {

    public static final int btn = 2131361904;
    public static final int txtLog = 2131362418;
    public static final int dialog_linear = 2131361976;
    public static final int txtResult = 2131362419;
    public static final int setting = 2131362292;
    public static final int tips_container = 2131362380;

    private R$id() {
    }
}
