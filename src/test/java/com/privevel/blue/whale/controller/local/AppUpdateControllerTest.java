package com.privevel.blue.whale.controller.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.privevel.blue.whale.RunningApp;
import com.privevel.blue.whale.activity.MainActivity;
import com.tool.android.launcher.MyFragmentActivity;
import com.tool.util.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.settings.SettingsStore;
import app.util2.PreferenceUtils;
import server.StubServer;

/** Update check against the stand-in server, download with progress, the installer; silent mode, errors, 24 h gate. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public RunningApp app = new RunningApp();
    private MyFragmentActivity activity;
    private AppUpdateController controller;
    private StubServer server;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsStore.instance = null;
        activity = app.build(MyFragmentActivity.class, null);
        controller = new AppUpdateController(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startServer(Path data) throws Exception {
        server = StubServer.start(0, data);
        SettingsStore.getInstance(activity).setDownloadAddress(server.baseUrl() + "download/");
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String shownText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pageShownFindsTheNewerVersionDownloadsItAndHandsItToTheInstaller() throws Exception {
        startServer(Paths.get("stubs/server"));
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("android.installer", "android.installer.Install");
        pm.addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        pm.addIntentFilterForActivity(installer, filter);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.addExternalDir("sdcard");
        MainActivity main = app.build(MainActivity.class, null);

        // Every show of the page runs a silent check.
        main.showWebPageOnUiThread(server.baseUrl() + "web/demo/index.html");
        waitFor(() -> main.localController.downloadTask != null && !main.localController.pending);

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String apk = main.localController.apkPath;
        assertTrue(apk.endsWith("blue-whale-1.1.0.apk"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/download/blue-whale-1.1.0.apk")),
                Files.readAllBytes(new File(apk).toPath()));
        assertFalse(main.localController.isShowing());
    }

    @Test
    public void upToDateIsToldOnlyOutsideSilentModeAndTheCheckWaitsADay() throws Exception {
        Path data = tmp.newFolder().toPath();
        Files.write(data.resolve("updates.json"),
                "{\"android\":{\"fileVersion\":\"1.0.0\",\"file\":\"x.apk\"}}".getBytes(StandardCharsets.UTF_8));
        startServer(data);

        controller.checkUpdate(true);
        waitFor(() -> !controller.pending);
        assertNull(ShadowDialog.getLatestDialog());

        // Within 24 h of that check a resume starts none.
        controller.checkOnResume();
        assertFalse(controller.pending);

        PreferenceUtils.putLong2(activity, "checkUpdateTime", System.currentTimeMillis() - 25 * 3600 * 1000L);
        controller.checkOnResume();
        assertTrue(controller.pending);
        waitFor(() -> !controller.pending);
        assertEquals(activity.getString(R.string.new_version_already), shownText());
    }

    @Test
    public void errorAnswersAreShownOutsideSilentMode() throws Exception {
        startServer(Paths.get("stubs/server"));
        SettingsStore.getInstance(activity).setDownloadAddress(server.baseUrl() + "download/nowhere");

        controller.checkUpdate(true);
        waitFor(() -> !controller.pending);
        assertNull(ShadowDialog.getLatestDialog());

        controller.checkUpdate(false);
        waitFor(() -> !controller.pending);
        assertTrue(shownText().startsWith(activity.getString(R.string.update_error) + ": code: 404"));

        // An update whose package the server does not have.
        server.stop();
        Path data = tmp.newFolder().toPath();
        Files.write(data.resolve("updates.json"),
                "{\"android\":{\"fileVersion\":\"9.0\",\"file\":\"gone.apk\"}}".getBytes(StandardCharsets.UTF_8));
        startServer(data);
        controller.checkUpdate(false);
        waitFor(() -> !controller.pending);
        assertNull(controller.downloadTask);
        assertTrue(shownText().startsWith(activity.getString(R.string.update_error) + ": code: 404"));
    }
}
