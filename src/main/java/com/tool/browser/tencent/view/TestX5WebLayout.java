/*
 * A FrameLayout that inflates a layout holding an X5 WebView and a video container. It turns on
 * web contents debugging and loads a fixed test page as soon as it is constructed. Both shorter
 * constructors chain to the three-argument one, which calls initViews after super. The only
 * teardown is onDestroy, which detaches and destroys the WebView and clears the field.
 */
package com.tool.browser.tencent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;
import com.tool.android.launcher.MyFragmentActivity;
import com.tool.web.R;

import java.util.List;

import web.bridge.NamedHost;
import app.callback.Action;
import app.callback.ResultCallback;
import app.webview.WebController;

/**
 * Only initViews and onDestroy do any work. Every other WebController method here is empty, and
 * the getters return null or 0, so callers get no URL, history, size or view from this class.
 */
public class TestX5WebLayout extends FrameLayout implements WebController {
    /**
     * inflate with this as root attaches the views and returns the root, so this field holds this
     * layout itself.
     */
    public View layoutView;
    public WebView webView;
    public ViewGroup videoLayout;

    public void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        layoutView = inflater.inflate(R.layout.layout_media_x5webview, this);
        webView = layoutView.findViewById(R.id.webview);
        videoLayout = layoutView.findViewById(R.id.video_layout);
        // A static call made again on each construction, not a setting of this instance.
        WebView.setWebContentsDebuggingEnabled(true);
        // Loading starts inside the constructor; the loadUrl override is empty, so this is the
        // only page the view gets.
        webView.loadUrl("https://www.testufo.com");
    }

    public TestX5WebLayout(Context context) {
        // Passes a null AttributeSet and defStyleAttr 0 to the full constructor.
        this(context, null, 0);
    }

    public TestX5WebLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs after super, so inflating into this happens once the FrameLayout exists.
     */
    public TestX5WebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Does not forward to webView; the URL argument is dropped.
     */
    @Override
    public void loadUrl(String url) {

    }

    /**
     * Empty, so the WebView survives until onDestroy is called.
     */
    @Override
    public void release() {

    }

    @Override
    public void onDestroy() {
        // The null check makes a second onDestroy a no-op, because the field is cleared below.
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // The view is removed from its parent first, so destroy runs on a detached WebView.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void captureBitmap(ResultCallback<Bitmap> callback) {

    }

    @Override
    public void requestCapture(int width, ResultCallback callback) {

    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public List<String> getHistoryList() {
        return null;
    }

    @Override
    public void goBackOrForward(int step) {

    }

    @Override
    public void goBack() {

    }

    @Override
    public void goForward() {

    }

    @Override
    public void callJs(String function, Object[] params) {

    }

    @Override
    public void executeScript(String script) {

    }

    @Override
    public void injectJsObject(String name, Object obj) {

    }

    @Override
    public void setUserAgent(String agent) {

    }

    @Override
    public void setBackListener(Action action) {

    }

    @Override
    public void addJsInterface(String name, Object obj) {

    }

    @Override
    public int getHistorySize() {
        return 0;
    }

    @Override
    public int getHistoryCurrentIndex() {
        return 0;
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void clearFormData() {

    }

    @Override
    public void callJsWithResult(String function, Object params[], ValueCallback callback) {

    }

    @Override
    public void evaluateJsWithResult(String script, Object params, ValueCallback callback) {

    }

    /**
     * Returns null even while the webView field holds a live view, so only the field exposes it.
     */
    @Override
    public View getWebView() {
        return null;
    }

    @Override
    public void prepare() {

    }

    /**
     * All arguments are ignored; nothing is stored or shown.
     */
    @Override
    public void init2(MyFragmentActivity act, NamedHost[] files, ProgressBar progressBar, WebController.IntCallback changePicCount, String title, String url) {

    }
}
