/*
 * Holds one integer resource ID constant, APK_NAME, in a non-instantiable class.
 */
package com.google.zxing.core;

public final class R$string {
    public static final int APK_NAME = 2131886080;

    private R$string() {
    }
}
