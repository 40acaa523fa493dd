/*
 * A WebController that inflates the same layout as CacheWebLayout and, as soon as it is
 * constructed, turns on WebView remote debugging and starts loading a fixed test page. Every
 * interface method leaves the view alone: the void ones do nothing, getWebView, getUrl and
 * getHistoryList return null, and the history counts return 0. Callers that dereference these
 * results must therefore expect null.
 */
package com.tool.browser.raw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.web.R;

import java.util.List;

import app.webview.WebController;

import app.callback.Action;
import app.callback.ResultCallback;
import web.bridge.NamedHost;

public class TestCacheWebLayout extends FrameLayout implements WebController {

    public View webViewPlaceholder;
    public ViewGroup testVideoLayout;
    public WebView testWebView;

    public TestCacheWebLayout(Context context) {
        this(context, null);
    }

    public TestCacheWebLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestCacheWebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs from the constructor chain. setWebContentsDebuggingEnabled is static, so it turns on
     * debugging for every WebView in the app process, not just this one.
     */
    public final void initViews(Context context) {
        webViewPlaceholder = LayoutInflater.from(context).inflate(R.layout.layout_media_webview, this);
        testWebView = webViewPlaceholder.findViewById(R.id.webview);
        testVideoLayout = webViewPlaceholder.findViewById(R.id.video_layout);
        WebView.setWebContentsDebuggingEnabled(true);
        testWebView.loadUrl("https://www.testufo.com");
    }

    /**
     * Returns null, so code that asks the controller for its WebView gets none; the page loaded in
     * initViews can only be reached through the public testWebView field.
     */
    @Override
    public View getWebView() {
        return null;
    }

    /**
     * Does nothing, so unlike CacheWebLayout no clients, bridges or settings are applied and the
     * page keeps WebView defaults.
     */
    @Override
    public void init2(MyFragmentActivity activity, NamedHost[] objects, ProgressBar progressBar, IntCallback progressCallback, String cacheDir, String downloadDir) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void addJsInterface(String interfaceName, Object object) {

    }

    @Override
    public void goBack() {

    }

    @Override
    public void goBackOrForward(int offset) {

    }

    @Override
    public void goForward() {

    }

    @Override
    public void callJsWithResult(String jsFileName, Object[] paramsObj, ValueCallback result) {

    }

    @Override
    public void evaluateJsWithResult(String jsFileName, Object paramsHook, ValueCallback result) {

    }

    @Override
    public void callJs(String jsFileName, Object[] paramsObj) {

    }

    @Override
    public void captureBitmap(ResultCallback<Bitmap> result) {

    }

    @Override
    public void executeScript(String checkSuffix) {

    }

    @Override
    public void setUserAgent(String userAgentFileName) {

    }

    @Override
    public void setBackListener(Action backAction) {

    }

    @Override
    public void injectJsObject(String functionName, Object nativeObj) {

    }

    /**
     * The history queries report an empty history, whatever the WebView has visited.
     */
    @Override
    public int getHistoryCurrentIndex() {
        return 0;
    }

    @Override
    public List<String> getHistoryList() {
        return null;
    }

    @Override
    public int getHistorySize() {
        return 0;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestCapture(int toIndex, ResultCallback then) {

    }

    @Override
    public void release() {

    }

    @Override
    public void clearFormData() {

    }

    @Override
    public void onDestroy() {

    }
}
