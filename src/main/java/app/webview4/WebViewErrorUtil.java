/*
 * Turns WebView load errors into a local error page. dealReceivedError reads connectivity and
 * posts showErrorPage to the view's thread. showErrorPage maps the error code to a message, a
 * button label and a numeric type, then builds the detail HTML. loadCustomErrorPage stores a
 * javascript init call on a WebClientImpl client as pendingLoad and posts a load of
 * maintenanceUrl. isErrorUrl recognises these local pages, so showErrorPage does not stack error
 * pages and getBackStepCount can step past them.
 */
package app.webview4;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tool.util.R;

import app.model.StringPair;
import app.util2.LogUtil;
import app.util2.NetworkUtils;
import app.webview2.WebErrorUtil;
import app.webview3.WebClientImpl;

public class WebViewErrorUtil {
    /**
     * Not final; isErrorUrl compares against its current value, and every custom error page loads
     * it.
     */
    public static String maintenanceUrl = "file:///android_asset/html/system_maintenancing.html";

    /**
     * Includes "about:blank", so a blank page also counts as an error page.
     */
    public static final String[] localErrorUrls = {
            "about:blank",
            getAssetUrl("404.html"),
            getAssetUrl("500.html"),
            getAssetUrl("no_network.html"),
            getAssetUrl("unsupported_scheme.html"),
            getAssetUrl("error_test.html"),
    };

    public static String getAssetUrl(String file) {
        return "file:///android_asset/html/" + file;
    }

    /**
     * Webview 错误接收处理
     */
    public static synchronized void dealReceivedError(final WebView webView, final int errorCode, final String description) {
        if (webView == null) return;
        // Read before posting, so the page reflects connectivity at the time the error arrived.
        final boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(webView.getContext());
        webView.post(() -> showErrorPage(webView, errorCode, description, isNetworkAvailable));

    }

    public static void showErrorPage(WebView webView, int errorCode, String description, boolean isNetworkAvailable) {
        String url = webView.getUrl();
        // Stops an error received while an error page is showing from loading another one.
        if (isErrorUrl(url)) return;
        LogUtil.debug("WebViewUtil", "dealReceived: " + url + ", " + errorCode + ", " + description);
        // Defaults: the 500 message, a close button and type -1. The type stays -1 only for 4xx
        // codes and for code -2.
        int typeError = R.string.error_500;
        int typeBtn = R.string.close;
        int errorType = -1;
        if (isNetworkAvailable) {// 有网络，网络错误ERROR码
            if (errorCode >= 400 && errorCode < 500) {
                typeError = R.string.error_404;
            } else if ((errorCode < 500 || errorCode >= 600) && errorCode < 0) {
                // 负数为WebViewClient的错误码：-1 未知，-2 找不到主机，-6 无法连接，-8 超时，-10 不支持的scheme
                if (errorCode == -10) {
                    // An unsupported scheme shows no error page at all.
                    return;
                }
                if (errorCode == -8 || errorCode == -6) {
                    errorType = -2;
                } else if (errorCode == -2) {
                    typeError = R.string.error_404;
                } else if (errorCode == -1) {
                    typeError = R.string.error_other;
                    errorType = -4;
                } else {
                    errorType = -2;
                }
            } else {
                // Non-negative codes outside 400-499, e.g. 503, get type -2 with the 500 message.
                errorType = -2;
            }
        } else {// 没有网络，直接加载自定义错误页
            // No network overrides any code: the no-network message, a refresh button and type -3.
            typeError = R.string.error_no_network;
            typeBtn = R.string.refresh;
            errorType = -3;
        }
        String html = WebErrorUtil.buildErrorHtml(webView.getContext(), errorCode, description, webView.getUrl());
        loadCustomErrorPage(webView, errorType, typeError, html, typeBtn);
    }

    /**
     * 加载url
     */
    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * 加载自定义错误网页
     *
     * @param errorType 错误类型
     * @param error     错误信息
     */
    public static synchronized void loadCustomErrorPage(WebView webView, int errorType, int typeError, String error, int typeBtn) {
        // typeError and typeBtn are string resource ids, resolved here to text.
        String errorMsg = webView.getContext().getResources().getString(typeError);
        String errorBtn = webView.getContext().getResources().getString(typeBtn);
        LogUtil.info("WebViewUtil", "loadCustomErrorUrl, type=" + errorType + ", error=" + errorMsg + ", btn=" + errorBtn);
        WebViewClient webViewClient = webView.getWebViewClient();
        if (webViewClient != null) {
            // Each argument is escaped and single-quoted, so message text cannot end the string
            // literal early.
            String js = "javascript:init(" + errorType + ", '" + jsEscape(errorMsg) + "', '" + jsEscape(error) + "', '" + jsEscape(errorBtn) + "')";
            StringPair pair = new StringPair(maintenanceUrl, js);
            // Only a WebClientImpl receives the init call; other clients still load
            // maintenanceUrl, but without it.
            if (webViewClient instanceof WebClientImpl) {
                ((WebClientImpl) webViewClient).pendingLoad = pair;
            }
        }
        postLoadUrl(webView, maintenanceUrl);
    }

    /**
     * 确保在主线程中执行加载页面
     */
    public static synchronized void postLoadUrl(final WebView webView, final String maintenanceUrl) {
        // The parameter shadows the static field of the same name.
        webView.post(() -> loadUrl(webView, maintenanceUrl));
    }

    /**
     * 获取后退的step数量
     */
    public static int getBackStepCount(WebBackForwardList webBackForwardList) {
        // Walks back to the nearest non-error entry and returns a zero or negative offset. For
        // history [a, b, 404.html, maintenance] with current index 3, it stops at b and returns
        // -2. It returns 0 when every entry is an error page.
        int current = webBackForwardList.getCurrentIndex();
        for (int i = current; i >= 0; i--) {
            String url = webBackForwardList.getItemAtIndex(i).getUrl();
            if (!isErrorUrl(url)) {
                return i - current;
            }
        }

        return 0;
    }

    /**
     * 是否是错误url
     */
    public static boolean isErrorUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (url.equals(maintenanceUrl)) return true;
        for (String errorUrl : localErrorUrls) {
            if (errorUrl == null) continue;
            if (errorUrl.equals(url)) return true;
        }
        return false;
    }

    public static int getErrorCodeDefault() {
        return getUnsetCode() - 1;// -2
    }

    public static int getUnsetCode() {
        return -1;
    }

    private static String jsEscape(String s) {
        String str = String.valueOf(s);
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        return sb.toString();
    }
}
