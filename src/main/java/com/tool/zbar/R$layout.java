/*
 * Layout resource identifiers for the scanner activity, its title bar and its scan view.
 */
package com.tool.zbar;

public final class R$layout {
    public static final int activity_zbar = 2131558444;
    public static final int layout_title_scan = 2131558503;
    public static final int layout_zbar_scan = 2131558504;

    private R$layout() {}
}
