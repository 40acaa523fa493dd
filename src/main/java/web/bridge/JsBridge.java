/*
 * Exposes methods to page JavaScript under the name returned by getName. Calls from the page do
 * not arrive on the UI thread, so most methods hand their work to the web controller's post or the
 * activity's runOnUiThread before touching views. Subclasses supply the history step counts, which
 * errorBack and errorRefresh pass to goBackOrForward. Results go back to the page through callJs,
 * such as the picked file paths sent to getFilesReturn or text shown with alert.
 */
package web.bridge;

import dialog.DialogUtil;

import app.picker.FilePickerRequest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.extras.PickerExtras;
import app.util2.BitmapUtil;
import app.util2.LogUtil;
import app.util3.StringUtil;
import app.webview.WebController;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.util.R;

import java.util.List;

public abstract class JsBridge extends NamedHost {
    public MyFragmentActivity activity;
    public WebController webLayout;

    public JsBridge(MyFragmentActivity activity, WebController webLayout) {
        super();
        this.activity = activity;
        this.webLayout = webLayout;
    }

    @Override
    public String getName() {
        return "mobile";
    }


    @JavascriptInterface
    public abstract int getBackSteps();

    @JavascriptInterface
    @Deprecated
    public abstract int getErrorBackSteps();

    @JavascriptInterface
    @Deprecated
    public abstract int getErrorRefreshSteps();

    @JavascriptInterface
    public void reload() {
        webLayout.reload();
    }

    @JavascriptInterface
    public void closeApp() {
        // The exit is queued through the controller, so prepare runs on that path just before
        // System.exit(0) ends the process.
        webLayout.post(JsBridge.this::exitProcess);
    }

    private void exitProcess() {
        webLayout.prepare();
        System.exit(0);
    }

    @JavascriptInterface
    public void errorBack() {
        webLayout.post(this::goBackOnError);
    }

    private void goBackOnError() {
        // This moves one step further than errorRefresh; for example, if getBackSteps returns 0,
        // this moves by -1, one entry back, while errorRefresh moves by 0.
        int step = getBackSteps() - 1;
        LogUtil.info("mobile", "errorBack : " + step);
        webLayout.goBackOrForward(step);
    }

    @JavascriptInterface
    public void errorRefresh() {
        webLayout.post(this::refreshOnError);
    }

    private void refreshOnError() {
        int step = getBackSteps();
        LogUtil.info("mobile", "errorRefresh : " + step);
        webLayout.goBackOrForward(step);
    }

    @JavascriptInterface
    public void getFiles(int type) {
        activity.runOnUiThread(() -> pickFiles(type));
    }

    private void onFilesPicked(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            List<String> mPaths = intent.getStringArrayListExtra(PickerExtras.EXTRA_RESULTS);
            if (mPaths != null && mPaths.size() > 0) {
                String[] array = mPaths.toArray(new String[mPaths.size()]);
                for (int i = 0; array != null && i < array.length; i++) {
                    String v = array[i];
                    if (!TextUtils.isEmpty(v)) {
                        array[i] = "localfile://" + v;
                    }
                }
                webLayout.callJs("getFilesReturn", array);
            }
        }
    }

    /**
     * Runs on the UI thread through getFiles, and onFilesPicked receives the picker's result code
     * and intent.
     */
    private void pickFiles(int type) {
        new FilePickerRequest().setActivity(activity).setType(type).start(this::onFilesPicked);
    }

    @JavascriptInterface
    public void showHistory() {
        webLayout.post(this::showHistoryAlert);
    }

    /**
     * The text starts with a line giving the current index over the history size, then adds one
     * line per history entry, for example "current = 2 / 3" followed by three entries.
     */
    private void showHistoryAlert() {
        List<String> histories = webLayout.getHistoryList();
        StringBuilder builder = new StringBuilder();
        StringUtil.appendLine(builder, "current = " + webLayout.getHistoryCurrentIndex() + " / " + webLayout.getHistorySize());
        for (int i = 0; i < histories.size(); i++) {
            StringUtil.appendLine(builder, histories.get(i));
        }
        String message = builder.toString();
        webLayout.callJs("alert", message);
    }

    @JavascriptInterface
    public void showHistoryLength(int index) {
        webLayout.post(() -> showHistoryLengthAlert(index));
    }

    private void showHistoryLengthAlert(int index) {
        int length = webLayout.getHistorySize();
        webLayout.callJs("alert", index + ", " + length);
    }

    @JavascriptInterface
    public void toast(String message) {
        LogUtil.info("mobile", "toast " + message);
        // The message is logged on the calling thread, but the toast is shown on the UI thread.
        activity.runOnUiThread(() -> showToast(message));
    }

    private void showToast(String message) {
        DialogUtil.showToast(activity, message);
    }

    @JavascriptInterface
    public void sendBase64Image(String base64) {
        LogUtil.info("mobile", "sendBase64Image");
        // Decodes on the calling thread; the dialog is shown on the UI thread.
        Bitmap bitmap = BitmapUtil.decodeBase64Bitmap(base64);
        // The bitmap was decoded before this call, so the dialog only displays a finished result.
        activity.runOnUiThread(() -> DialogUtil.showImageDialog(activity, R.string.tip, bitmap));
    }

}
