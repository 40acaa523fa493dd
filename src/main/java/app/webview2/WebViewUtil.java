/*
 * Turns WebView load errors into the bundled maintenance page: postError queues dealReceivedError
 * on the view's thread, which maps the error code and network state to a message, a button text
 * and a type. loadErrorPage then stores an init script on the view's BrowserWebClient and queues
 * loading the page. The synchronized methods hold their lock only while scheduling, since the work
 * runs later in posted runnables.
 */
package app.webview2;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tool.util.R;

import app.model.StringPair;
import app.util2.LogUtil;
import app.util2.NetworkUtils;
import app.webview.BrowserWebClient;

public class WebViewUtil extends WebErrorUtil{
    private static final String TAG = "RawWebViewUtil";

    /**
     * Fallback client used below API 26 or when the view's client is not a BrowserWebClient; may
     * be null.
     */
    public static BrowserWebClient defaultClient;



    /**
     * getWebViewClient exists only from API 26, hence the version check.
     */
    public static BrowserWebClient getErrorClient(final WebView webView){
        final BrowserWebClient[] errorClient = {null};
        errorClient[0] = defaultClient;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebViewClient webViewClient = webView.getWebViewClient();
            if (webViewClient instanceof BrowserWebClient) {
                errorClient[0] = (BrowserWebClient) webViewClient;
            }
        }
        return errorClient[0];
    }

    public synchronized static void postError(final WebView webView, final int errorCode, final String description) {
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                dealReceivedError(webView, errorCode, description);
            }
        });
    }

    public static void dealReceivedError(WebView webView, int errorCode, String description) {
        String url = webView.getUrl();
        // Already on an error page, so no error page is loaded over it again.
        if(isErrorPageUrl(url)) {
            return;
        }

        LogUtil.debug(TAG, "dealReceived: " + webView.getUrl() + ", " + errorCode + ", " + description);

        // Defaults are the 500 text, a close button and type -1; e.g. online, 404 keeps type -1
        // with the 404 text, while 503 or 200 falls to the last branch with type -2.
        int error = R.string.error_500;
        int btnText = R.string.close;
        int errorType = -1;

        // Checked first, so when offline every code gives the no-network text with a refresh
        // button.
        if (!NetworkUtils.isNetworkAvailable(webView.getContext())) {
            error = R.string.error_no_network;
            btnText = R.string.refresh;
            errorType = -3;

        } else if(errorCode >= 400 && errorCode < 500) {
            error = R.string.error_404;
        } else if ((errorCode < 500 || errorCode >= 600) && errorCode < 0) {
            // Reached for any negative code; -10 returns without loading a page.
            switch (errorCode) {
                case -2:
                    error = R.string.error_404;
                    break;
                case -8: //超时
                case -6:// Connect to the server failed
                    errorType = -2;
                    break;
                case -10:
                    return;
                case -1:
                    errorType = -4;
                    error = R.string.error_other;
                    break;
                default:
                    errorType = -2;
                    break;
            }
        } else {
            errorType = -2;
        }

        // The current URL is read again and escaped into the detail HTML, which is passed on as
        // the url argument.
        String errorUrl = buildErrorHtml(webView.getContext(), errorCode, description, webView.getUrl());
        loadErrorPage(webView, errorType, error, errorUrl, btnText);
    }

    public static synchronized void loadErrorPage(WebView webView, int errorType, int error, String url, int btnText){
        String errorTxt = webView.getContext().getResources().getString(error);
        String refreshTxt = webView.getContext().getResources().getString(btnText);
        LogUtil.info(TAG, "loadCustomErrorUrl, type=" + errorType + ", error=" + errorTxt + ", btn=" + refreshTxt
          + ", webViewClient=" + defaultClient);

        // Without a client the maintenance page still loads, but no init script is stored.
        BrowserWebClient webClient = getErrorClient(webView);
        if(webClient != null) {
            // Each text goes through jsText so it stays inside its single-quoted literal.
            String js = "javascript:init(" + errorType + ", '" + jsText(errorTxt) + "', '" + jsText(url) + "', '"
                    + jsText(refreshTxt) + "')";
            webClient.pendingLoad = new StringPair(maintenanceUrl, js);
        }
        postLoadUrl(webView, maintenanceUrl);
    }

    public static synchronized void postLoadUrl(final WebView webView, final String url) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(webView, url);
            }
        });
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    private static String jsText(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c == '&' || c == '\u2028' || c == '\u2029' || c == 0x7f) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


}
