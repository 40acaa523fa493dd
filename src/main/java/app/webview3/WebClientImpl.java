package app.webview3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

import app.model.StringPair;
import app.util2.LogUtil;
import app.util3.FileUtil;
import app.util3.MimeUtil;
import app.webview.NewWindowBar;
import app.webview4.WebViewErrorUtil;

public class WebClientImpl extends WebViewClient {
    public final Handler mainHandler;
    public final NewWindowBar pageListener;
    public final String saveDir;
    /**
     * One-shot flags set by callers and read and reset by onPageFinished, so the history clear or
     * reload happens once, after the next page finishes.
     */
    public boolean clearHistoryPending = false;
    public boolean refreshPending = false;
    /**
     * URL pair: when a page whose URL equals first finishes, second is loaded and the pair is
     * cleared; pages with other URLs leave it pending.
     */
    public StringPair pendingLoad = null;

    public WebClientImpl(NewWindowBar pageListener, String saveDir) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pageListener = pageListener;
        this.saveDir = saveDir;
    }

    public final boolean handleIntentUrl(WebView view, String url) {
        LogUtil.info("X5WebClient", "dealIntent " + url);
        Context context = view.getContext();
        Intent intent = null;
        String lowercaseUrl = url.toLowerCase();
        // http and https links are reloaded in this same view after the current load is stopped,
        // and are reported as handled.
        if (lowercaseUrl.startsWith("http://") || lowercaseUrl.startsWith("https://")) {
            view.stopLoading();
            view.loadUrl(url);
            return true;
        } else if (lowercaseUrl.startsWith("intent:")) {

            try {
                // URI_INTENT_SCHEME parses the action, package and extras encoded in an intent:
                // URL; on a syntax error intent stays null and the method returns false.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing the component and selector means only activities
                // that accept browsable links can receive the intent, not a component named in the
                // URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (lowercaseUrl.startsWith("market:")) {
            // market links are not handled
        } else if (lowercaseUrl.startsWith("webview:")) {
            url = url.substring(8);
            Uri uri = Uri.parse(url);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {

            // Only these schemes get an ACTION_VIEW intent; any other scheme leaves intent null
            // and the method returns false.
            String[] prefixes = {"tel:", "sms:", "smsto:", "mms:", "mmsto:", "mailto:"};
            LogUtil.info("X5WebClient", "intent " + url);
            for (String prefix : prefixes) {
                if (lowercaseUrl.startsWith(prefix)) {
                    Uri uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    break;
                }
            }
        }
        if (intent != null) {
            // NEW_TASK lets startActivity run from the view's context whether or not that context
            // is an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Returns true even when no app handled the intent, so the WebView never tries to load
            // these schemes itself.
            LogUtil.info("X5WebClient", "dealIntent return true, " + url);
            return true;
        }
        return false;
    }

    public final WebResourceResponse interceptLocalFile(String urlString) {
        if (!TextUtils.isEmpty(urlString) && urlString.startsWith("localfile://")) {
            String path = urlString.substring(12);
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            // questionIndex is moved past '?' so queryStr leaves it out; without a fileName
            // parameter the path keeps its query text.
            int questionIndex = path.indexOf("?");
            if (questionIndex != -1) {
                questionIndex++;
                String queryStr = path.substring(questionIndex);
                if (!TextUtils.isEmpty(queryStr)) {
                    for (String q : queryStr.split("&")) {
                        if (q.startsWith("fileName=")) {
                            path = saveDir + q.substring(9);
                            break;
                        }
                    }
                }
            }

            try {
                // Decoding comes after the fileName substitution, so percent-escapes from either
                // source are resolved before the directory check.
                String decodedPath = URLDecoder.decode(path, "UTF-8");
                LogUtil.info("X5WebClient", "interrupt from " + urlString + " to: " + decodedPath);
                // Any decoded path that FileUtil does not place inside saveDir gets null, so only
                // files under the save directory are served.
                if (!FileUtil.isInsideDir(saveDir, decodedPath)) {
                    return null;
                }
                // The stream goes to the response for the WebView to read; a missing file falls
                // through to return null. The declared encoding is UTF-8 whatever the file type.
                FileInputStream is = new FileInputStream(decodedPath);
                String encoding = "UTF-8";
                return new WebResourceResponse(MimeUtil.getMimeType(decodedPath), encoding, is);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Empty and final, so subclasses cannot override it; onPageFinished calls it after the
     * superclass handler.
     */
    public final void onPageFinishedHook() {
    }

    public final void onPageStartedHook(WebView view, String url) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Turns network images back on after onPageStarted blocked them.
        view.getSettings().setBlockNetworkImage(false);
        super.onPageFinished(view, url);
        onPageFinishedHook();
        // Pending actions run in this order: history clear, reload, then the deferred load; each
        // is reset after it runs so it fires once.
        if (clearHistoryPending) {
            LogUtil.debug("X5WebClient", "clearHistoryOnPageFinished");
            view.clearHistory();
            clearHistoryPending = false;
        }
        if (refreshPending) {
            LogUtil.debug("X5WebClient", "refreshOnBackFinished");
            view.reload();
            refreshPending = false;
        }
        if (pendingLoad != null && url.equals(pendingLoad.first)) {
            LogUtil.debug("X5WebClient", "webFinishInvoke");
            view.loadUrl(pendingLoad.second);
            pendingLoad = null;
        }
        // The listener is optional; when it is present it gets the finished URL.
        if (pageListener != null) {
            pageListener.updateUrl(url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Network images stay blocked for the whole load and are unblocked in onPageFinished.
        view.getSettings().setBlockNetworkImage(true);
        super.onPageStarted(view, url, favicon);
        onPageStartedHook(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LogUtil.error("X5WebClient",
                "onReceivedError error: " + request.getUrl() + ", " + (error == null ? "null" :
                        error.getDescription()));
        super.onReceivedError(view, request, error);
        // On API 23 and later, only main-frame errors with codes -8, -6 or -2 reach
        // WebViewErrorUtil; other frames and codes, and all errors on older API levels, are only
        // logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!request.isForMainFrame()) {
                return;
            }
            LogUtil.error("X5WebClient",
                    "onReceivedError error: " + error.getErrorCode() + ", " + error.getDescription() + ", " +
                            request.getUrl() + ", " + request.isForMainFrame() + ", " +
                            request.isRedirect());
            if (!request.isForMainFrame()) {
                return;
            }
            int errorCode = error.getErrorCode();
            String description = error.getDescription().toString();
            if (errorCode == -8 || errorCode == -6 || errorCode == -2) {
                WebViewErrorUtil.dealReceivedError(view, errorCode, description);
            }
        } else {
            LogUtil.error("X5WebClient",
                    "onReceivedError else: " + request.getUrl() + ", " +
                            (error != null ? error.getDescription() : "null"));
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        LogUtil.error("X5WebClient",
                "onReceivedHttpError code: " + errorResponse.getStatusCode() + ", url: " + request.getUrl());
        super.onReceivedHttpError(view, request, errorResponse);
        // Main-frame HTTP errors pass their status code and reason phrase to WebViewErrorUtil;
        // subresource errors are only logged.
        if (request.isForMainFrame()) {
            WebViewErrorUtil.dealReceivedError(view, errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil.error("X5WebClient", "onReceivedSslError error: " + error.toString());
        // Each certificate error cancels the request, without calling the superclass and without
        // prompting the user.
        handler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse resp = interceptLocalFile(url);
        if (resp != null) {
            return resp;
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both overloads share handleIntentUrl; the superclass is asked only when it returns
        // false.
        return handleIntentUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Delegates with null extras so both request-based overloads share one interception path.
        return shouldInterceptRequest(view, request, null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleIntentUrl(view, request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle extras) {
        Uri uri = request.getUrl();
        // A request without a URI skips local-file interception.
        if (uri != null) {
            WebResourceResponse resp = interceptLocalFile(uri.toString());
            if (resp != null) {
                return resp;
            }
        }
        return super.shouldInterceptRequest(view, request, extras);
    }
}
