/*
 * View identifiers for the scanner screen: the back and torch buttons, two images, the scan
 * container and the seek bar.
 */
package com.tool.zbar;

public final class R$id {
    public static final int back_iv = 2131361886;
    public static final int image1 = 2131362058;
    public static final int image2 = 2131362059;
    public static final int scan_container = 2131362270;
    public static final int seek_bar = 2131362287;
    public static final int torch_iv = 2131362392;

    private R$id() {}
}
