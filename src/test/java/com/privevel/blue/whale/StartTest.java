package com.privevel.blue.whale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.privevel.blue.whale.activity.GuideActivity;
import com.privevel.blue.whale.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.settings.SettingsStore;
import appinfo.AppInfo;
import server.StubServer;
import ui.fragment.CompanyCodeFragment;
import ui.fragment.WebFragment;

/** The start: guide, main screen, company lookup on the server stand-in, the page with its uuid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.PageWebView.class)
public class StartTest {
    @Rule
    public RunningApp app = new RunningApp();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = app.startServer();
    }

    private String envUrl(String company) {
        return server.baseUrl() + "web/" + company + "/index.html?uuid=" + AppInfo.getUuid(RuntimeEnvironment.getApplication());
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void firstStartWalksTheGuideThenAnUnknownDeviceTypesItsCode() throws Exception {
        RunningApp.prepareDevice(server.baseUrl(), null);
        MainActivity main = app.launch(null);
        assertTrue(SettingsStore.getInstance(main).isAlreadyInstall());
        assertTrue(RunningApp.visible(main) instanceof CompanyCodeFragment);

        RunningApp.typeCode(main, "");
        assertEquals(main.getString(com.privevel.blue.whale.core.R.string.please_input_company_code),
                ShadowToast.getTextOfLatestToast());

        RunningApp.typeCode(main, "NOPE");
        assertEquals("company code does not exist: NOPE", dialogMessage());

        RunningApp.typeCode(main, "DEMO");
        assertTrue(RunningApp.visible(main) instanceof WebFragment);
        assertEquals(envUrl("demo"), StartApp.page(main).pageUrl);
    }

    @Test
    public void aGuidePageKeepsItsContentWhenTheScreenIsRecreated() {
        RunningApp.prepareDevice(server.baseUrl(), null);
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        guide.recreate();
        ViewPager pager = guide.get().findViewById(com.privevel.blue.whale.core.R.id.viewpager);
        TextView title = pager.getChildAt(0).findViewById(com.privevel.blue.whale.core.R.id.title_tv);
        assertEquals(guide.get().getString(com.privevel.blue.whale.core.R.string.guide_1), String.valueOf(title.getText()));
    }

    @Test
    public void offlineTheCodeScreenOffersARetryThatAsksTheServerAgain() throws Exception {
        RunningApp.prepareDevice(server.baseUrl(), null);
        RunningApp.setInternet(false);
        MainActivity main = app.launch(null);
        RunningApp.typeCode(main, "NOPE");
        assertEquals(main.getString(com.tool.util.R.string.net_cannot_connect), dialogMessage());

        RunningApp.setInternet(true);
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningApp.waitUntil(() -> ShadowDialog.getLatestDialog() != offline
                && !(ShadowDialog.getLatestDialog() instanceof dialog.LoadingDialog), 5000);
        assertEquals("company code does not exist: NOPE", dialogMessage());
    }

    @Test
    public void aKnownDeviceGetsItsPageAndADeepLinkLoadsItsTarget() throws Exception {
        RunningApp.prepareDevice(server.baseUrl(), "known-device-0001");
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setAlreadyInstall(true);
        MainActivity main = app.launch(null);
        assertEquals(envUrl("demo"), StartApp.page(main).pageUrl);

        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("whale://open?url=http%3A%2F%2Fexample.com%2Forder%3Fid%3D7")));
        RunningApp.waitUntil(() -> !envUrl("demo").equals(StartApp.page(main).pageUrl), 3000);
        assertEquals("http://example.com/order?id=7", StartApp.page(main).pageUrl);
    }
}
