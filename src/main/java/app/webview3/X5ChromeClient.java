/*
 * Handles browser-chrome events for an SDK WebView hosted in a MyFragmentActivity. JavaScript
 * alert, confirm and prompt calls become non-cancelable dialogs whose buttons settle the pending
 * JsResult. Progress drives an optional ProgressBar, titles go to the NewWindowBar listener, and
 * console output is filtered and then logged at a matching level. A file input either captures a
 * photo or video to a timestamped path or launches the chooser intent through ActivityLauncher,
 * and the result is delivered to the page's ValueCallback. Fullscreen views reach callbacks set
 * through setCustomViewCallbacks, and geolocation requests ask the user first.
 */
package app.webview3;

import app.activity.ActivityLauncher;
import app.callback.BiCallback;
import dialog.DialogUtil;
import app.util2.IntentUtil;
import app.util2.LogUtil;
import app.util3.FileUtil;
import app.util3.StringUtil;
import app.webview.ConsoleFilterUtil;
import app.webview.MessageHandler;
import app.webview.NewWindowBar;
import app.crash.DelayedTask;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tool.android.launcher.MyFragmentActivity;
import com.tool.util.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@SuppressWarnings("SpellCheckingInspection")
public class X5ChromeClient extends WebChromeClient implements MessageHandler {
    /**
     * Timestamp pattern for capture file names, precise to the second, so two captures within one
     * second get the same name.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public final MyFragmentActivity activity;
    public final String saveDir;
    public final ProgressBar progressBar;
    public final DelayedTask delayedTask;
    public final NewWindowBar pageListener;
    /**
     * Both are set together by setCustomViewCallbacks; while they are null, show and hide events
     * reach only the superclass.
     */
    public BiCallback<View, IX5WebChromeClient.CustomViewCallback> customViewListener;
    public Runnable hideCustomViewAction;

