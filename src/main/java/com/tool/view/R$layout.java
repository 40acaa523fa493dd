/*
 * Layout resource identifiers for the view package's screens, list items, dialog, floating view,
 * title bar and menu badge. Each one is passed where a layout id is inflated or set as content.
 */
package com.tool.view;

public final class R$layout {
    public static final int activity_gallary = 2131558431;
    public static final int activity_pdf = 2131558437;
    public static final int activity_x5_office = 2131558442;
    public static final int dialog_agreement = 2131558468;
    public static final int item_gallary = 2131558486;
    public static final int item_typeface = 2131558493;
    public static final int layout_floatingview = 2131558495;
    public static final int layout_position = 2131558501;
    public static final int layout_title_bar = 2131558502;
    public static final int menu_badge = 2131558525;

    private R$layout() {}
}
