/*
 * Holds integer string resource IDs as constants. The private constructor keeps the class from
 * being instantiated, so the fields are only read statically.
 */
package com.huawei.android.hms.base;

public final class R$string {
    public static final int hms_apk_not_installed_hints = 2131886317;
    public static final int hms_bindfaildlg_message = 2131886318;
    public static final int hms_bindfaildlg_title = 2131886319;
    public static final int hms_confirm = 2131886320;
    public static final int hms_is_spoof = 2131886321;
    public static final int hms_spoof_hints = 2131886325;

    private R$string() {
    }
}
