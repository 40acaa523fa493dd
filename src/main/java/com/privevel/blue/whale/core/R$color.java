/*
 * Maps color names to int handles that are passed to the Android Resources API.
 */
package com.privevel.blue.whale.core;

public final class R$color {
    public static final int colorAccent = 2131099697;
    public static final int colorGray = 2131099698;
    public static final int colorPrimary = 2131099699;
    public static final int colorPrimaryDark = 2131099700;
    public static final int colorTheme = 2131099701;
    public static final int colorWhite = 2131099702;
    /**
     * This field has the same name as R$drawable.cover_bg but a different value, so the two
     * handles are not interchangeable.
     */
    public static final int cover_bg = 2131099704;
    public static final int status_bg = 2131100261;

    private R$color() {
    }
}
