/*
 * Holds integer resource identifiers for string resources, and its private constructor blocks any
 * instances.
 */
package com.tool.qq;

public final class R$string {
    public static final int app_name = 2131886127;

    public static final int qq_not_installed;

    public static final int qq_please_install = 2131886608;

    private R$string() {
    }

    static {
        qq_not_installed = 2131886607;
    }
}
