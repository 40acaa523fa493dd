/*
 * A FrameLayout that stands in for a web view by forwarding the WebController calls to
 * webDelegate, a child layout it builds and adds itself. Set-up runs in two steps. First setParams
 * or init2 stores the activity, hooks, progress bar, page listener, URL and session key. Then
 * setWebType passes them to the new delegate's init2, and initWeb runs both steps in that order.
 * Most forwarding methods do not check webDelegate, so they need setWebType to have produced a
 * delegate first. callReceiveShellMsg, invokeBarCode and setImmersive build javascript: URLs and
 * skip the call when there is no delegate.
 */
package com.privevel.blue.whale.controller.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.browser.raw.view.CacheWebLayout;
import com.tool.browser.tencent.view.X5WebLayout;

import java.util.List;

import app.util2.LogUtil;

import app.webview.WebController;

import app.callback.Action;
import app.callback.ResultCallback;

import web.bridge.NamedHost;

public class WebBusiness extends FrameLayout implements WebController {
  /**
   * Static, so the current type is shared by every instance; -1 means no delegate has been built
   * yet.
   */
  public static int currentType = -1;
  public NamedHost[] hooks;
  public WebController.IntCallback pageListener;
  public String initialUrl;
  public String sessionKey;
  public String savedUrl;
  public ProgressBar progressBar;
  public boolean immersive = false;
  public WebController webDelegate;
  public Context context;
  public MyFragmentActivity activity;
  public String msgId;
  /**
   * The last object passed to injectJsObject, injected again when setWebType rebuilds the
   * delegate.
   */
  public Object jsData;
  
  public WebBusiness(Context context) {
    this(context, null);
  }
  
