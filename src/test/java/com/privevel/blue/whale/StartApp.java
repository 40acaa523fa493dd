package com.privevel.blue.whale;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.config.ApiUrls;
import app.settings.SettingsStore;
import app.util2.PreferenceUtils;
import server.StubServer;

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

    @Test
    public void start() throws Exception {
        String base = System.getProperty("start.server", "");
        StubServer server = base.isEmpty() ? StubServer.start(0, Paths.get("stubs/server")) : null;
        try {
            prepareDevice(server != null ? server.baseUrl() : base, System.getProperty("start.device"));
            MainActivity main = launch(System.getProperty("start.link"));
            System.out.println(describe(main));
            String code = System.getProperty("start.code");
            if (code != null && visible(main) instanceof ui.fragment.CompanyCodeFragment) {
                typeCode(main, code);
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
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** What the phone and its user give: mounted storage, the start permissions, the server setting. */
    static void prepareDevice(String baseUrl, String deviceId) {
        Application app = RuntimeEnvironment.getApplication();
        // A new process: no settings store of an earlier boot in this JVM.
        SettingsStore.instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        setInternet(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        PreferenceUtils.putString2(app, ApiUrls.PREF_BASE_URL, baseUrl);
        ApiUrls.updateBaseUrl(app);
        if (deviceId != null) {
            app.getSharedPreferences("device_id", 0).edit().putString("DeviceId", deviceId).commit();
        }
    }

    static void setInternet(boolean on) {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (on) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
    }

    /** The launcher activity from the manifest; a first start walks the guide to its start button. */
    static MainActivity launch(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        if (next == null) {
            ViewPager pager = first.findViewById(R.id.viewpager);
            System.out.println(first.getClass().getSimpleName() + ": guide page 1 of " + pager.getAdapter().getCount()
                    + ": " + texts(pager.getChildAt(0)));
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            idle();
            clickStart(pager);
            next = shadowOf(first).getNextStartedActivity();
        }
        if (link != null) {
            next.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil(() -> visible(main) != null, 15000);
        return main;
    }

    private static void clickStart(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.start_btn);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
                return;
            }
        }
    }

    static void typeCode(MainActivity main, String code) {
        View view = visible(main).getView();
        ((EditText) view.findViewById(R.id.company_code_et)).setText(code);
        view.findViewById(R.id.confirm_btn).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        waitUntil(() -> visible(main) instanceof ui.fragment.WebFragment || ShadowToast.shownToastCount() > toasts
                || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof dialog.LoadingDialog), 15000);
    }

    /** Delivers a call to the "AppShell" interface as the page would; returns the JS the app sent back. */
    static String callAppShell(MainActivity main, String json) throws Exception {
        PageWebView page = page(main);
        page.scripts.clear();
        Object appShell = page.getJavascriptInterface("AppShell");
        Method postMessage = appShell.getClass().getMethod("postMessage", String.class);
        postMessage.invoke(appShell, json);
        waitUntil(() -> !page.scripts.isEmpty(), 5000);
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

    static Fragment visible(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    /** Runs the main looper (and its timers) until the condition holds or the time is up. */
    static void waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String describe(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        StringBuilder out = new StringBuilder("MainActivity");
        Fragment fragment = visible(main);
        out.append(": ").append(fragment == null ? "no screen" : fragment.getClass().getSimpleName());
        if (fragment != null) {
            out.append(" ").append(texts(fragment.getView()));
        }
        if (fragment instanceof ui.fragment.WebFragment) {
            out.append("\n  WebView loaded: ").append(page(main).pageUrl);
        }
        if (main.findViewById(R.id.log_container).getVisibility() == View.VISIBLE) {
            out.append("\n  debug log panel shown");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n  dialog: ").append(texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }

    /** The texts (and hints of empty fields) shown in a view tree. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return "[" + out + "]";
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(out.length() > 0 ? " | " : "").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
