/*
 * A WebView subclass whose constructors all apply one setup: JavaScript and built-in zoom are on,
 * network images are held back until a page finishes, http and https links stay in this view, and
 * the back key walks page history.
 */
package com.tool.browser.raw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SimpleWebView extends WebView {

	public SimpleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupWebView(this);
	}

	public SimpleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWebView(this);
	}

	public SimpleWebView(Context context) {
		super(context);
		setupWebView(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static void setupWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(true);
		settings.setBuiltInZoomControls(true);
		// The client captures settings, so the first finished page lifts the image block for this
		// view; nothing sets the block again for later pages.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				settings.setBlockNetworkImage(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL starting with "http", https included, is loaded here; returning false
				// lets the WebView handle other schemes itself.
				if (url.startsWith("http") | url.startsWith("https")) {
					view.loadUrl(url);
					return true;
				} else {
					return false;
				}
			}
		});
		webView.setOnKeyListener((view, keyCode, event) -> handleKeyEvent(webView, view, keyCode, event));

	}

	/**
	 * Consumes the back key-down only when there is history to go back to; otherwise it returns
	 * false so the event continues to other handlers.
	 */
	public static boolean handleKeyEvent(WebView webView, View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // go back in web history
			return true; // do NOT pass the event to any other view
		}
		return false;
	}
}
