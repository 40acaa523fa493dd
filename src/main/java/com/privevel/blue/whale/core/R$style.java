/*
 * Holds int handles for three style resources, any of which code can pass to setTheme to apply it.
 */
package com.privevel.blue.whale.core;

public final class R$style {
    public static final int AppTheme = 2131951624;
    public static final int AppTheme_AppBarOverlay = 2131951625;
    public static final int AppTheme_PopupOverlay = 2131951626;

    private R$style() {
    }
}
