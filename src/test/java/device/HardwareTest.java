package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.obtavel.inventory.library.ScanCodeManager;
import com.obtavel.inventory.library.UHFManager;
import com.privevel.blue.whale.RunningApp;
import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.bean.v2.toJs.hardware.RespRfidBean;
import com.privevel.terminal.model.concrete.PDA;
import com.privevel.terminal.model.concrete.SEUIC;
import com.privevel.terminal.model.concrete.SK8026;
import com.privevel.terminal.model.concrete.SUPOIN;
import com.privevel.terminal.model.concrete.Zebra;
import com.privevel.terminal.model.concrete.alps;
import com.privevel.terminal.rfid.activity.RfidMainActivity;
import com.privevel.terminal.scan.concrete.AlpsController;
import com.privevel.terminal.scan.concrete.CompatController;
import com.privevel.terminal.scan.concrete.SeuicController;
import com.privevel.terminal.scan.concrete.SupoinController;
import com.privevel.terminal.scan.concrete.SupoinSk8026Controller;
import com.privevel.terminal.scan.concrete.UrovoController;
import com.privevel.terminal.scan.concrete.ZebraController;
import com.privevel.terminal.scan.keyevent.ScanGunService;
import com.rscja.barcode.BarcodeUtility;
import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import app.db.EpcDaoMaster;
import app.device.DeviceController;
import app.flow.Stage;
import app.rfid.RfidReader;
import entity.EpcEntity;
import scan.ScanController;

