/*
 * Holds integer resource identifiers for this module's strings as constants, with one assigned in
 * a static initializer instead of inline.
 */
package com.tool.zxing_zbar;

public final class R$string {
    public static final int app_name = 2131886127;
    public static final int bmp_decode_fail = 2131886145;
    public static final int code_not_found;
    public static final int scan_fail = 2131886654;
    public static final int scan_user_cancel = 2131886657;

    static {
        code_not_found = 2131886191;
    }

    private R$string() {
    }
}
