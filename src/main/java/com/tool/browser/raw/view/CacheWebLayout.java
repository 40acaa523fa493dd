/*
 * Hosts a WebView inside an inflated frame layout and exposes it through WebController. Most page
 * operations go through a main-thread Handler, so callers on any thread can load pages, run
 * scripts, move through history and clear stored data. The constructors inflate the layout and
 * find the WebView and a video container; init2 must then run once to attach the activity, the
 * page and chrome clients, the download listener and the JavaScript bridges before settings are
 * applied. Public methods post a message code with an optional payload, and messageHandler makes
 * the WebView call, dropping every message once onDestroy has nulled the WebView. Full-screen
 * video swaps the WebView for the video container, and the back key first closes that video, then
 * leaves error pages, then walks page history.
 */
package com.tool.browser.raw.view;

import dialog.DialogUtil;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.tool.android.launcher.MyFragmentActivity;
import com.tool.web.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util2.BitmapUtil;

import app.webview.WindowResizeFix;
import app.webview.BrowserChromeClient;
import app.webview.BrowserWebClient;
import app.webview.JsCallBuilder;
import app.webview.WebController;
import app.webview.NewWindowBar;

import web.bridge.NamedHost;
import web.bridge.JsBridge;
import web.bridge.WebBridge;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

import app.webview2.WebViewUtil;
import app.webview2.WebErrorUtil;

import app.util3.StringUtil;

import app.callback.Action;
import app.callback.BiCallback;
import app.callback.ResultCallback;

/**
 * Fields are public and filled in two phases: layoutView, webView and videoLayout by the
 * constructor, and the activity, helpers and clients by init2, so those stay null until init2 has
 * run.
 */
public class CacheWebLayout extends FrameLayout implements WebController {

    public BrowserWebClient webViewClient;
    public BrowserChromeClient chromeClient;

    public WindowResizeFix fullScreenHelper;

    /**
     * Non-null only while a full-screen custom view is shown: showVideoView sets it and
     * hideVideoView clears it. dispatchKeyEvent reads it to decide that the back key should close
     * the video.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;

    public MyFragmentActivity activity;

    /**
     * The layout is inflated with this frame as root and attached, so this refers to the same
     * object as the layout itself; it is handed to NewWindowBar.
     */
    public View layoutView;

    public ViewGroup videoLayout;

    /**
     * Set to null by onDestroy. The handler checks for that, but the methods that use the field
     * directly do not, so they must not be called after onDestroy.
     */
    public WebView webView;

    public NewWindowBar webViewBackHelper;

    /**
     * 放给js的桥接
     */
    public JsBridge jsBridge;

    /**
     * Optional; dispatchKeyEvent invokes it just before an ordinary history step back, but not on
     * error pages or when there is no history.
     */
    public Action backListener;

