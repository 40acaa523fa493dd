package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.privevel.blue.whale.RunningApp;
import com.privevel.blue.whale.activity.MainActivity;
import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import app.device.DeviceController;

/**
 * The running app on a Zebra terminal: a DataWedge scan reaches the page's getBarCode, the page
 * switches the scanner with pdaEnableScan, and its RFID calls answer with the tags read.
 */
@RunWith(RobolectricTestRunner.class)
public class PdaPageTest {
    @Rule
    public RunningApp app = new RunningApp();
    private MainActivity activity;

    @Before
    public void showPage() throws Exception {
        ShadowBuild.setManufacturer("Zebra");
        ShadowBuild.setModel("TC21");
        DeviceController.recreate();
        android.app.Application application = RuntimeEnvironment.getApplication();
        // push start reads the app's meta-data (a maker set by an earlier test may pick a push client)
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = new android.os.Bundle();
        activity = app.showPage();
    }

    @After
    public void stop() {
        RFIDWithUHFUART.FIELD.clear();
    }

    private void scan(String code) {
        activity.sendBroadcast(new Intent("com.symbol.datawedge.DWDEMO")
                .putExtra("com.symbol.datawedge.data_string", code));
        RunningApp.idle();
    }

    @Test
    public void scansReachGetBarCodeUntilThePageTurnsTheScannerOff() {
        scan("6901234567892");
        assertEquals("javascript:getBarCode(\"6901234567892\")", app.web.getLastLoadedUrl());
        // the switch is answered, so the page's callback runs
        app.reply(app.post("pdaEnableScan", "{\"isEnabled\":false}"), "onOk");
        scan("42");
        assertEquals("javascript:getBarCode(\"6901234567892\")", app.web.getLastLoadedUrl());
        app.post("pdaEnableScan", "{\"isEnabled\":true}");
        scan("A\"1");
        assertEquals("javascript:getBarCode(\"A\\\"1\")", app.web.getLastLoadedUrl());
        // the trigger key is the driver's (103): a decode is asked for, the key is not typed
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 103)));
    }

    @Test
    public void rfidReadingAnswersThePageWithTheTagsRead() throws Exception {
        RFIDWithUHFUART.FIELD.add(new UHFTAGInfo("E2801170000002112233AA01", null, "-55.5"));
        String js = app.reply(app.post("startRfid", "{\"period\":50}"), "E2801170000002112233AA01");
        assertTrue(js, js.startsWith("javascript:onOk(") || js.startsWith("onOk("));
        assertTrue(js, js.contains("E2801170000002112233AA01"));
        // a reset while reading answers the tags under its own call
        app.reply(app.post("resetRfid", "{\"period\":50}"), "E2801170000002112233AA01");
        String stop = app.post("stopRfid", "{}");
        assertTrue(app.web.getLastEvaluatedJavascript().contains("\\\"randomNum\\\":\\\"" + stop + "\\\""));
    }
}