    public X5ChromeClient(MyFragmentActivity activity, ProgressBar progressBar, WebView webView, String saveDir,
            NewWindowBar pageListener) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.saveDir = saveDir;
        delayedTask = new DelayedTask(X5ChromeClient::doNothing, 500L);
        this.pageListener = pageListener;
    }

    // Intentionally empty task for the delayed task
    public static void doNothing() {
    }

    /**
     * Builds the app's external Movies directory plus a timestamp and ".mp4"; unlike image
     * captures, this path is not under saveDir.
     */
    public static String createVideoPath(Context context) {
        Date date = new Date();
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator +
                timeFormat.format(date) + ".mp4";
    }

    /**
     * Adapters used as dialog button lambdas: OK calls confirm() and the negative button calls
     * cancel(), and either one ends the blocked JavaScript call.
     */
    public static void confirmAlert(JsResult result, DialogInterface dialog, int which) {
        result.confirm();
    }

    public static void confirmPositive(JsResult result, DialogInterface dialog, int which) {
        result.confirm();
    }

    public static void cancelNegative(JsResult result, DialogInterface dialog, int which) {
        result.cancel();
    }

    /**
     * A null input from the dialog counts as dismissal, so the page's prompt() gets null;
     * otherwise the entered text is returned.
     */
    public static void handlePromptResult(JsPromptResult result, String results) {
        if (results == null) {
            result.cancel();
        } else {
            result.confirm(results);
        }
    }

    private void showToast(String message) {
        DialogUtil.toast(activity, message);
    }

    /**
     * Completes a capture: the page gets a one-element array holding the captured URI, or null on
     * failure, in which case err is shown as a toast posted to the UI thread.
     */
    private void onCaptureResult(ValueCallback callback, Uri uri, String err) {
        LogUtil.info("X5WebChrome", "uri: " + uri + ", err: " + err);
        callback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        if (uri == null) {
            activity.runOnUiThread(() -> showToast(err));
        }
    }

    /**
     * Converts the chooser activity's result code and data into the Uri array that the file input
     * expects.
     */
    public static void deliverFileChooserResult(ValueCallback callback, int resultCode, Intent data) {
        callback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
    }

    /**
     * Image captures are written under saveDir, as saveDir + separator + timestamp + ".jpg".
     */
    public String createImagePath(Context context) {
        Date date = new Date();
        return saveDir + File.separator + timeFormat.format(date) + ".jpg";
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String sourceLine = "File: " + consoleMessage.sourceId();
        String lineLine = "Line: " + consoleMessage.lineNumber();
        String msgLine = "Content: " + consoleMessage.message();
        if (filterConsoleMessage(msgLine)) {
            return true;
        }
        StringBuilder builder = new StringBuilder();
        StringUtil.appendLine(builder, sourceLine);
        StringUtil.appendLine(builder, lineLine);
        StringUtil.appendLine(builder, msgLine);
        String msg = builder.toString();
        switch (consoleMessage.messageLevel()) {
            case TIP:
                LogUtil.verbose("X5WebChrome", msg);
                break;
            case DEBUG:
                LogUtil.debug("X5WebChrome", msg);
                break;
            case LOG:
                LogUtil.info("X5WebChrome", msg);
                break;
            case WARNING:
                LogUtil.warn("X5WebChrome", msg);
                break;
            case ERROR:
                LogUtil.error("X5WebChrome", msg);
                break;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean filterConsoleMessage(String tag) {
        // Delegates the filtering decision to ConsoleFilterUtil and passes this handler to it.
        return ConsoleFilterUtil.filterConsoleMessage(this, tag);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        new StringBuilder().append("onCreateWindow: isDialog=").append(isDialog).append(", isUserGesture=")
                .append(isUserGesture).append(", msg=").append(resultMsg.obj);
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        LogUtil.debug("X5WebChrome", "onGeolocationPermissionsShowPrompt: " + origin);
        // Each button answers the callback for this origin; retain is false, so the choice is not
        // kept for later requests.
        DialogUtil
                .showConfirm(activity, R.string.tip, origin + " wants to use your location.",
                        (dialog, which) -> callback.invoke(origin, true, false),
                        (dialog, which) -> callback.invoke(origin, false, false))
                .setCancelable(false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        LogUtil.debug("X5WebChrome", "onHideCustomView");
        // Runs the caller's hide action before the superclass handles the exit from fullscreen.
        if (hideCustomViewAction != null) {
            hideCustomViewAction.run();
        }
        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // Returning true tells the WebView this dialog handles the alert; because it is
        // non-cancelable, back or outside taps cannot close it without settling the result.
        DialogUtil.showAlert(activity, R.string.tip, message, (dialog, which) -> confirmAlert(result, dialog, which))
                .setCancelable(false);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        DialogUtil
                .showConfirm(activity, R.string.tip, message, (dialog, which) -> confirmPositive(result, dialog, which),
                        (dialog, which) -> cancelNegative(result, dialog, which))
                .setCancelable(false);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // The input callback goes through handlePromptResult, which turns dismissal into cancel
        // and text into confirm.
        DialogUtil.showInput(activity, message, 1, defaultValue, results -> handlePromptResult(result, results))
                .setCancelable(false);
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // With no bar nothing happens; 100 hides the bar, and any lower value shows it at that
        // progress.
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

    @Override
    public void onReceivedTitle(WebView view, String title) {
        LogUtil.debug("X5WebChrome", "onReceivedTitle: " + title);
        super.onReceivedTitle(view, title);
        // The title goes to the optional listener after the superclass handles it.
        if (pageListener != null) {
            pageListener.setTitle(title);
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        LogUtil.debug("X5WebChrome", "onShowCustomView");
        // The listener gets the fullscreen view and the callback that exits it before the
        // superclass runs.
        if (customViewListener != null) {
            customViewListener.accept(view, callback);
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        LogUtil.debug("X5WebChrome",
                "onShowFileChooser: isCaptureEnabled(" + fileChooserParams.isCaptureEnabled() + "), mode(" +
                        fileChooserParams.getMode() + "), " + Arrays.toString(fileChooserParams.getAcceptTypes()));
        // With capture on, an accept type containing "video" (such as video/mp4) selects video
        // capture to the Movies path and anything else selects image capture to saveDir; returning
        // true means onCaptureResult answers filePathCallback later.
        if (fileChooserParams.isCaptureEnabled()) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            boolean videoCapture = acceptTypes != null && Arrays.stream(acceptTypes)
                    .anyMatch(type -> type.toLowerCase().contains("video"));
            BiCallback<Uri, String> callback = (uri, err) -> onCaptureResult(filePathCallback, uri, err);
            String path;
            if (videoCapture) {
                path = createVideoPath(webView.getContext());
                // Returning false declines the request so the WebView does not wait on
                // filePathCallback.
                if (path == null) {
                    return false;
                }
                // Creates the parent directory before the capture app writes the file there.
                FileUtil.ensureParentDir(path);
                LogUtil.debug("X5WebChrome", "videoCapture: " + path);
                IntentUtil.captureVideo(activity, path, callback);
            } else {
                path = createImagePath(webView.getContext());
                if (path == null) {
                    return false;
                }
                FileUtil.ensureParentDir(path);
                LogUtil.debug("X5WebChrome", "videoCapture: " + path);
                IntentUtil.captureImageToUri(activity, path, callback);
            }
            return true;
        }
        Intent intent = fileChooserParams.createIntent();
        if (TextUtils.isEmpty(intent.getType())) {
            intent.setType("*/*");
        }
        try {
            ActivityLauncher.create(activity)
                    .launch(intent, (resultCode, data) -> deliverFileChooserResult(filePathCallback, resultCode, data));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // If no activity can take the intent, the page gets null so its file input stops
            // waiting.
            filePathCallback.onReceiveValue(null);
        }
        return true;
    }

    /**
     * Must be called before a page goes fullscreen for show and hide events to reach the caller;
     * passing null for either one turns that side off.
     */
    public void setCustomViewCallbacks(BiCallback<View, IX5WebChromeClient.CustomViewCallback> listener,
            Runnable hideAction) {
        customViewListener = listener;
        hideCustomViewAction = hideAction;
    }
}
