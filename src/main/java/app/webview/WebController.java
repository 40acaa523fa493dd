/*
 * Declares what a browser view component offers its host: loading and navigation with history
 * queries, calling JavaScript and exposing Java objects to it, clearing cache, form data and
 * history, capturing the view as a Bitmap, and resume, pause and destroy calls.
 */
package app.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

import com.tool.android.launcher.MyFragmentActivity;

import java.util.List;

import app.callback.Action;
import app.callback.ResultCallback;

import web.bridge.NamedHost;

public interface WebController {
    /**
     * Callback for a single int result; init2 takes one.
     */
    interface IntCallback {
        void onResult(int x);
    }


    void setUserAgent(String userAgent);

    void setBackListener(Action onBackListener);

    void callJs(String functionName, Object... args);
    void callJsWithResult(String functionName, Object[] args, ValueCallback callback);
    void injectJsObject(String key, Object object);
    void evaluateJsWithResult(String js, Object arg, ValueCallback callback);

    void addJsInterface(String key, Object obj);

    void clearCache();

    void clearFormData();

    void captureBitmap(ResultCallback<Bitmap> callback);

    void loadUrl(String url);

    void prepare();

    void release();

    /**
     * Takes the hosting activity, bridge hosts, optional progress bar and result callback in one
     * setup call.
     */
    void init2(MyFragmentActivity imagePickAcitvity, NamedHost[] webHosts,
               ProgressBar progressBar, IntCallback callback, String backViewClass, String desc);

    void goBack();
    void goForward();
    void reload();
    void executeScript(String script);

    void goBackOrForward(int diff);
    boolean post(Runnable r);
    String getUrl();

    List<String> getHistoryList();

    int getHistorySize();

    int getHistoryCurrentIndex();

    void onDestroy();

    View getWebView();

    void clearHistory();

    void onResume();

    void onPause();

    void requestCapture(int i, ResultCallback<Boolean> resultCallback);
}