/**
 * PDA hardware: the driver and scan controller picked for the phone's maker/model, vendor scan
 * broadcasts reaching the page's callback, trigger keys, the RFID screen's EPC store, the serial
 * RFID reader, and the UHF library's licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareTest {
    @Rule
    public RunningApp screens = new RunningApp();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        RFIDWithUHFUART.FIELD.clear();
    }

    private ScanController pick(String maker, String model, Activity activity) {
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setModel(model);
        DeviceController.recreate();
        return DeviceController.getInstance().driver.getScanController(activity);
    }

    @Test
    public void eachMakerGetsItsDriverAndItsScansReachThePage() {
        Object[][] phones = {
                {"SEUIC", "AUTOID9", SEUIC.class, SeuicController.class, "com.android.server.scannerservice.broadcast.seuic", "scannerdata"},
                {"Zebra", "TC21", Zebra.class, ZebraController.class, "com.symbol.datawedge.DWDEMO", "com.symbol.datawedge.data_string"},
                {"SUPOIN", "S60", SUPOIN.class, SupoinController.class, "com.scanner.broadcast", "data"},
                {"PDA", "S50", PDA.class, SupoinController.class, "com.android.server.scannerservice.broadcast", "scannerdata"},
                {"alps", "M8", alps.class, AlpsController.class, "ACTION_BAR_SCAN", "EXTRA_SCAN_DATA"},
                {"SUPOIN", "SK-8026", SK8026.class, SupoinSk8026Controller.class, "ACTION_BAR_SCAN", "EXTRA_SCAN_DATA"},
                {"Google", "Pixel 8", CompatDevice.class, CompatController.class, "com.android.server.aa", "data"},
        };
        for (Object[] phone : phones) {
            Activity activity = screens.build(Activity.class, null);
            ScanController controller = pick((String) phone[0], (String) phone[1], activity);
            assertEquals(phone[0] + " " + phone[1], phone[2], DeviceController.getInstance().driver.getClass());
            assertEquals(phone[3], controller.getClass());
            // as MainActivity does: open, enable, scan into its callback
            List<String> page = new ArrayList<>();
            controller.open();
            controller.enableScan2(true);
            controller.startScan(page::add, false);
            app.sendBroadcast(new Intent((String) phone[4]).putExtra((String) phone[5], "6901234567892"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(phone[2].toString(), List.of("6901234567892"), page);
            // pdaEnableScan(false): scans no longer reach the page
            controller.enableScan2(false);
            app.sendBroadcast(new Intent((String) phone[4]).putExtra((String) phone[5], "42"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, page.size());
            controller.close();
        }
        // Urovo: no device profile builds its controller; its SDK path still hands the code on
        UrovoController urovo = new UrovoController(screens.build(Activity.class, null), -1);
        List<String> page = new ArrayList<>();
        urovo.open();
        urovo.enableScan2(true);
        urovo.startScan(page::add, false);
        app.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                .putExtra("barcode", "9787111213826XX".getBytes()).putExtra("length", 13));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("9787111213826"), page);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "DISABLE_PLUGIN".equals(
                i.getStringExtra("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN"))));
    }

    @Test
    public void triggerKeyStartsADecodeFromTheScreenAndTheScanGunService() {
        Activity activity = screens.build(Activity.class, null);
        ScanController controller = pick("SUPOIN", "SK8026", activity);
        controller.open();
        controller.enableScan2(true);
        assertTrue(DeviceController.getInstance().handleKeyEvent(activity,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MUTE)));
        assertFalse(DeviceController.getInstance().handleKeyEvent(activity,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        ScanGunService service = Robolectric.setupService(ScanGunService.class);
        assertTrue(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MUTE)));
        long decodes = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.action.KEYCODE_MUTE_KEYDOWN".equals(i.getAction())).count();
        assertEquals(2, decodes);
    }

    @Test
    public void supoinReaderServiceIsSetUpAndDrivenByTheKeys() throws Exception {
        // the device's scanner service, registered as the system would
        List<String> calls = new ArrayList<>();
        boolean[] active = {false};
        Object service = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.android.scanner.impl.IScannerManager.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                    if (method.getName().equals("SetActive")) active[0] = (Boolean) args[0];
                    if (method.getName().equals("GetActive")) return active[0];
                    return method.getReturnType() == boolean.class ? (Object) false
                            : method.getReturnType() == int.class ? (Object) 0 : null;
                });
        com.android.scanner.impl.ReaderManager.getInstance().Release();
        org.robolectric.shadows.ShadowServiceManager.addBinderService("barcodescanner",
                com.android.scanner.impl.IScannerManager.class, (android.os.IInterface) service);

        Activity activity = screens.build(Activity.class, null);
        ScanController controller = pick("PDA", "S50", activity);
        controller.open();
        assertTrue(calls.containsAll(List.of("SetActive[true]", "setEnableScankey[true]",
                "setOutPutMode[2]", "setEndCharMode[3]", "turnOnorOffSound[true]")));
        controller.enableScan2(true);
        List<String> page = new ArrayList<>();
        controller.startScan(page::add, false);
        // trigger key: a decode on the reader; back while it scans: the page gets null
        assertTrue(DeviceController.getInstance().handleKeyEvent(activity,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MUTE)));
        assertTrue(calls.contains("beginScanAndDeocde"));
        assertTrue(DeviceController.getInstance().handleKeyEvent(activity,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(java.util.Collections.singletonList(null), page);
        // in the running app back stops the scan: the page gets "null", no empty toast is shown
        MainActivity main = screens.showPage();
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        RunningApp.idle();
        assertEquals("javascript:getBarCode(\"null\")", screens.web.getLastLoadedUrl());
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
        com.android.scanner.impl.ReaderManager.getInstance().Release();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rfidScreenStoresTheEpcsAndFinishesWhenAllAreRead() throws Exception {
        RFIDWithUHFUART.FIELD.add(new UHFTAGInfo("E28011700000020C0D8A1B01", null, "-51.2"));
        RFIDWithUHFUART.FIELD.add(new UHFTAGInfo("E28011700000020C0D8A1B02", null, "-60.0"));
        RfidMainActivity activity = screens.build(RfidMainActivity.class, null);
        activity.start(null);
        waitFor(() -> activity.epcAdapter.getItemCount() == 2);
        activity.stop(null);
        assertEquals(2, activity.epcAdapter.getItemCount());
        assertTrue(activity.analyseView.getText().toString().contains("EPC：2"));
        List<EpcEntity> stored = new EpcDaoMaster(new EpcDaoMaster.DevOpenHelper(app, "RfidDB")
                .getWritableDb()).newSession().epcEntityDao.loadAll();
        assertEquals(2, stored.size());
        assertEquals(Stage.Input, stored.get(0).getMode());

        // inventory: a tag taken in is read once more; when all are read the run is done
        activity.inventoryRadio.setChecked(true);
        activity.inputRadio.setChecked(false);
        activity.start(null);
        waitFor(() -> activity.rfidSession.getTotalCount() == 0);
        assertEquals(0, activity.rfidSession.getTotalCount());
        android.app.AlertDialog done = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("盘点完成", shadowOf(done).getMessage().toString());
    }

    @Test
    public void serialRfidReaderHandsTagsToThePageBatch() throws Exception {
        RFIDWithUHFUART.FIELD.add(new UHFTAGInfo("300833B2DDD9014000000001", null, "-48.5"));
        RespRfidBean batch = new RespRfidBean();
        RfidReader reader = RfidReader.getInstance(app);
        reader.setMode(0);
        assertTrue(reader.startReading((epc, gain) -> {
            synchronized (batch) {
                batch.add(epc, gain);
            }
        }));
        waitFor(() -> {
            synchronized (batch) {
                return !batch.isEmpty();
            }
        });
        reader.stop();
        assertTrue(batch.toString().contains("300833B2DDD9014000000001"));
        assertTrue(batch.toString().contains("-48.5"));
    }

    @Test
    public void barcodeEngineResultReachesTheCallback() {
        BarcodeUtility.codeInView = "SKU-0042";
        ScanCodeManager.INSTANCE.initScanCode(app);
        List<String> got = new ArrayList<>();
        ScanCodeManager.INSTANCE.startScan(app, 2, got::add);
        shadowOf(Looper.getMainLooper()).idle();
        BarcodeUtility.codeInView = null;
        assertEquals(List.of("SKU-0042"), got);
        // Stopping after the result, when the receiver has already let itself go.
        ScanCodeManager.INSTANCE.stopScan(app);
    }

    @Test
    public void uhfStaysBehindItsLicence() throws Exception {
        File licence = new File(app.getFilesDir(), "license.lic");
        assertFalse(UHFManager.INSTANCE.initUHF(app, licence.getPath()));
        Settings.Global.putString(app.getContentResolver(), "WiFiMac", "00:11:22:33:44:55");
        try (FileWriter out = new FileWriter(licence)) {
            for (int i = 0; i < 100; i++) out.write('0');
        }
        assertFalse(UHFManager.INSTANCE.initUHF(app, licence.getPath()));
    }
}
