/*
 * Holds integer layout resource IDs in a non-instantiable class.
 */
package com.huawei.android.hms.push;

public final class R$layout {
    public static final int activity_endisable_service = 2131558430;
    /**
     * Assigned in the static block rather than at declaration.
     */
    public static final int hwpush_trans_activity;

    static {
        hwpush_trans_activity = 2131558483;
    }

    private R$layout() {
    }
}
