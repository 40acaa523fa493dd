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
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.core.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.config.ApiUrls;
import app.db.DatabaseHelper;
import app.settings.SettingsStore;
import app.tts.TtsPlayer;
import app.util2.PreferenceUtils;
import server.StubServer;
import v5.AppShellBridge;

/**
 * The running app for a test (a rule): the stand-in server, the phone prepared as StartApp does, the
 * screens the test builds; after the test the screens are destroyed and the server stopped.
 */
public class RunningApp extends ExternalResource {
    public StubServer server;
    /** The stand-in server's stored files. */
    public Path files;
    public MainActivity main;
    public ShadowWebView web;
    public AppShellBridge appShell;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private int calls;

    public StubServer startServer() throws IOException {
        files = Files.createTempDirectory("stub-files");
        System.setProperty("stub.files", files.toString());
        return server = StubServer.start(0, Paths.get("stubs/server"));
    }

    @Override
    protected void before() throws Exception {
        forgetEarlierApp();
    }

    @Override
    protected void after() {
        screens.forEach(ActivityController::close);
        if (server != null) {
            server.stop();
            System.clearProperty("stub.files");
        }
        forgetEarlierApp();
    }

    /** What the app keeps in static fields for an earlier test's application (folders, databases, speech player). */
    private static void forgetEarlierApp() {
        try {
            for (Field field : new Field[]{FileProvider.class.getDeclaredField("sCache"),
                    DatabaseHelper.class.getDeclaredField("instances"), TtsPlayer.class.getDeclaredField("instance")}) {
                field.setAccessible(true);
                if (field.get(null) instanceof Map) {
                    ((Map<?, ?>) field.get(null)).clear();
                } else {
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds and sets up a screen that is destroyed after the test. */
    public <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** MainActivity, once its start (the device's company lookup) has shown a screen, shows the server's index.html. */
    public MainActivity showPage() throws IOException {
        prepareDevice((server != null ? server : startServer()).baseUrl(), null);
        main = build(MainActivity.class, null);
        await(() -> visible(main));
        main.showWebPageOnUiThread(server.baseUrl() + "index.html");
        idle();
        web = shadowOf((android.webkit.WebView) main.getWebBusiness().getWebView());
        appShell = (AppShellBridge) web.getJavascriptInterface("AppShell");
        return main;
    }

    /** Posts the call to "AppShell" as the page does; returns its randomNum. */
    public String post(String name, String data) {
        String randomNum = "r" + (++calls);
        appShell.postMessage("{\"name\":\"" + name + "\",\"data\":" + data
                + ",\"success\":\"onOk\",\"fail\":\"onFail\",\"randomNum\":\"" + randomNum + "\"}");
        idle();
        return randomNum;
    }

    /** The JS sent back to the page with the randomNum and the text (its timers run meanwhile). */
    public String reply(String randomNum, String text) {
        String js = await(() -> {
            String last = web.getLastEvaluatedJavascript();
            return last != null && last.contains("\\\"randomNum\\\":\\\"" + randomNum + "\\\"") && last.contains(text) ? last : null;
        }, Duration.ofMillis(50), 15000);
        if (js == null) {
            throw new AssertionError("no reply to " + randomNum + ", last JS: " + web.getLastEvaluatedJavascript());
        }
        return js;
    }

    /** What an operator's console does: POST /api/socket/<id>; true once that client is connected. */
    public Boolean sendToSocket(String id, String body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "api/socket/" + id).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return http.getResponseCode() == 200 ? true : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The speech and AI keys in the app's meta-data, their servers at the URL. */
    public static void speechKeys(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("BD_AI_URL", url);
        meta.putString("BD_AI_API_ID", "demo-api-key");
        meta.putString("BD_AI_SECRET_KEY", "demo-secret-key");
        meta.putString("BD_SPEECH_URL", url);
        meta.putString("com.baidu.speech.API_KEY", "demo-api-key");
        meta.putString("com.baidu.speech.SECRET_KEY", "demo-secret-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    /** What the phone and its user give: mounted storage, the start permissions, the server setting. */
    public static void prepareDevice(String baseUrl, String deviceId) {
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

    public static void setInternet(boolean on) {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (on) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
    }

    /** The launcher activity from the manifest; a first start walks the guide to its start button. */
    public MainActivity launch(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = build(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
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
        main = build(MainActivity.class, next);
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

    public static void typeCode(MainActivity main, String code) {
        View view = visible(main).getView();
        ((EditText) view.findViewById(R.id.company_code_et)).setText(code);
        view.findViewById(R.id.confirm_btn).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        waitUntil(() -> visible(main) instanceof ui.fragment.WebFragment || ShadowToast.shownToastCount() > toasts
                || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof dialog.LoadingDialog), 15000);
    }

    public static Fragment visible(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    /** Runs the main looper, its clock moved on by step each round, until the value is there (not null) or millis are up. */
    public static <T> T await(Supplier<T> value, Duration step, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            T found = value.get();
            if (found != null || System.currentTimeMillis() > end) {
                return found;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    /** Runs the main looper (its clock standing) until the value is there, 15 s at most; null then. */
    public static <T> T await(Supplier<T> value) {
        return await(value, Duration.ZERO, 15000);
    }

    /** Runs the main looper (and its timers) until the condition holds or the time is up. */
    public static void waitUntil(BooleanSupplier condition, long millis) {
        await(() -> condition.getAsBoolean() ? true : null, Duration.ofMillis(50), millis);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts (and hints of empty fields) shown in a view tree. */
    public static String texts(View view) {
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
