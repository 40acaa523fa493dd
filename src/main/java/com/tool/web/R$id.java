/*
 * View identifiers for the web package's layouts, including the webview and video containers.
 */
package com.tool.web;

public final class R$id {
    public static final int new_window_layout = 2131362199;
    public static final int video_layout = 2131362429;
    public static final int webview = 2131362443;

    private R$id() {}
}
