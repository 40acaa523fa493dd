package com.privevel.blue.whale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import v5.AppShellBridge;

/**
 * The start command (README "Start the app"): boots the app under Robolectric as a phone does and
 * prints what the screen shows. Properties: start.server (base URL; default: the stand-in server,
 * started here), start.device (device id the phone has), start.code (company code typed when the
 * code screen shows), start.link (deep link the app is opened with), start.call + start.data (a JS
 * call delivered to "AppShell" once the page shows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.PageWebView.class)
public class StartApp {

    @Rule
    public RunningApp app = new RunningApp();

    @Test
    public void start() throws Exception {
        String base = System.getProperty("start.server", "");
        RunningApp.prepareDevice(base.isEmpty() ? app.startServer().baseUrl() : base, System.getProperty("start.device"));
        MainActivity main = app.launch(System.getProperty("start.link"));
        System.out.println(describe(main));
        String code = System.getProperty("start.code");
        if (code != null && RunningApp.visible(main) instanceof ui.fragment.CompanyCodeFragment) {
            RunningApp.typeCode(main, code);
            System.out.println("typed company code " + code + ":\n" + describe(main));
        }
        String call = System.getProperty("start.call");
        if (call != null) {
            String json = "{\"name\":\"" + call + "\",\"success\":\"onSuccess\",\"fail\":\"onFail\",\"data\":"
                    + System.getProperty("start.data", "{}") + "}";
            System.out.println("AppShell.postMessage(" + json + ")");
            String answer = callAppShell(main, json);
            System.out.println("page got: " + (answer.isEmpty() ? "(nothing within 5 s)" : answer));
        }
    }

    /** Delivers a call to the "AppShell" interface as the page would; returns the JS the app sent back. */
    static String callAppShell(MainActivity main, String json) {
        PageWebView page = page(main);
        page.scripts.clear();
        ((AppShellBridge) page.getJavascriptInterface("AppShell")).postMessage(json);
        RunningApp.waitUntil(() -> !page.scripts.isEmpty(), 5000);
        return String.join("\n", page.scripts);
    }

    static PageWebView page(MainActivity main) {
        return Shadow.extract(main.getWebBusiness().getWebView());
    }

    /**
     * Robolectric's WebView keeps a "javascript:" URL as its address; a phone keeps the page. This
     * one keeps the page's address and the scripts the app runs on it.
     */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        public String pageUrl;
        public final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loadUrl(url, null);
        }

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (url.startsWith("javascript:")) {
                scripts.add(url);
            } else {
                pageUrl = url;
            }
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            scripts.add(script);
        }
    }

    static String describe(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        StringBuilder out = new StringBuilder("MainActivity");
        Fragment fragment = RunningApp.visible(main);
        out.append(": ").append(fragment == null ? "no screen" : fragment.getClass().getSimpleName());
        if (fragment != null) {
            out.append(" ").append(RunningApp.texts(fragment.getView()));
        }
        if (fragment instanceof ui.fragment.WebFragment) {
            out.append("\n  WebView loaded: ").append(page(main).pageUrl);
        }
        if (main.findViewById(R.id.log_container).getVisibility() == View.VISIBLE) {
            out.append("\n  debug log panel shown");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n  dialog: ").append(RunningApp.texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }
}
