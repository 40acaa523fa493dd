/*
 * A WebView subclass whose three constructors each call initSettings. initSettings enables
 * JavaScript and built-in zoom. It also blocks network images until a page finishes loading and
 * sends key events to handleBackKey, so the back key walks back through web history.
 */
package com.tool.browser.tencent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class SimpleX5WebView extends WebView {
    public SimpleX5WebView(Context context) {
        super(context);
        initSettings();
    }

    public SimpleX5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSettings();
    }

    public SimpleX5WebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initSettings();
    }


    public final void initSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        //不显示网络图片
        webSettings.setBlockNetworkImage(true);
        webSettings.setBuiltInZoomControls(true);
        // Images stay blocked from construction until the first page finishes. Nothing sets the
        // flag back to true, so later loads show images from the start.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //设置显示网络图片
                webSettings.setBlockNetworkImage(false);
            }
        });
        setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            return handleBackKey(v, keyCode, event);
        });
    }


    /**
     * Consumes only a back-key ACTION_DOWN when history can go back. ACTION_UP, other keys and
     * back on the first page return false, so the host still handles them.
     */
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                goBack();
                return true;
            }
        }

        return false;
    }
}
