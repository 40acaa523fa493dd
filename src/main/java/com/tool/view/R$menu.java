/*
 * Holds the menu resource identifier for the bottom navigation menu.
 */
package com.tool.view;

public final class R$menu {
    public static final int bottom_nav_menu = 2131623936;

    private R$menu() {}
}
