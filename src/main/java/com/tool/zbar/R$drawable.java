/*
 * Drawable resource identifiers for the scanner's seek bar, its normal and pressed thumbs, and the
 * torch level.
 */
package com.tool.zbar;

public final class R$drawable {
    public static final int seekbar_bg = 2131230943;
    public static final int seekbar_thumb = 2131230944;
    public static final int seekbar_thumb_normal = 2131230945;
    public static final int seekbar_thumb_pressed = 2131230946;
    public static final int torch_level = 2131230968;

    private R$drawable() {}
}
