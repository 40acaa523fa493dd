/*
 * Handles page-level events for a WebView hosted in a MyFragmentActivity: JavaScript alert,
 * confirm and prompt dialogs, geolocation prompts, console logging, load progress, page titles,
 * full-screen custom views and file uploads. Each dialog completes the JsResult it was given, so
 * the page's script call returns only once the user answers. Titles go to the optional
 * NewWindowBar, and before Android M a title that carries an error code is also turned into an
 * error through WebViewUtil.postError. A file upload either starts a camera capture into a
 * timestamped file or opens a picker activity, and both routes end by passing Uri[] or null to the
 * WebView's callback.
 */
package app.webview;

import dialog.DialogUtil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.util.R;

import app.activity.ActivityLauncher;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import app.util2.IntentUtil;
import app.util2.LogUtil;

import app.webview2.WebViewUtil;
import app.webview2.WebErrorUtil;

import app.util3.FileUtil;
import app.util3.StringUtil;

import app.callback.BiCallback;
import app.crash.DelayedTask;

public class BrowserChromeClient extends WebChromeClient implements MessageHandler {

    /**
     * Shared by newVideoPath and newImagePath; the stamp is 14 digits (year through second), so
     * two captures in the same second get the same file name.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    public final MyFragmentActivity activity;
    /**
     * Set together with hideCustomViewAction through setCustomView; while null, onShowCustomView
     * and onHideCustomView only log and call super.
     */
    public BiCallback<View, CustomViewCallback> customViewCallback;
    public Runnable hideCustomViewAction;
    /**
     * Folder for captured images; when null, newImagePath returns null and onShowFileChooser
     * declines image capture by returning false.
     */
    public final String saveDir;

    public final DelayedTask refreshTask;

    /**
     * May be null; onReceivedTitle then skips the title update.
     */
    public final NewWindowBar titleBar;
    /**
     * May be null, in which case onProgressChanged does nothing.
     */
    public final ProgressBar progressBar;



    /**
     * Stores the collaborators; the custom-view handlers stay null until setCustomView is called.
     */
    public BrowserChromeClient(MyFragmentActivity activity, ProgressBar progressBar, View loadingView, String saveDir, NewWindowBar titleBar)
    {
        this.activity = activity;
        this.progressBar = progressBar;
        this.saveDir = saveDir;

        refreshTask = new DelayedTask(BrowserChromeClient::noop, 500L);
        this.titleBar = titleBar;
    }

    /**
     * Builds <app Movies folder>/<timestamp>.mp4 in app-specific external storage;
     * getExternalFilesDir gives null when that storage is unavailable, and the null return makes
     * onShowFileChooser return false.
     */
    public static String newVideoPath(Context context) {
        Date now = new Date();
        File moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        String fileName = moviesDir == null ? null : moviesDir.getAbsolutePath();
        if (fileName == null) {
            return null;
        }
        return fileName + File.separator
                + timestampFormat.format(now)
                + ".mp4";
    }

    @Override
    public void onCloseWindow(WebView window) {
        LogUtil.debug("WebChrome", "onCloseWindow");
        super.onCloseWindow(window);
    }


    /**
     * Messages the filter accepts are dropped by returning true; any other message is logged as
     * three lines (File, Line, Content) at the LogUtil level that matches its console level, then
     * passed to super.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        String source = "File: " + cm.sourceId();
        String line = "Line: " + cm.lineNumber();
        String content = "Content: " + cm.message();
        // The filter receives the text with its "Content: " prefix, not the raw console message.
        if (filterConsoleMessage(content)) {
            return true;
        }

        StringBuilder content2 = new StringBuilder();
        StringUtil.appendLine(content2, source);
        StringUtil.appendLine(content2, line);
        StringUtil.appendLine(content2, content);
        String content3 = content2.toString();


        switch (cm.messageLevel())
        {
            case TIP:
                LogUtil.verbose("WebChrome", content3);
                break;
            case LOG:
                LogUtil.info("WebChrome", content3);
                break;
            case WARNING:
                LogUtil.warn("WebChrome", content3);
                break;
            case ERROR:
                LogUtil.error("WebChrome", content3);
                break;
            case DEBUG:
                LogUtil.debug("WebChrome", content3);
                break;
        }

        return super.onConsoleMessage(cm);
    }

    /**
     * Only logs the request; whether a window opens is left to super, and no WebView is created
     * here.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        LogUtil.debug("WebChrome", "onCreateWindow: isDialog=" + isDialog
                + ", isUserGesture=" + isUserGesture
                + ", msg=" + resultMsg.obj);
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    /**
     * The non-cancelable dialog forces an explicit answer: the positive button grants and the
     * negative denies the origin, and retain=false means the answer is not remembered, so the next
     * request prompts again.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        LogUtil.debug("WebChrome", "onGeolocationPermissionsShowPrompt: " + origin);
        DialogUtil.showConfirm(activity, R.string.tip, origin + " wants to use your location",
                (dialog, which) -> {
                    callback.invoke(origin, true, false);
                },
                (dialog, which) -> {
                    callback.invoke(origin, false, false);
                }).setCancelable(false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * Runs the action registered by setCustomView, if any, before super.
     */
    @Override
    public void onHideCustomView() {
        LogUtil.debug("WebChrome", "onHideCustomView");
        if (hideCustomViewAction != null) {
            hideCustomViewAction.run();
        }
        super.onHideCustomView();
    }


