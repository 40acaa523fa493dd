/*
 * Exposes WebView history and error step counts to page JavaScript through the JsBridge base. Back
 * steps are computed from the X5WebLayout history, and the other two values come from
 * WebViewErrorUtil, each with a log line.
 */
package app.web;

import android.webkit.JavascriptInterface;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.browser.tencent.view.X5WebLayout;

import app.util2.LogUtil;

import app.webview.WebController;

import web.bridge.JsBridge;

import app.webview4.WebViewErrorUtil;

public class WebHistoryBridge extends JsBridge {
	public WebHistoryBridge(MyFragmentActivity fragment, WebController controller) {
		super(fragment, controller);
	}

	@JavascriptInterface
	@Override
	public int getBackSteps() {
		// Throws ClassCastException if webLayout is not an X5WebLayout.
		return WebViewErrorUtil.getBackStepCount(((X5WebLayout) webLayout).getHistory());
	}

	@Override
	@Deprecated
	@JavascriptInterface
	public int getErrorBackSteps() {
		// Returns WebViewErrorUtil's default code as is; the page state plays no part in the
		// result.
		int count = WebViewErrorUtil.getErrorCodeDefault();
		LogUtil.info("mobile", "getErrorBackSteps : " + count);
		return count;
	}

	@Override
	@Deprecated
	@JavascriptInterface
	public int getErrorRefreshSteps() {
		int count = WebViewErrorUtil.getUnsetCode();
		LogUtil.info("mobile", "getErrorRefreshSteps : " + count);
		return count;
	}
}
