/*
 * Holds one integer view ID constant, enable_service_text, in a non-instantiable class.
 */
package com.huawei.android.hms.push;

public final class R$id {
    public static final int enable_service_text = 2131362002;

    private R$id() {
    }
}