    /**
     * Returning true tells the WebView the alert is handled here; the single button confirms the
     * result, and setCancelable(false) stops a back press from dismissing the dialog without
     * resolving it.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        DialogUtil.showAlert(activity, R.string.tip, message, (dialog, which) -> {
            result.confirm();
        }).setCancelable(false);
        return true;
    }

    /**
     * OK confirms and the other button cancels, so the page's confirm() receives true or false.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

        DialogUtil.showConfirm(activity, R.string.tip, message,
                (dialog, which) -> {
                    result.confirm();
                },
                (dialog, which) ->  {
                    result.cancel();
                }).setCancelable(false);
        return true;
    }

    /**
     * A null input from the dialog cancels, so the page's prompt() gets null; any other text,
     * including an empty string, is confirmed as its return value.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        DialogUtil.showInput(activity, message, InputType.TYPE_CLASS_TEXT, defaultValue, input -> {
            if (input == null) {
                result.cancel();
            } else {
                result.confirm(input);
            }
        }).setCancelable(false);
        return true;
    }

    /**
     * On Lollipop and later this only logs the origin and requested resources; the decision itself
     * is left to super.
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.debug("WebChrome", "onPermissionRequest: " + request.getOrigin().toString() + ", " + Arrays.toString(request.getResources()));
        }
        super.onPermissionRequest(request);
    }

    /**
     * A value of 100 hides the bar; any lower value shows it and sets its level, e.g. 40 shows the
     * bar at 40.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar == null) {
            return;
        }
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Before M, where onReceivedHttpError is not available, the title is scanned for error
     * markers; error pages themselves are skipped so their own titles do not post a second error.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        LogUtil.debug("WebChrome", "onReceivedTitle: " + title);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String url = view.getUrl();
            // Returning here also leaves the title bar unchanged for error pages.
            if (WebErrorUtil.isErrorPageUrl(url)) {
                return;
            }
            int status = HttpURLConnection.HTTP_OK;
            // The checks run in order, so a title containing both "404" and "500" counts as 404;
            // "502 Bad Gateway" maps to HTTP_INTERNAL_ERROR (500).
            if (title.contains("404")) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
            } else if (title.contains("500") || title.contains("502")) {
                status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            } else if (title.toLowerCase().contains("webpage not available")) {
                status = -6;
            }
            if (status != HttpURLConnection.HTTP_OK) {
                LogUtil.error("WebChrome", "onReceivedTitle: " + title + ", status set " + status);
                WebViewUtil.postError(view, status, "");
            }
        }
        if (titleBar != null) {
            titleBar.setTitle(title);
        }


    }

    /**
     * Forwards the full-screen view and its callback to the handler registered by setCustomView,
     * if any, then calls super.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        LogUtil.debug("WebChrome", "onShowCustomView");
        if (customViewCallback != null) {
            customViewCallback.accept(view, callback);
        }
        super.onShowCustomView(view, callback);
    }

    /**
     * Returning true commits this client to call filePathCallback later; returning false, as when
     * no output path can be built, leaves the request unhandled. Before Lollipop everything goes
     * to super.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            LogUtil.debug("WebChrome",
                    "onShowFileChooser: isCaptureEnabled("
                            + fileChooserParams.isCaptureEnabled()
                        + "), mode(" + fileChooserParams.getMode()
                        + "), " + Arrays.toString(fileChooserParams.getAcceptTypes()));
            if (fileChooserParams.isCaptureEnabled()) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                boolean isVideo = false;
                if (acceptTypes != null) {
                    for (String type: acceptTypes) {
                        if (type.toLowerCase().contains("video")) {
                            isVideo = true;
                            break;
                        }
                    }
                }
                // Both capture branches report through this, so a null uri sends null to the page
                // and shows err as a message.
                BiCallback<Uri, String> callback2 = (uri, err) -> {
                    deliverFileResult(filePathCallback, uri, err);
                };
                if (isVideo) {
                    String filePath = newVideoPath(webView.getContext());
                    if (filePath == null) {
                        return false;
                    }
                    // Creates the target folder before the camera app is asked to write into it.
                    FileUtil.ensureParentDir(filePath);
                    IntentUtil.captureVideo(activity, filePath, callback2);
                } else {
                    // Unlike video, images go to saveDir rather than the app's Movies folder.
                    String filePath = newImagePath(webView.getContext());
                    if (filePath == null) {
                        return false;
                    }
                    FileUtil.ensureParentDir(filePath);
                    IntentUtil.captureImageToUri(activity, filePath, callback2);
                }

                return true;

            } else {
                // createIntent builds a picker intent from the page's parameters, such as its
                // accept types.
                Intent intent = fileChooserParams.createIntent();            // 根据参数创建Intent
                // The widened type lets the launch still match a picker app.
                if (TextUtils.isEmpty(intent.getType())) {                           // 默认允许所有文件类型
                    intent.setType("*/*");
                }
                try {
                    ActivityLauncher.create(activity).launch(intent, (result, resultData) -> {
                        deliverActivityResult(filePathCallback, result, resultData);
                    });
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    filePathCallback.onReceiveValue(null);
                }
                return true;
            }
        } else {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    /**
     * Builds saveDir/<timestamp>.jpg; a null saveDir yields null, which makes onShowFileChooser
     * return false.
     */
    public String newImagePath(android.content.Context context) {
        if (saveDir == null) {
            return null;
        }
        Date now = new Date();
        return saveDir + File.separator
                + timestampFormat.format(now)
                + ".jpg";
    }

    /**
     * Both handlers are replaced together; passing nulls turns full-screen handling off again.
     */
    public void setCustomView(
            BiCallback<View, CustomViewCallback> customViewCallback,
            Runnable hideCustomViewAction)
    {
        this.customViewCallback = customViewCallback;
        this.hideCustomViewAction = hideCustomViewAction;
    }

    /**
     * Empty action given to refreshTask in the constructor.
     */
    public static void noop() {}

    public static void onAlertConfirm(JsResult result, DialogInterface dialog, int which) {
        result.confirm();
    }

    public static void onConfirmOk(JsResult result, DialogInterface dialog, int which) {
        result.confirm();
    }

    public static void onConfirmCancel(JsResult result, DialogInterface dialog, int which) {
        result.cancel();
    }

    /**
     * Same rule as the prompt dialog: null cancels, any other text confirms.
     */
    public static void onPromptResult(JsPromptResult result, String input) {
        if (input == null) {
            result.cancel();
        } else {
            result.confirm(input);
        }
    }

    /**
     * Delegates to ConsoleFilterUtil with this client; true means onConsoleMessage drops the
     * message.
     */
    public boolean filterConsoleMessage(String message) {
        return ConsoleFilterUtil.filterConsoleMessage(this, message);
    }

    private void showToast(String message) {
        DialogUtil.showMessage(activity, message);
    }

    /**
     * Wraps a single uri in a one-element array as the chooser callback expects; on failure it
     * delivers null and shows err through runOnUiThread, so the message works whichever thread the
     * capture callback uses.
     */
    private void deliverFileResult(ValueCallback cb, Uri uri, String err) {
        LogUtil.info("WebChrome", "uri: " + uri + ", err: " + err);
        cb.onReceiveValue(uri == null ? null : new Uri[] {uri});
        if (uri == null) {
            activity.runOnUiThread(() -> showToast(err));
        }
    }

    /**
     * parseResult turns the result code and data into Uri[], or null when the activity was
     * canceled or returned nothing.
     */
    public static void deliverActivityResult(ValueCallback cb, int result, Intent resultData) {
        cb.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(result, resultData)
        );
    }
}
