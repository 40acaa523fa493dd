/*
 * Hosts an X5 SDK WebView inside a FrameLayout whose inflated layout also holds a video container,
 * and implements WebController so callers drive the page without touching the view. Most loading,
 * navigation, script and clearing requests become integer-coded messages posted to a main-looper
 * Handler, which then acts on the WebView; history queries and settings changes call the WebView
 * directly. The constructor only inflates the views, so init2 must run afterwards to create the
 * clients, bridges and settings that several methods rely on. Full-screen video swaps the WebView
 * for the video container and back, and the back key consults that state first.
 */
package com.tool.browser.tencent.view;

import dialog.DialogUtil;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tool.android.launcher.MyFragmentActivity;
import com.tool.web.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.DeviceUtil;
import app.util2.LogUtil;
import app.util2.BitmapUtil;

import app.webview.JsCallBuilder;
import app.webview.WebController;
import app.webview.NewWindowBar;

import web.bridge.JsBridge;
import web.bridge.NamedHost;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

import app.webview2.WebErrorUtil;

import app.webview3.X5ChromeClient;
import app.webview3.WebClientImpl;

import app.web.WebHistoryBridge;

import app.util3.StringUtil;

import app.callback.BiCallback;
import app.callback.Action;
import app.callback.ResultCallback;

public class X5WebLayout extends FrameLayout implements WebController
{
    /**
     * Root returned by inflating the layout into this FrameLayout; init2 also passes it to
     * NewWindowBar.
     */
    public View rootView;
    /**
     * Set to null by onDestroy; the handler and dispatchKeyEvent check for that, but most other
     * methods dereference it directly and would throw after destroy.
     */
    public WebView webView;
    public ViewGroup videoLayout;
    public X5ChromeClient chromeClient;
    public WebClientImpl webClient;
    public JsBridge jsBridge;
    /**
     * Invoked just before a back-key navigation inside the page history.
     */
    public Action backListener;
    public NewWindowBar backHandler;
    public MyFragmentActivity activity;
    /**
     * Non-null only while full-screen video is shown: set by enterFullScreen, cleared by
     * exitFullScreen, and checked first by dispatchKeyEvent.
     */
    public IX5WebChromeClient.CustomViewCallback customViewCallback;


    public X5WebLayout(Context context) {
        this(context, null);
    }

