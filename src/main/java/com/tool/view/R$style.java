/*
 * Style resource identifiers for the view package: the file-picker theme and toolbar, the top
 * translate animations, a transparent activity theme and an update dialog.
 */
package com.tool.view;

public final class R$style {
    public static final int FilePickerTheme = 2131951900;
    public static final int FilePickerToolbarStyle = 2131951901;
    public static final int TranslateTopHorizontalAnim = 2131952313;
    public static final int TranslateTopVerticalAnimation = 2131952314;
    public static final int TransparentActivity = 2131952315;
    public static final int UpdateDialog = 2131952316;

    private R$style() {}
}
