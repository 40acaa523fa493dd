package com.privevel.blue.whale.activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privevel.blue.whale.core.R;

import app.settings.SettingsStore;

/**
 * Test screen of the debug menu: the company's page in a bare system WebView (JavaScript on,
 * none of the app's bridges), to tell page faults from shell faults.
 */
public class TestActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_web);
        webView = findViewById(R.id.webview_0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = SettingsStore.getInstance(this).getEnvUrl();
        webView.loadUrl(url != null ? url : "about:blank");
    }
}
