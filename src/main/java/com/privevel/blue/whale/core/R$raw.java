/*
 * Holds the single handle for the raw resource offline, which can be read through openRawResource.
 */
package com.privevel.blue.whale.core;

public final class R$raw {
    public static final int offline = 2131820583;

    private R$raw() {
    }
}
