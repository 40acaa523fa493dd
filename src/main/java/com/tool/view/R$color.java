/*
 * Resource identifiers for the three theme colours used by the view package.
 */
package com.tool.view;

public final class R$color {
    public static final int colorAccent = 2131099697;
    public static final int colorPrimary = 2131099699;
    public static final int colorPrimaryDark = 2131099700;

    private R$color() {}
}