    /**
     * Runs on the main looper, so every WebView call it makes happens on the UI thread whichever
     * thread sent the message. msg.what is one of the codes declared at the end of the class, and
     * msg.obj carries the payload each case expects.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public synchronized void handleMessage(Message msg) {

            // Messages still queued when onDestroy nulls the WebView are dropped here instead of
            // touching a destroyed view.
            if (webView == null) {
                return;
            }
            String url;
            switch (msg.what) {
                case TOAST: {
                    LogUtil.info(TAG, "toast: " + msg.obj);
                    Toast.makeText(activity, msg.obj + "", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Clears both the interceptor's own cache and the WebView's cache, including its
                // disk files because of the true argument.
                case CLEAR_CACHE: {
                    LogUtil.info(TAG, "clearCache");
                    WebViewCacheInterceptorInst.getInstance().clearCache();
                    webView.clearCache(true);
                    break;
                }

                // Wipes web storage, form autofill data and, only when some exist, cookies.
                case CLEAR_FORM: {
                    LogUtil.info(TAG, "clearForm");
                    WebStorage.getInstance().deleteAllData();
                    webView.clearFormData();
                    CookieManager cookieManager = CookieManager.getInstance();
                    if (cookieManager.hasCookies()) {
                        LogUtil.info(TAG, "hasCookies");
                        // From API 21 cookie removal is asynchronous and reports to the logging
                        // callbacks, and flush writes the emptied store to disk; older versions
                        // use the synchronous removal calls.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            cookieManager.removeAllCookies(CacheWebLayout::removeAllCookiesCallback);
                            cookieManager.removeSessionCookies(CacheWebLayout::removeSessionCookiesCallback);
                            cookieManager.flush();
                        } else {
                            cookieManager.removeSessionCookie();
                            cookieManager.removeExpiredCookie();
                            cookieManager.removeAllCookie();
                        }
                    }
                    break;
                }

                case CLEAR_HISTORY: {
                    webView.clearHistory();
                    break;
                }

                // The payload is a string, either a page URL or a script built by formatScript.
                // When it equals the URL already shown, the page is reloaded rather than loaded
                // again.
                case LOAD_URL: {
                    url = String.valueOf(msg.obj);
                    LogUtil.info(TAG, "loadUrl: " + url);
                    if (!url.equals(webView.getUrl())) {
                        webView.loadUrl(url);
                    } else {
                        webView.reload();
                    }
                    break;
                }

                // The payload is a two-element array holding the URL and the header map; unlike
                // LOAD_URL there is no reload shortcut for the current URL.
                case LOAD_URL_WITH_HEADER: {
                    Object[] objs = (Object[]) msg.obj;
                    url = String.valueOf(objs[0]);
                    Map<String, String> heads = (Map) objs[1];
                    LogUtil.info(TAG, "loadUrlWithHeader: " + url + ", " + StringUtil.mapToJson(heads));
                    webView.loadUrl(url, heads);
                    break;
                }

                // The payload is a two-element array holding the script and an optional
                // ValueCallback; with a null callback the script's result is discarded.
                case EVALUATE_JAVASCRIPT: {
                    Object[] objs = (Object[]) msg.obj;
                    url = String.valueOf(objs[0]);
                    LogUtil.info(TAG, "evaluateJavascript: " + url);
                    ValueCallback<String> callback = objs[1] == null ? null : (ValueCallback<String>) objs[1];
                    webView.evaluateJavascript(url, callback);
                    break;
                }

                case GO_BACK: {
                    LogUtil.debug(TAG, "goBack");
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    break;
                }

                // The payload is a boxed Integer step count, negative for back and positive for
                // forward. For example, -2 moves back two entries, and nothing happens unless the
                // history holds that many entries in that direction.
                case GO: {
                    int offset = (Integer) msg.obj;
                    LogUtil.info(TAG, "go(" + offset + ")");
                    if (webView.canGoBackOrForward(offset)) {
                        webView.goBackOrForward(offset);
                    }
                    break;
                }

                case GO_FORWARD: {
                    LogUtil.info(TAG, "goForward");
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                    break;
                }

                case RELOAD: {
                    LogUtil.info(TAG, "reload");
                    webView.reload();
                    break;
                }
            }
        }
    };

    /**
     * Every constructor ends in the three-argument one, which inflates the views, so webView
     * exists before init2 runs.
     */
    public CacheWebLayout(Context context) {
        this(context, null);
    }

    /**
     * Call once after construction and before any page work: it wires the clients, download
     * handling and JavaScript interfaces, then applies settings. setupVideoCallbacks must come
     * last because it needs chromeClient, which is created here. Each entry of objects, when
     * given, is registered under its own getName().
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void init2(MyFragmentActivity activity, NamedHost[] objects, ProgressBar progressBar, WebController.IntCallback progressCallback, String path, String filesDir) {

        this.activity = activity;

        fullScreenHelper = new WindowResizeFix(activity);

        webViewBackHelper = new NewWindowBar(layoutView, this::goBackInternal);
        // The same client instance is also stored in the static WebViewUtil.defaultClient, so that
        // field holds the client of the layout initialised most recently.
        WebViewUtil.defaultClient = webViewClient = new BrowserWebClient(webViewBackHelper, filesDir);

        // The anonymous subclass forwards each progress value to progressCallback after the base
        // handling; progressCallback may be null.
        chromeClient = new BrowserChromeClient(activity, progressBar, webView, path, webViewBackHelper) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progressCallback != null) {
                    progressCallback.onResult(progress);
                }
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        // Downloads are not handled inside the WebView; each one is passed to downloadFile.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            downloadFile(activity, url, userAgent, contentDisposition, mimeType, contentLength);
        });
        jsBridge = new WebBridge(activity, this);
        webView.addJavascriptInterface(jsBridge, jsBridge.getName());
        if (objects != null) {
            for (NamedHost host : objects) {
                webView.addJavascriptInterface(host, host.getName());
            }
        }
        configureSettings();
        setupVideoCallbacks();
    }

    @Override
    public void prepare() {

    }

    /**
     * Used by the chrome client when a page asks for full-screen video. It hides the WebView,
     * fills the video container with the page's view at match-parent size, forces landscape and
     * hides the status bar. The callback is kept so the back key can end the video. Before init2,
     * while activity is still null, it returns without effect.
     */
    private void showVideoView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {

        if (activity == null) {
            return;
        }
        fullScreenHelper.release();
        this.customViewCallback = paramCustomViewCallback;
        webView.setVisibility(View.GONE);

        this.videoLayout.setVisibility(View.VISIBLE);
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // 无状态栏
        this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.videoLayout.addView(paramView, -1, -1);
    }

