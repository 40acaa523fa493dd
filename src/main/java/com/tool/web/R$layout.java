/*
 * Layout resource identifiers for the two media web view layouts.
 */
package com.tool.web;

public final class R$layout {
    public static final int layout_media_webview = 2131558498;
    public static final int layout_media_x5webview = 2131558499;

    private R$layout() {}
}
