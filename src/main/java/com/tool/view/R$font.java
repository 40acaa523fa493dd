/*
 * Holds one font resource identifier, the one for the icon font.
 */
package com.tool.view;

public final class R$font {
    public static final int iconfont = 2131296256;

    private R$font() {}
}
