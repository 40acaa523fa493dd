/*
 * Exposes an object named AppShell to WebView JavaScript and forwards the host's lifecycle events.
 * setWebBusiness must run before any lifecycle method or postMessage, because it sets both
 * webBusiness and the JsApiBridge those calls use. JavaScript messages are parsed into ReqBean and
 * handed to the bridge on the UI thread.
 */
package v5;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.bean.v2.fromJs.ReqBean;
import com.privevel.blue.whale.controller.local.AppUpdateController;
import com.privevel.blue.whale.controller.local.WebBusiness;

import app.jsbridge.JsApiBridge;
import app.offline.CompanyCodeController;
import app.util2.LogUtil;
import app.webview2.WebErrorUtil;

import web.bridge.NamedHost;

public class AppShellBridge extends NamedHost {

  private static final String TAG = "AppShell";

  public WebBusiness webBusiness;
  public MainActivity activity;
  private JsApiBridge appShellV2;

  public AppShellBridge(MainActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public void goCompanyCodeActivity() {
    // JavascriptInterface methods run on a WebView background thread, so UI work is posted to the
    // activity's UI thread.
    activity.runOnUiThread(() -> {
      activity.showSettingsOnUiThread();
    });
  }

  public void onDestroy() {
    webBusiness.onDestroy();
    appShellV2.onDestroy();
  }

  public void onPause() {
    webBusiness.onPause();
    appShellV2.onPause();
  }

  public void onResume() {
    webBusiness.onResume();
    appShellV2.onResume();
  }

  public void onStart() {
    // Immersive mode is entered before the flag is read, so the bridge gets the value after the
    // change.
    webBusiness.enterImmersive();

    appShellV2.onStart(webBusiness.immersive);
  }

  public void onStop() {
    webBusiness.exitImmersive();
    appShellV2.onStop(webBusiness.immersive);
  }

  @JavascriptInterface
  public String postMessage(String jsonText) {
    LogUtil.info(TAG, "postMessage: " + jsonText);
    // Input that WebErrorUtil treats as a blank URL returns an empty string; every other path
    // returns null.
    if (WebErrorUtil.isBlankUrl(jsonText)) {
      return "";
    }

    try {
      ReqBean reqBean = new Gson().fromJson(jsonText, ReqBean.class);
      activity.runOnUiThread(() -> {
        appShellV2.postMessage(reqBean);
      });
    } catch (JsonSyntaxException e) {
      // Malformed JSON is dropped without logging, while other exceptions are logged.
      return null;
    } catch (Exception e) { // 捕获其他可能的异常
      e.printStackTrace();
      LogUtil.logException(TAG, e);
    }
    return null;
  }

  public void setWebBusiness(
      WebBusiness webBusiness,
      CompanyCodeController companyCodeController,
      AppUpdateController appUpdateController
  ) {
    this.webBusiness = webBusiness;
    this.appShellV2 = new JsApiBridge(this.activity, webBusiness, companyCodeController, appUpdateController);
  }

  @Override
  public String getName() {
    return "AppShell";
  }
}
