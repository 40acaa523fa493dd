/*
 * Holds integer string resource IDs in a non-instantiable class.
 */
package com.huawei.android.hms.openid;

public final class R$string {
    public static final int hms_apk_not_installed_hints = 2131886317;
    public static final int hms_bindfaildlg_message = 2131886318;
    public static final int hms_bindfaildlg_title = 2131886319;
    public static final int hms_confirm = 2131886320;
    public static final int hms_is_spoof = 2131886321;
    public static final int hms_spoof_hints = 2131886325;
    /**
     * push_cat_body and push_cat_head are blank finals set in the static initializer, so unlike
     * the fields above they are not constant expressions and cannot be used as switch case labels.
     */
    public static final int push_cat_body;
    public static final int push_cat_head;

    static {
        push_cat_body = 2131886603;
        push_cat_head = 2131886604;
    }

    private R$string() {
    }
}