    public X5WebLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors end here; inflating at once means webView exists before init2
     * configures it.
     */
    public X5WebLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }

    /**
     * Bound to the main looper, so every WebView call made from a message runs on the UI thread
     * whichever thread sent it. Messages that arrive after onDestroy has nulled webView are
     * dropped.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public synchronized void handleMessage(Message msg) {
            if (webView == null) {
                return;
            }
            // Codes: 0 toast, 1 clear cache, 2 clear history, 3 clear storage, form data and
            // cookies, 20 step through history, 21 back, 22 forward, 23 reload, 31 load URL, 32
            // load URL with headers, 33 evaluate script.
            switch (msg.what) {
                case 0:
                    LogUtil.info("X5WebView", "toast: " + msg.obj);
                    Toast.makeText(activity, msg.obj + "", Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    LogUtil.info("X5WebView", "clearCache");
                    // Clears both the interceptor's cache and the WebView's own cache, including
                    // disk files since the argument is true.
                    WebViewCacheInterceptorInst.getInstance().clearCache();
                    webView.clearCache(true);
                    break;

                // Reached from clearHistory only when it is called off the main thread.
                case 2:
                    webView.clearHistory();
                    break;

                case 3:
                    LogUtil.info("X5WebView", "clearForm");
                    WebStorage.getInstance().deleteAllData();
                    webView.clearFormData();
                    CookieManager cookieManager3 = CookieManager.getInstance();
                    // Cookie removal is skipped when there are none; flush then persists the
                    // removal.
                    if (cookieManager3.hasCookies()) {
                        LogUtil.info("X5WebView", "hasCookies");
                        cookieManager3.removeAllCookies(this::onRemoveAllCookies);
                        cookieManager3.removeSessionCookies(this::onRemoveSessionCookies);
                        cookieManager3.flush();
                    }
                    break;

                case 20:
                    // The object is an Integer boxed by goBackOrForward or
                    // checkCanGoBackOrForward; a negative step goes back, e.g. -2 moves two
                    // entries back.
                    int step = (int) msg.obj;
                    LogUtil.info("X5WebView", "go(" + step + ')');
                    // The guard turns an out-of-range step into a no-op instead of a failed
                    // navigation.
                    if (webView.canGoBackOrForward(step)) {
                        webView.goBackOrForward(step);
                    }
                    break;

                case 21:
                    LogUtil.debug("X5WebView", "goBack");
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    break;

                case 22:
                    LogUtil.info("X5WebView", "goForward");
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                    break;

                case 23:
                    LogUtil.info("X5WebView", "reload");
                    webView.reload();
                    break;

                case 31: {
                    // A null obj becomes the text "null" here.
                    String url = String.valueOf(msg.obj);
                    LogUtil.info("X5WebView", "loadUrl: " + url);
                    // Loading the page already shown reloads it instead, so repeating the same URL
                    // still refreshes.
                    if (!url.equals(webView.getUrl())) {
                        webView.loadUrl(url);
                    } else {
                        webView.reload();
                    }
                    break;
                }

                case 32: {
                    // Pair built by injectJsObject: element 0 is the URL, element 1 the header
                    // map.
                    Object[] objs = (Object[]) msg.obj;
                    String url = String.valueOf(objs[0]);
                    Map<String, String> map = (Map) objs[1];
                    LogUtil.info("X5WebView", "loadUrlWithHeader: " + url + ", " + StringUtil.mapToJson(map));
                    webView.loadUrl(url, map);
                    break;
                }

                case 33: {
                    Object[] objs = (Object[]) msg.obj;
                    String script = String.valueOf(objs[0]);
                    LogUtil.info("X5WebView", "evaluateJavascript: " + script);
                    ValueCallback<String> cb = null;
                    Object temp = objs[1];
                    if (null != temp) {
                        // Callers pass a platform ValueCallback; it is wrapped in the SDK's own
                        // ValueCallback type that this evaluateJavascript takes, and a null
                        // callback stays null.
                        final android.webkit.ValueCallback<String> platformCb = (android.webkit.ValueCallback<String>) temp;
                        cb = value -> platformCb.onReceiveValue(value);
                    }
                    webView.evaluateJavascript(script, cb);
                    break;
                }
            }
        }

        private void onRemoveSessionCookies(Boolean value) {
            LogUtil.info("X5WebView", "removeSessionCookies " + value);
        }

        private void onRemoveAllCookies(Boolean value) {
            LogUtil.info("X5WebView", "removeAllCookies " + value);
        }
    };

    /**
     * Queues the code and returns at once; the work runs later on the main thread.
     */
    public final void sendWhat(int what) {
        handler.sendEmptyMessage(what);
    }

    public final void sendWhatWithObj(int what, Object obj) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message message = handler.obtainMessage(what);
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * 设置全屏回调
     */
    public void setupFullScreenCallbacks() {
        // Needs chromeClient, so it only works after init2 has created it.
        BiCallback<View, IX5WebChromeClient.CustomViewCallback> onShowCustomView = this::enterFullScreen;
        Runnable onHideCustomView = this::exitFullScreen;
        chromeClient.setCustomViewCallbacks(onShowCustomView, onHideCustomView);
    }

    /**
     * Hands the URL to whatever activity handles a browsable ACTION_VIEW; if none exists, a dialog
     * reports it instead of the exception escaping.
     */
    public static void downloadFile(MyFragmentActivity activity, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Uri uri = Uri.parse(url);

        // 直接通过浏览器打开链接进行下载
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            DialogUtil.showMessage(activity, com.tool.util.R.string.downloader_not_found);
        }
    }

    @Override
    public void addJsInterface(String name, Object obj) {
        // A non-null obj becomes the single argument, a null one gives no parameter array; the
        // call then goes through callJs.
        callJs(name, null == obj ? null : new Object[]{obj});
    }

    @Override
    public void captureBitmap(ResultCallback<Bitmap> callback) {
        callback.onResult(BitmapUtil.fromView(webView));
    }

    @Override
    public void callJs(String method, Object[] params) {
        // The built call string is queued as a URL load (code 31), not through evaluateJavascript,
        // so no result comes back.
        sendWhatWithObj(31, formatScript(method, params));
    }

    @Override
    public void callJsWithResult(String method, Object[] params, android.webkit.ValueCallback cb) {
        // Code 33 carries the script and callback together; the handler wraps the callback for the
        // SDK.
        sendWhatWithObj(33, new Object[]{formatScript(method, params), cb});
    }

    @Override
    public void evaluateJsWithResult(String method, Object obj, android.webkit.ValueCallback cb) {
        // Wraps the single value as the only argument.
        callJsWithResult(method, new Object[]{obj}, cb);
    }

    @Override
    public void clearCache() {
        sendWhat(1);
    }

    @Override
    public void clearFormData() {
        sendWhat(3);
    }

    @Override
    public void clearHistory() {
        LogUtil.info("X5WebView", "clearHistory");
        // On the main thread the history is cleared synchronously; from any other thread it is
        // queued as code 2.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            webView.clearHistory();
        } else {
            sendWhat(2);
        }
    }

    @Override
    public void executeScript(String text) {
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        // The suffix check keeps repeated calls from stacking: with agent "X" and text " app" the
        // first call gives "X app", a second call sees the suffix and does nothing.
        if (!ua.endsWith(text)) {
            webSettings.setUserAgentString(ua + text);
        }
    }

    @Override
    public void goBack() {
        sendWhat(21);
    }

    @Override
    public void goBackOrForward(int step) {
        sendWhatWithObj(20, step);
    }

    @Override
    public void goForward() {
        sendWhat(22);
    }

    @Override
    public void injectJsObject(String methodName, Object obj) {
        // Null loads methodName as a plain URL; a Gson LinkedTreeMap is serialized by StringUtil
        // and parsed back into a map; any other Map is used as the header map directly; any other
        // type is ignored.
        if (null == obj) {
            loadUrl(methodName);
        } else if (obj instanceof LinkedTreeMap) {
            StringBuilder sb = new StringBuilder();
            sendWhatWithObj(32, new Object[]{methodName, StringUtil.jsonToMap(StringUtil.appendMap(sb, (LinkedTreeMap) obj))});
        } else if (obj instanceof Map) {
            sendWhatWithObj(32, new Object[]{methodName, obj});
        }
    }

    @Override
    public void loadUrl(String url) {
        sendWhatWithObj(31, url);
    }

    @Override
    public void onDestroy() {
        // Clients are detached and the view removed from its parent before destroy; nulling the
        // field makes pending handler messages return early.
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (null != parent) {
            parent.removeView(webView);
        }
        webView.destroy();
        webView = null;
    }

    @Override
    public void onPause() {
        webView.onPause();
        webView.resumeTimers();
    }

    @Override
    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public boolean post(Runnable action) {
        return super.post(action);
    }

    @Override
    public void reload() {
        sendWhat(23);
    }

    @Override
    public void release() {
        // Only sets a flag on webClient, which init2 creates, so calling this earlier would throw.
        webClient.clearHistoryPending = true;
    }

    @Override
    public void setBackListener(Action listener) {
        backListener = listener;
    }

    @Override
    public void prepare() {
    }

    public static boolean canUseX5() {
        // API level 28 and above always returns false, before the device name is read.
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }

        String product = DeviceUtil.getDeviceName();
        // A null device name leaves res true. Otherwise the upper-cased name must avoid two
        // excluded substrings, must not be that exact model on API 27, and must contain one of the
        // listed substrings; e.g. a name matching none of the list gives false.
        boolean res = true;
        if (null != product) {
            product = product.toUpperCase();
            res = res && !product.contains("MEITU");
            res = res && !product.contains("IQOO");
            if ("SUPOIN PDA".equals(product) && Build.VERSION.SDK_INT == 27) {
                res = false;
            }
            boolean matched = false;
            String[] array = new String[]{"XIAOMI", "HUAWEI", "HONOR", "NOVA", "OPPO", "VIVO"};
            for (String s : array) {
                if (product.contains(s)) {
                    matched = true;
                    break;
                }
            }
            res = res && matched;
        }
        LogUtil.info("X5WebView", "canUseX5: " + res);
        return res;
    }

    public static void initX5(Context ctx) {
        // Does nothing when canUseX5 is false, so no SDK setup happens on excluded devices.
        if (!canUseX5()) {
            return;
        }
        // The application context, not the caller's, is what the pre-init callback below captures.
        Context appContext = ctx.getApplicationContext();
        LogUtil.info("X5WebView", "init x5 core");
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // SDK settings and the download policy are applied before initX5Environment starts the
        // core; downloading the core over mobile data is turned off.
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(false);
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                LogUtil.info("X5WebView", "onViewInitFinished: " + b);
                LogUtil.info("X5WebView", "canLoadX5: " + QbSdk.canLoadX5(appContext));
            }

            @Override
            public void onCoreInitFinished() {
                LogUtil.info("X5WebView", "onCoreInitFinished");
            }
        };
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                LogUtil.info("X5WebView", "onDownloadFinish: " + i);
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtil.info("X5WebView", "onInstallFinish: " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtil.info("X5WebView", "onDownloadProgress: " + i);
            }
        });
        QbSdk.initX5Environment(appContext, preInitCallback);
    }

    private void checkCanGoBackOrForward(int step, ResultCallback<Boolean> callback) {
        // The callback is told the answer immediately, while the move itself is queued as code 20,
        // which checks canGoBackOrForward again when it runs.
        if (webView.canGoBackOrForward(step)) {
            callback.onResult(true);
            sendWhatWithObj(20, step);
        } else {
            callback.onResult(false);
        }
    }

    private void goBackWebView() {
        // Calls the WebView directly rather than through the handler, so it relies on being
        // invoked on the UI thread.
        webView.goBack();
    }

    @Override
    public void requestCapture(int step, ResultCallback<Boolean> callback) {
        // 在WebView的消息队列中检查并跳转
        webView.post(() -> checkCanGoBackOrForward(step, callback));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only the back key's down event is handled; the up event and other keys go straight to
        // super.
        if (null != webView && KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction()) {
            LogUtil.debug("X5WebView", "dispatchKeyEvent back");
            // Order matters: full screen is closed first, then an error page steps back by the
            // default step, then normal back navigation; if none consumes the key, super lets the
            // activity handle it.
            if (null != customViewCallback) {
                // 退出全屏
                customViewCallback.onCustomViewHidden();
                return true;
            } else if (WebErrorUtil.isErrorPageUrl(webView.getUrl())) {
                LogUtil.debug("X5WebView", "isErrorUrl true");
                // Error pages use a fixed step from WebErrorUtil rather than one entry back.
                int step = WebErrorUtil.getDefaultBackStep();
                if (webView.canGoBackOrForward(step)) {
                    webView.goBackOrForward(step);
                    return true;
                }
            } else {
                LogUtil.debug("X5WebView", "isErrorUrl false");
                if (webView.canGoBack()) {
                    // The listener is read into a local and runs before goBack, so it sees the
                    // page being left.
                    Action listener = backListener;
                    if (null != listener) {
                        listener.invoke();
                    }
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void init2(MyFragmentActivity activity, NamedHost[] features,
                      ProgressBar progressBar, WebController.IntCallback cb, String downloadDirectory, String jsName) {
        // Stored first because enterFullScreen and exitFullScreen return early while activity is
        // null.
        this.activity = activity;

        // 创建自定义的返回处理器
        backHandler = new NewWindowBar(rootView, this::goBackWebView);

        webClient = new WebClientImpl(backHandler, jsName);
        // Anonymous subclass forwards each progress value to the caller's callback, when one is
        // given, after the base class has handled it.
        chromeClient = new X5ChromeClient(activity, progressBar, webView, downloadDirectory, backHandler) {
            @Override
            public void onProgressChanged(WebView webView, int val) {
                super.onProgressChanged(webView, val);
                if (null != cb) {
                    cb.onResult(val);
                }
            }
        };
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                downloadFile(activity, url, userAgent, contentDisposition, mimeType, contentLength));
        jsBridge = new WebHistoryBridge(activity, this);
        webView.addJavascriptInterface(jsBridge, jsBridge.getName());
        // features may be null; each host is registered under the name it reports.
        if (null != features) {
            for (NamedHost feature : features) {
                webView.addJavascriptInterface(feature, feature.getName());
            }
        }
        // Settings come after the clients are set, and full-screen callbacks come last because
        // they need chromeClient.
        configureWebSettings();
        setupFullScreenCallbacks();
    }

    public void initWebView(Context ctx) {
        // Passing this as the root attaches the inflated children straight to this FrameLayout.
        rootView = LayoutInflater.from(ctx).inflate(
                R.layout.layout_media_x5webview, this);
        webView = rootView.findViewById(R.id.webview);
        videoLayout = rootView.findViewById(R.id.video_layout);
        // 设置：启用远程调试，以便使用chrome inspect debug页面元素
        WebView.setWebContentsDebuggingEnabled(true);
    }

    public void configureWebSettings() {
        // Called from init2 after the clients are installed.
        WebSettings settings = webView.getSettings();

        // 设置基本属性
        settings.setDefaultTextEncodingName("UTF-8"); // 设置默认字符编码
        settings.setJavaScriptEnabled(true); // 启用JavaScript
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JavaScript自动打开窗口
        settings.setSupportMultipleWindows(false); // 禁止多窗口支持
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true); // 启用DOM存储 API
        settings.setDatabaseEnabled(true); // 启用数据库
        settings.setAllowContentAccess(true); // 允许内容访问
        settings.setMixedContentMode(0); // 允许HTTPS页面加载HTTP资源
        settings.setAllowFileAccess(true); // 允许文件访问
        settings.setAllowFileAccessFromFileURLs(false); // 禁止file URL中的JavaScript访问其他文件
        settings.setAllowUniversalAccessFromFileURLs(false); // 禁止file URL中的JavaScript跨源访问
        settings.setGeolocationEnabled(true); // 启用地理定位
        // 设置地理定位数据库路径
        settings.setGeolocationDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());

        // 设置缩放
        settings.setSupportZoom(false); // 不支持缩放
        settings.setBuiltInZoomControls(false); // 隐藏缩放控件
        settings.setDisplayZoomControls(false); // 隐藏缩放控件
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);

        // 设置加载图片
        settings.setLoadsImagesAutomatically(true); // 自动加载图片

        // 设置文本布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 单列布局

        // With the cache bypassed on load, code 1 in the handler is what clears anything the
        // interceptor has stored.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // 允许第三方cookie
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.flush();
    }

    private void enterFullScreen(View view, IX5WebChromeClient.CustomViewCallback customViewCallback1) {
        // Returns without storing the callback when init2 has not set activity, so the back key
        // then does not treat the page as full screen.
        if (activity == null) return;
        customViewCallback = customViewCallback1;
        webView.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        // 切换为横屏并隐藏状态栏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The custom view is added last, filling the container that has just been made visible.
        videoLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void exitFullScreen() {
        // Reverses enterFullScreen; orientation is set to portrait, not to whatever was requested
        // before.
        if (activity == null) return;
        webView.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(ViewGroup.GONE);
        // 恢复正常方向
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoLayout.removeAllViews();
        // Clearing the callback hands the back key back to normal page navigation.
        customViewCallback = null;
    }

    public final boolean shouldShowDebugInfo() {
        // True only when the current URL exactly equals one of the two URLs in isDebugUrl.
        return null != webView && isDebugUrl(webView.getUrl());
    }

    public final boolean isDebugUrl(String url) {
        // Exact string equality, so any extra query or trailing slash does not match.
        return null != url && (url.equals("http://debugtbs.qq.com")
                || url.equals("http://122.246.3.161/soft.imtt.qq.com/browser/tes/feedback.html?mkey=5e4ba01eda5531c8&f=8917&cip=218.85.23.61&proto=http"));
    }

    public WebBackForwardList getHistory() {
        return webView.copyBackForwardList();
    }

    @Override
    public int getHistoryCurrentIndex() {
        // Each history method copies the back-forward list again; getHistoryList copies once and
        // reads every URL from that one snapshot.
        return webView.copyBackForwardList().getCurrentIndex();
    }

    @Override
    public List<String> getHistoryList() {
        WebBackForwardList history = webView.copyBackForwardList();
        int size = history.getSize();
        List<String> retList = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            retList.add(history.getItemAtIndex(i).getUrl());
        }
        return retList;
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
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Children draw first, so the debug text lands on top; drawChild runs for each child, so
        // the overlay is drawn once per child.
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (shouldShowDebugInfo()) {
            canvas.save();
            Paint paint = new Paint();
            paint.setColor(0x7fff0000);
            paint.setTextSize(24.f);
            paint.setAntiAlias(true);
            // A non-null extension labels the X5 core with its version; otherwise the text says
            // the system core is in use.
            if (webView.getX5WebViewExtension() != null) {
                canvas.drawText(this.getContext().getPackageName() + "-pid:"
                        + android.os.Process.myPid(), 10, 50, paint);
                canvas.drawText(
                        "X5  Core:" + QbSdk.getTbsVersion(this.getContext()), 10,
                        100, paint);
            } else {
                canvas.drawText(this.getContext().getPackageName() + "-pid:"
                        + android.os.Process.myPid(), 10, 50, paint);
                canvas.drawText("Sys Core", 10, 100, paint);
            }
            canvas.drawText(Build.MANUFACTURER, 10, 150, paint);
            canvas.drawText(Build.MODEL, 10, 200, paint);
            canvas.restore();
        }
        return ret;
    }

    public String formatScript(String method, Object[] values) {
        // Delegates string building to JsCallBuilder, passing this controller along.
        return JsCallBuilder.buildJsCall(this, method, values);
    }

    @Override
    public void setUserAgent(String path) {
        loadUrl("file:///android_asset/" + path);
    }

}
