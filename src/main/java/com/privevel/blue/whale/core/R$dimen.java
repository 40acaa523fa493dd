/*
 * Holds int handles for two margin dimensions, which are read through the Android Resources API.
 */
package com.privevel.blue.whale.core;

public final class R$dimen {
    public static final int activity_horizontal_margin = 2131165266;
    public static final int activity_vertical_margin = 2131165267;

    private R$dimen() {
    }
}
