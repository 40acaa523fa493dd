/*
 * Holds three integer color resource IDs as constants in a class whose private constructor blocks
 * instantiation.
 */
package com.huawei.android.hms.base;

public final class R$color {
    public static final int emui_color_gray_1 = 2131099747;
    public static final int emui_color_gray_10 = 2131099748;
    public static final int emui_color_gray_7 = 2131099749;

    private R$color() {
    }
}
