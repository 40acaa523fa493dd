package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

import app.util2.LogUtil;

import app.model.Defaults;
import app.model.StringPair;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

import app.webview2.WebViewUtil;

import app.util3.MimeUtil;

public class BrowserWebClient extends WebViewClient {

    public final Handler mainHandler;
    public final NewWindowBar titleBar;
    public final String localFileDir;

    public BrowserWebClient(NewWindowBar titleBar, String localFileDir) {
        mainHandler  = new Handler(Looper.getMainLooper());
        this.titleBar = titleBar;
        this.localFileDir = localFileDir;
    }

    /**
     * Checked and reset by the next onPageFinished, so it acts once per setting.
     */
    public boolean clearHistoryOnFinish = false;
    /**
     * Also reset in onPageFinished; without the reset, the reload's own finish would trigger
     * another reload.
     */
    public boolean refreshOnBack = false;

    /**
     * When a page whose URL equals first finishes, second is loaded and this is cleared; other
     * pages leave it queued.
     */
    public StringPair pendingLoad = null;

    /**
     * True means the URL was turned into an intent and handed to the system, so the WebView does
     * not load it; false lets the WebView load it. Scheme tests use a lowercased copy, while the
     * intent is built from the original URL so path case is kept.
     */
    public final boolean handleIntentUrl(Context context, final String url) {

        LogUtil.info("WebClient", "dealIntent " + url);
        String lowerUrl = url.toLowerCase();

        Intent intent = null;
        if (lowerUrl.startsWith("intent:")) {
            try {
                // BROWSABLE is added and component and selector are cleared, so the parsed intent
                // can reach only activities that accept browsable links, not a named component.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (lowerUrl.startsWith("market:")) {
            // market links are left to the WebView
        } else if (lowerUrl.startsWith("webview:")) {
            lowerUrl = lowerUrl.substring(8);
            Uri uri = Uri.parse(url.substring(8)).normalizeScheme();
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            // Only these prefixes produce an intent; any other scheme, including http and https,
            // returns false.
            final String[] PROTOCALARRAY = {"tel:", "sms:", "smsto:", "mms:", "mmsto:", "mailto:"};
            for (String proti : PROTOCALARRAY) {
                if (lowerUrl.startsWith(proti)) {
                    Uri uri = Uri.parse(url).normalizeScheme();
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    break;
                }
            }
        }
        if (intent != null) {
            // setFlags replaces any flags parsed from an intent: URL with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            LogUtil.info("WebClient", "dealIntent return true, " + lowerUrl);
            return true;
        }
        return false;

    }

    public final void onPageReady() {

    }

    public final void onPageBegin(WebView view, String url) {

    }


    /**
     * 拦截本地文件的请求
     */
    public final WebResourceResponse interceptLocalFile(String url) {
        WebResourceResponse response = null;
        if (!TextUtils.isEmpty(url) && url.startsWith("localfile://")) {

            // 从原始的 url中解析出 filePath
            String filePath = url.substring("localfile://".length());
            if (!filePath.startsWith("/")) {
                filePath = '/' + filePath;
            }
            int parmIndex = filePath.indexOf("?");
            if (parmIndex != -1) {
                String parmString = filePath.substring(parmIndex + 1);
                if (!TextUtils.isEmpty(parmString)) {
                    String[] parms = parmString.split("&");
                    for (String parm : parms) {
                        if (parm.startsWith("fileName=")) {
                            filePath = localFileDir + parm.substring("fileName=".length());
                            break;
                        }
                    }
                }
            }
            try {
                // Decoding happens after the fileName substitution and before the directory check,
                // so the check sees the real decoded path.
                filePath = URLDecoder.decode(filePath, "UTF-8");
                if (!isInsideLocalFileDir(filePath)) {
                    return null;
                }
                LogUtil.info("WebClient", "interrupt from " + url + " to: " + filePath);
                // The MIME type comes from the file name, while the encoding is always reported as
                // UTF-8.
                FileInputStream localCopy = new FileInputStream(filePath);
                response = new WebResourceResponse(
                        MimeUtil.getMimeType(filePath),
                        "UTF-8",
                        localCopy);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


        }

        return response;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test;
     * the added separator stops a sibling such as "/data/files2" from matching base "/data/files".
     * A null localFileDir resolves to the working directory, and any IOException rejects the path.
     */
    private boolean isInsideLocalFileDir(String path) {
        try {
            String base = new File(localFileDir == null ? "" : localFileDir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }



    /**
     * Lifts the image block set in onPageStarted, then runs each one-shot action whose flag is set
     * and resets that flag, so every action fires for a single finish only.
     */
    @Override
    public void onPageFinished(WebView view, String url) {

        LogUtil.debug("WebClient", "onPageFinished, url=" + url + ", getUrl=" + view.getUrl() + ", getOriginUrl=" + view.getOriginalUrl());
        view.getSettings().setBlockNetworkImage(false);
        super.onPageFinished(view, url);
        onPageReady();
        if (clearHistoryOnFinish) {
            LogUtil.debug("WebClient", "clearHistoryOnPageFinished");
            view.clearHistory();
            clearHistoryOnFinish = false;
        }
        if (refreshOnBack) {
            LogUtil.debug("WebClient", "refreshOnBackFinished");
            view.reload();
            refreshOnBack = false;
        }
        // The URL must match exactly, so a trailing slash or fragment difference keeps the queued
        // load waiting.
        if (pendingLoad != null && url.equals(pendingLoad.first)) {
            LogUtil.debug("WebClient", "webFinishInvoke");
            view.loadUrl(pendingLoad.second);
            pendingLoad = null;
        }
        if (titleBar != null) {
            titleBar.updateUrl(url);
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.debug("WebClient", "onPageStarted, url=" + url + ", getUrl=" + view.getUrl()
               + ", getOriginUrl=" + view.getOriginalUrl() + ", timeout: " + Defaults.readTimeout + "ms");
        // Network images stay blocked while the page loads so the document arrives first;
        // onPageFinished lifts the block.
        view.getSettings().setBlockNetworkImage(true);
        super.onPageStarted(view, url, favicon);
        onPageBegin(view, url);
    }

    /**
     * On M and later, main-frame errors are logged, and only timeout, connect and host-lookup
     * codes are posted as an error; sub-resource errors are dropped. On API 22 the URL is only
     * logged.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // 6.0才开始有
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (request.isForMainFrame()) {
                    LogUtil.error("WebClient", "onReceivedError error: " + error.getErrorCode() + ", " + error.getDescription() + ", " + request.getUrl());
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    int errorCode = error.getErrorCode();
                    String errorMsg = error.getDescription().toString();
                    if (errorCode == ERROR_TIMEOUT
                            || errorCode == ERROR_CONNECT
                            || errorCode == ERROR_HOST_LOOKUP) {
                        WebViewUtil.postError(view, errorCode, errorMsg);
                    }
                }
            } else {
                LogUtil.error("WebClient", "onReceivedError error: " + request.getUrl());
            }
        }
    }

    /**
     * Every main-frame HTTP error status, e.g. 404 or 503, is posted with its reason phrase;
     * sub-resource errors are only logged.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.error("WebClient", "onReceivedHttpError code: " + errorResponse.getStatusCode() + ", url: " + request.getUrl());
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame()) {
                WebViewUtil.postError(view, errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    /**
     * Every certificate error cancels the load without a prompt, so pages with invalid
     * certificates do not load.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil.error("WebClient", "onReceivedSslError error: " + error.toString());
        handler.cancel();
    }

    /**
     * Older WebViews call this string form; its result follows the same handleIntentUrl rule as
     * the request form.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleIntentUrl(view.getContext(), url);
    }

    /**
     * On Lollipop and later the request URL goes through the same handleIntentUrl check as the
     * string form.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String url = request.getUrl().toString();
            return handleIntentUrl(view.getContext(), url);
        } else {
            return shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Local files come first; the shared cache interceptor may then supply a response, and null
     * lets the WebView fetch from the network.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = interceptLocalFile(url);
        if (response != null) {
            return response;
        }
        response = WebViewCacheInterceptorInst.getInstance().interceptRequest(url);

        if (response != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int stat = response.getStatusCode();
            }
            String type = response.getMimeType();
        }
        return response;
    }

    /**
     * Same order as the string form; a null request URI skips the local-file check.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri uri = request.getUrl();
            if (uri != null) {
                WebResourceResponse rsp = interceptLocalFile(uri.toString());
                if (rsp != null) {
                    return rsp;
                }
            }
            WebResourceResponse r = WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            if (r != null) {
                int stat = r.getStatusCode();
                String type = r.getMimeType();
            }
            return r;
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Only logs the key and action; super's result decides whether the WebView receives the event.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        LogUtil.debug("WebClient", "shouldOverrideKeyEvent: " + event.getKeyCode() + ", " + event.getAction());
        return super.shouldOverrideKeyEvent(view, event);
    }
}
