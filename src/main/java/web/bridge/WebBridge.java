/*
 * The concrete bridge, which gets all of its step counts from WebErrorUtil; only a CacheWebLayout
 * controller gives back steps based on its history.
 */
package web.bridge;

import android.webkit.JavascriptInterface;

import app.util2.LogUtil;
import app.webview.WebController;
import app.webview2.WebErrorUtil;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.browser.raw.view.CacheWebLayout;

public class WebBridge extends JsBridge {

    public WebBridge(MyFragmentActivity activity, WebController webLayout) {
        super(activity, webLayout);
    }

    @JavascriptInterface
    @Override
    public int getBackSteps() {
        // Any other controller type leaves the step at 0, so errorBack moves one entry back and
        // errorRefresh moves by zero.
        int step = 0;
        if (webLayout instanceof CacheWebLayout) {
            step = WebErrorUtil.getBackSteps(((CacheWebLayout) webLayout).getHistory());
        }
        return step;
    }

    @JavascriptInterface
    @Deprecated
    @Override
    public int getErrorBackSteps() {
        int step = WebErrorUtil.getDefaultBackStep();
        LogUtil.info("mobile", "getErrorBackSteps : " + step);
        return step;
    }

    @JavascriptInterface
    @Deprecated
    @Override
    public int getErrorRefreshSteps() {
        int step = WebErrorUtil.getInvalidIndex();
        LogUtil.info("mobile", "getErrorRefreshSteps : " + step);
        return step;
    }
}
