/*
 * String resource identifiers for the scanner: the scan, scan tip, manual input and torch labels,
 * plus app_name.
 */
package com.tool.zbar;

public final class R$string {
    public static final int app_name = 2131886127;
    public static final int manual_input = 2131886407;
    public static final int scan = 2131886653;
    public static final int scan_tip = 2131886656;
    public static final int torch = 2131886739;

    private R$string() {}
}