  public WebBusiness(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public WebBusiness(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    bindContext(context);
  }
  
  public void exitImmersive() {
    setImmersive(false);
  }
  
  private void sendRecordingState(boolean on) {
    webDelegate.addJsInterface("onRecording", on);
  }
  
  private void sendOpenMessage(String item) {
    webDelegate.addJsInterface("openMessage", item);
  }
  
  /**
   * Runs after 500 ms on this view's message queue; webDelegate is read when the task runs, not
   * when it is posted.
   */
  public void sendMessageDelayed(String item) {
    postDelayed(() -> {
      sendOpenMessage(item);
    }, 500);
  }
  
  /**
   * object is inserted into the call unquoted, so it must already be a JavaScript expression such
   * as JSON text; null gives javascript:receiveShellMsg().
   */
  public void callReceiveShellMsg(String object) {
    LogUtil.info("WebBusiness", "receiveShellMsg");
    StringBuilder jsFunction = new StringBuilder();
    jsFunction.append("javascript:receiveShellMsg(");
    if (object != null) {
      jsFunction.append(object);
    }
    jsFunction.append(")");
    if (webDelegate != null) {
      webDelegate.loadUrl(jsFunction.toString());
    }
  }
  
  /**
   * Returns early only when the type is unchanged and a delegate already exists. Otherwise, if a
   * type was set before, the old view is removed and its URL is saved so the new delegate can load
   * it again with the last jsData.
   */
  public void setWebType(int newType, WebController webController) {
    if (currentType == newType && webDelegate != null) {
      return;
    }
    LogUtil.info("WebBusiness", "setType " + newType);
    savedUrl = null;
    if (currentType != -1) {
      removeAllViews();
      if (webDelegate != null) {
        savedUrl = webDelegate.getUrl();
      }
    }
    currentType = newType;
    // fall back to the raw web view when X5 is unavailable
    if (currentType == 1 && !X5WebLayout.canUseX5()) {
      currentType = 0;
    }
    
    // For a type other than 0, 1 or 2, webDelegate keeps its previous value, which is added back
    // and initialised again.
    switch(currentType) {
      // Type 2 uses the supplied controller; setType and initWeb pass null, so with type 2
      // webDelegate becomes null and no view is added.
      case 2:
        LogUtil.info("WebBusiness", "Welcome to raw CrossWalk");
        webDelegate = webController;
        break;
      case 1:
        LogUtil.info("WebBusiness", "Welcome to raw X5WebView");
        webDelegate = new X5WebLayout(context);
        break;
      case 0:
        LogUtil.info("WebBusiness", "Welcome to raw webView");
        webDelegate = new CacheWebLayout(context);
        break;
    }
    
    if (webDelegate != null) {
      addView((View) webDelegate);
      // Hands over the values stored by setParams or init2, so those must be set before this call.
      webDelegate.init2(activity, hooks, progressBar, pageListener, initialUrl, sessionKey);
      if (savedUrl != null) {
        webDelegate.injectJsObject(savedUrl, jsData);
      }
    }
  }
  
  @Override
  public void release() {
    webDelegate.release();
  }
  
  @Override
  public void addJsInterface(String interfaceName, Object object) {
    // Forwards as evaluateJsWithResult with no callback, so any result is dropped.
    webDelegate.evaluateJsWithResult(interfaceName, object, null);
  }
  
  @Override
  public void executeScript(String script) {
    webDelegate.executeScript(script);
  }
  
  @Override
  public void clearCache() {
    webDelegate.clearCache();
  }
  
  @Override
  public void clearFormData() {
    webDelegate.clearFormData();
  }
  
  @Override
  public void clearHistory() {
    webDelegate.clearHistory();
  }
  
  public boolean isWebReady() {
    return false;
  }
  
  @Override
  public void requestCapture(int captureId, ResultCallback<Boolean> scaleValue) {
    webDelegate.requestCapture(captureId, scaleValue);
  }
  
  /**
   * Stores the set-up values only and does not touch webDelegate; unlike setParams, a null hooks
   * array keeps the current hooks.
   */
  @Override
  public void init2(MyFragmentActivity activity, NamedHost[] hooks, ProgressBar progressBar, IntCallback log, String url, String sessionKey) {
    this.activity = activity;
    this.progressBar = progressBar;
    this.pageListener = log;
    this.initialUrl = url;
    this.sessionKey = sessionKey;
    if (hooks != null) {
      this.hooks = hooks;
    }
  }
  
  public void onPrepare() {
  }
  
  @Override
  public void prepare() {
    webDelegate.prepare();
  }
  
  /**
   * Remembers the object so setWebType can inject it again with the saved URL after a type switch.
   */
  @Override
  public void injectJsObject(String url, Object object) {
    this.jsData = object;
    webDelegate.injectJsObject(url, object);
  }
  
  @Override
  public int getHistoryCurrentIndex() {
    return webDelegate.getHistoryCurrentIndex();
  }
  
  @Override
  public List<String> getHistoryList() {
    return webDelegate.getHistoryList();
  }
  
  @Override
  public int getHistorySize() {
    return webDelegate.getHistorySize();
  }
  
  public String getMsgId() {
    return msgId;
  }
  
  @Override
  public String getUrl() {
    return webDelegate.getUrl();
  }
  
  @Override
  public View getWebView() {
    return webDelegate.getWebView();
  }
  
  @Override
  public void goBack() {
    webDelegate.goBack();
  }
  
  @Override
  public void goBackOrForward(int step) {
    webDelegate.goBackOrForward(step);
  }
  
  @Override
  public void goForward() {
    webDelegate.goForward();
  }
  
  @Override
  public void evaluateJsWithResult(String func, Object param, ValueCallback callback) {
    webDelegate.evaluateJsWithResult(func, param, callback);
  }
  
  /**
   * The varargs become the args array, and no callback is given.
   */
  @Override
  public void callJs(String func, Object... args) {
    webDelegate.callJsWithResult(func, args, null);
  }
  
  @Override
  public void captureBitmap(ResultCallback<Bitmap> callback) {
    webDelegate.captureBitmap(callback);
  }
  
  @Override
  public void setUserAgent(String agent) {
    webDelegate.setUserAgent(agent);
  }
  
  @Override
  public void callJsWithResult(String funcName, Object[] args, ValueCallback callback) {
    webDelegate.callJsWithResult(funcName, args, callback);
  }
  
  @Override
  public void loadUrl(String url) {
    webDelegate.loadUrl(url);
  }
  
  /**
   * Does nothing while the immersive flag is true; otherwise sends changeImize with imizeType 1
   * for on and 0 for off.
   */
  public final void setImmersive(boolean on) {
    if (immersive) {
      return;
    }
    if (this.webDelegate != null) {
      webDelegate.loadUrl("javascript:changeImize({\"imizeType\":" + (on ? 1: 0) +"})");
    }
  }
  
  @Override
  public void onDestroy() {
    webDelegate.onDestroy();
  }
  
  @Override
  public void onPause() {
    webDelegate.onPause();
  }
  
  @Override
  public void onResume() {
    webDelegate.onResume();
  }
  
  public final void bindContext(Context context) {
    this.context = context;
  }
  
  /**
   * The script text is passed as the function name, with no arguments and no callback.
   */
  public void evaluateScript(String script) {
    webDelegate.callJsWithResult(script, null, null);
  }
  
  /**
   * Backslashes are escaped before quotes, so the backslashes added for quotes are not doubled;
   * for example a"b becomes a\"b, and a null item becomes the text null.
   */
  public void invokeBarCode(String item) {
    // escape the scanned text so it stays inside the JS string literal
    String escaped = String.valueOf(item).replace("\\", "\\\\").replace("\"", "\\\"");
    String js = "javascript:getBarCode(\"" + escaped + "\")";
    if (webDelegate != null) {
      webDelegate.loadUrl(js);
    }
  }
  
  @Override
  public void reload() {
    webDelegate.reload();
  }
  
  /**
   * A single hook is wrapped in a one-element array and null clears the hooks; this only stores
   * values, which setWebType then applies.
   */
  public void setParams(MyFragmentActivity activity, NamedHost _hook, ProgressBar _indicator, WebController.IntCallback _log, String url, String sessionKey) {
    this.activity = activity;
    this.progressBar = _indicator;
    this.pageListener = _log;
    this.initialUrl = url;
    this.sessionKey = sessionKey;
    if (_hook == null) {
      this.hooks = null;
    } else {
      this.hooks = new NamedHost[] {_hook}; 
    }
  }
  
  @Override
  public void setBackListener(Action action) {
    webDelegate.setBackListener(action);
  }
  
  /**
   * Back to the first page of the history, the page the app opened.
   */
  public void goHome() {
    // For example, at index 3 this steps back by 3 to index 0; at index 0 nothing happens.
    int index = getHistoryCurrentIndex();
    if (index > 0) {
      goBackOrForward(-index);
    }
  }
  
  public void setMsgId(String msgId) {
    this.msgId = msgId;
  }
  
  /**
   * Passes no controller, so type 2 leaves webDelegate null.
   */
  public void setType(int type) {
    setWebType(type, null);
  }
  
  public void initWeb(MyFragmentActivity activity, NamedHost hook, ProgressBar indicator, IntCallback log, String url, String sessionKey, int type) {
    setParams(activity, hook, indicator, log, url, sessionKey);
    setWebType(type, null);
  }
  
  public void sendRecordingDelayed(boolean on) {
    postDelayed(() -> {
      sendRecordingState(on);
    }, 500);
  }
  
  /**
   * Sends the on state, then clears the immersive flag if it is set, so later setImmersive calls
   * are not skipped.
   */
  public void enterImmersive() {
    setImmersive(true);
    if (immersive) {
      immersive = false;
    }
  }
  
}
