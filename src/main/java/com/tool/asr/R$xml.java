/*
 * Holds static integer identifiers for three settings XML resources: offline, online and all.
 */
package com.tool.asr;

public final class R$xml {

    public static final int setting_offline = 2132082695;
    public static final int setting_all = 2132082694;
    public static final int setting_online = 2132082696;

    private R$xml() {
    }
}