    /**
     * Reverses showVideoView: it reattaches the resize helper that showVideoView released and
     * drops the custom view from the container. Orientation is set to portrait, not to whatever it
     * was before the video.
     */
    private void hideVideoView() {

        if (activity == null) {
            return;
        }
        fullScreenHelper.attach();
        this.customViewCallback = null;

        webView.setVisibility(View.VISIBLE);
        this.videoLayout.setVisibility(View.GONE);

        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.videoLayout.removeAllViews();
    }

    /**
     * 进行 加载前的配置
     */
    public void configureSettings() {
        // Called by init2 after the clients are set. Scripts may open windows, but multiple-window
        // support is off, so such requests stay in this WebView.
        WebSettings settings = webView.getSettings();

        // 设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(false);
        // 使用localStorage则必须打开
        settings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        // 使能内容URL访问
        settings.setAllowContentAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许加载http和https混合的页面
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 设置可以访问文件
        settings.setAllowFileAccess(true);
        // File URLs themselves can still load, but pages loaded from file URLs may not read other
        // files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // 启用地理定位
        settings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // The geolocation database lives in the app's private "database" directory, which getDir
        // creates if it is absent.
        settings.setGeolocationDatabasePath(dir);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        // The WebView's own HTTP cache is bypassed on every load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 支持自动加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        // Cookies are accepted, including third-party ones on API 21 and later, where flush also
        // persists the current cookie store.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.flush();
        }
    }

    /**
     * Static accessors for the public fields; webViewOf returns null after onDestroy.
     */
    public static WebView webViewOf(CacheWebLayout layout) {
        return layout.webView;
    }

    public static MyFragmentActivity activityOf(CacheWebLayout layout) {
        return layout.activity;
    }

    /**
     * Hands the chrome client the two actions it uses to enter and leave full-screen video.
     * chromeClient must already exist, so this can only run after init2 has created it.
     */
    public void setupVideoCallbacks() {

        CacheWebLayout layout = this;

        BiCallback<View, WebChromeClient.CustomViewCallback> showVideo = (view, callback) -> layout.showVideoView(view, callback);
        Runnable hideVideo = () -> layout.hideVideoView();
        chromeClient.setCustomView(showVideo, hideVideo);
    }

    /**
     * 带请求头加载url，nativeObj 为空时直接加载
     *
     * @param functionName 要加载的url
     * @param nativeObj    请求头
     */
    @Override
    public void injectJsObject(String functionName, Object nativeObj) {

        // A null header object falls back to a plain load through loadUrl. A Gson LinkedTreeMap is
        // turned into text and parsed back into a map by StringUtil before use; it is tested first
        // because it is itself a Map. Any other Map is passed through unchanged, and any other
        // object type sends nothing.
        if (nativeObj == null) {
            this.loadUrl(functionName);
        } else {

            if (nativeObj instanceof LinkedTreeMap) {

                sendMessageWithObj(LOAD_URL_WITH_HEADER, new Object[]{functionName, StringUtil.jsonToMap(StringUtil.appendMap(new StringBuilder(), (LinkedTreeMap) nativeObj))});

            } else if (nativeObj instanceof Map) {
                sendMessageWithObj(LOAD_URL_WITH_HEADER, new Object[]{functionName, nativeObj});
            }
        }
    }

    /**
     * obtainMessage takes a pooled Message bound to the handler. The message runs later on the
     * main thread after any already queued, so calls made in sequence are carried out in that
     * order.
     */
    public final void sendMessageWithObj(int what, Object object) {
        Message message = messageHandler.obtainMessage(what);
        message.obj = object;
        messageHandler.sendMessage(message);
    }

    public final void sendMessageWhat(int what) {
        messageHandler.sendEmptyMessage(what);
    }

    @Override
    public void release() {
        // Only sets a flag on the web client; the WebView and the handler stay usable.
        webViewClient.clearHistoryOnFinish = true;
    }

    public WebBackForwardList getHistory() {
        // The history methods read the WebView directly rather than through the handler, so call
        // them on the main thread. Each call takes a fresh snapshot of the back-forward list.
        return webView.copyBackForwardList();
    }

    @Override
    public int getHistoryCurrentIndex() {
        return webView.copyBackForwardList().getCurrentIndex();
    }

    @Override
    public List<String> getHistoryList() {
        // URLs come out in list order, with index 0 the oldest. For example, after visiting A, B
        // and C and going back once, the result is [A, B, C] while getHistoryCurrentIndex is 1.
        WebBackForwardList list = webView.copyBackForwardList();
        int size = list.getSize();
        List<String> res = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            res.add(list.getItemAtIndex(i).getUrl());
        }
        return res;
    }

    @Override
    public int getHistorySize() {
        return webView.copyBackForwardList().getSize();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void addJsInterface(String name, Object object) {
        // Sends a call to the named script function through callJs, with the object as its only
        // argument, or with null params when the object is null.
        callJs(name, object == null ? null : new Object[]{object});
    }

    @Override
    public void goBack() {
        sendMessageWhat(GO_BACK);
    }

    @Override
    public void goBackOrForward(int offset) {
        sendMessageWithObj(GO, (Object) offset);
    }

    @Override
    public void goForward() {
        sendMessageWhat(GO_FORWARD);
    }

    /**
     * js回调
     */
    @Override
    public void callJsWithResult(String method, Object[] params, ValueCallback resultCallback) {
        // Goes through EVALUATE_JAVASCRIPT so the script's return value reaches resultCallback on
        // the main thread.
        sendMessageWithObj(EVALUATE_JAVASCRIPT, new Object[]{formatScript(method, params), resultCallback});
    }

    @Override
    public void evaluateJsWithResult(String obj, Object result, ValueCallback callback) {
        callJsWithResult(obj, new Object[]{result}, callback);
    }

    /**
     * js直接调用
     */
    @Override
    public void callJs(String method, Object[] params) {
        // Sent as LOAD_URL, so the built script is loaded like a URL and no result comes back to
        // the caller.
        sendMessageWithObj(LOAD_URL, formatScript(method, params));
    }

    @Override
    public void captureBitmap(ResultCallback<Bitmap> callback) {
        // Runs synchronously on the calling thread and invokes the callback before returning.
        callback.onResult(BitmapUtil.fromView(webView));
    }

    public String formatScript(String method, Object[] params) {
        return JsCallBuilder.buildJsCall(this, method, params);
    }

    /**
     * UserAgent 没有指定后缀时追加该后缀
     *
     * @param checkSuffix 要追加的后缀
     */
    @Override
    public void executeScript(String checkSuffix) {
        // Appends the suffix only once. With agent "X" and suffix " Y" the agent becomes "X Y"; a
        // second call leaves it unchanged because it already ends with the suffix.
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        if (!userAgent.endsWith(checkSuffix)) {
            settings.setUserAgentString(userAgent + checkSuffix);
        }
    }

    @Override
    public void setUserAgent(String path) {
        // Appends path to the asset URL prefix and loads the result through the handler like any
        // other URL.
        loadUrl("file:///android_asset/" + path);
    }

    @Override
    public void setBackListener(Action backListener) {
        this.backListener = backListener;
    }

    @Override
    public void clearFormData() {
        sendMessageWhat(CLEAR_FORM);
    }

    @Override
    public void clearHistory() {
        LogUtil.info(TAG, "clearHistory");

        // On the main thread the history is cleared at once, ahead of any messages still queued;
        // from another thread it waits its turn in the queue like the other calls.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // 主线程直接移除
            webView.clearHistory();
        } else {
            // 子线程发消息到主线程移除
            sendMessageWhat(CLEAR_HISTORY);
        }
    }

    @Override
    public void clearCache() {
        sendMessageWhat(CLEAR_CACHE);
    }

    @Override
    public void loadUrl(String url) {
        sendMessageWithObj(LOAD_URL, url);
    }

    @Override
    public void reload() {
        sendMessageWhat(RELOAD);
    }

    @Override
    public void onPause() {
        webView.onPause();
        webView.resumeTimers();// 激活 webView 的 js 等定时器
    }

    @Override
    public void onResume() {
        webView.onResume();
        webView.resumeTimers();// 激活 webView 的 js 等定时器
    }

    /**
     * Detaches the clients, releases the resize helper and removes the WebView from its parent
     * before destroying it. It then nulls the field so the handler ignores later messages; the
     * layout cannot be used afterwards.
     */
    @Override
    public void onDestroy() {
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        fullScreenHelper.release();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        webView = null;
    }

    public CacheWebLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CacheWebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout into this frame and finds the WebView and the video container by id. It
     * runs from the constructor, before any other method.
     */
    public final void initViews(Context context) {
        layoutView = LayoutInflater.from(context).inflate(R.layout.layout_media_webview, this);
        webView = layoutView.findViewById(R.id.webview);
        videoLayout = layoutView.findViewById(R.id.video_layout);
    }

    @Override
    public boolean post(Runnable runnable) {
        return super.post(runnable);
    }

    @Override
    public void requestCapture(int toIndex, ResultCallback then) {
        // Posts to the WebView's queue so the check runs on the main thread even when requested
        // from elsewhere.
        webView.post(() -> checkGoBackOrForward(toIndex, then));
    }

    /**
     * Answers the callback before moving: true is reported first and a GO message is then queued,
     * so the move happens after the callback returns. False means the offset is out of range and
     * nothing moves.
     */
    private void checkGoBackOrForward(int toIndex, ResultCallback then) {
        if (webView.canGoBackOrForward(toIndex)) {
            then.onResult(true);
            sendMessageWithObj(GO, toIndex);
        } else {
            then.onResult(false);
        }
    }

    /**
     * Goes back without checking canGoBack, so callers must check first; dispatchKeyEvent does,
     * and NewWindowBar is given this method as its back action.
     */
    private void goBackInternal() {
        webView.goBack();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of the back key is intercepted; the key-up and all other keys go to
        // the normal dispatch. The order matters: an open video is closed first, then an error
        // page is left by WebErrorUtil's default step, then ordinary history is walked. When none
        // of these can act, for example an error page with no entry at that step, the event falls
        // through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtil.debug(TAG, "dispatchKeyEvent back");

            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                return true;
            } else if (WebErrorUtil.isErrorPageUrl(webView.getUrl())) {
                LogUtil.debug(TAG, "isErrorUrl true");
                int index = WebErrorUtil.getDefaultBackStep();
                if (webView.canGoBackOrForward(index)) {
                    webView.goBackOrForward(index);
                    return true;
                }
            } else {
                LogUtil.debug(TAG, "isErrorUrl false");
                if (webView.canGoBack()) {
                    if (backListener != null) {
                        backListener.invoke();
                    }
                    goBackInternal();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Call once at startup, before the interceptor instance is used; below API 21 it does nothing.
     * The cache limit is 500 * 1024 * 1024 = 524,288,000 bytes, and connects and reads each time
     * out after 3 seconds.
     */
    public static void initCache(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(context);
            builder
                    .setCachePath(FileUtils.getWebCacheDir(context))
                    .setCacheSize(500 * 1024 * 1024)
                    .setConnectTimeoutSecond(3)
                    .setReadTimeoutSecond(3)
                    .setCacheType(CacheType.NORMAL)
                    .setDebug(false);
            CacheExtensionConfig config = new CacheExtensionConfig();
            builder.setCacheExtensionConfig(config);
            WebViewCacheInterceptorInst.getInstance().init(builder);
        }
    }

    /**
     * The file is not fetched here. The URL is offered to another app through a browsable VIEW
     * intent, and when no app can take it a message dialog is shown instead.
     */
    public static void downloadFile(MyFragmentActivity activity, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            DialogUtil.showMessage(activity, com.tool.util.R.string.downloader_not_found);
        }
    }

    private static final String TAG = "WebView";

    /**
     * These log the result passed back by the asynchronous cookie removals in the CLEAR_FORM case.
     */
    private static void removeAllCookiesCallback(Boolean value) {
        LogUtil.info(TAG, "removeAllCookies " + value);
    }

    private static void removeSessionCookiesCallback(Boolean value) {
        LogUtil.info(TAG, "removeSessionCookies " + value);
    }

    /**
     * Message codes for messageHandler. Only their distinctness matters, and each one is handled
     * by exactly one case of its switch.
     */
    private static final int
            TOAST = 0,
            CLEAR_CACHE = 1,
            CLEAR_FORM = 3,
            CLEAR_HISTORY = 2,
            LOAD_URL = 31,
            LOAD_URL_WITH_HEADER = 32,
            GO = 20, GO_BACK = 21, GO_FORWARD = 22,
            EVALUATE_JAVASCRIPT = 33,
            RELOAD = 23;
}
