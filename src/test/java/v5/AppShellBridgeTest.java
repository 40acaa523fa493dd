package v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Process;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privevel.blue.whale.RunningApp;
import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.core.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.config.StoragePaths;
import app.db.DatabaseHelper;
import app.offline.OfflineManager;
import appinfo.AppInfo;
import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqOfflineBean;
import web.bridge.JsBridge;

/**
 * The page's calls through "AppShell".postMessage and "mobile", as the shown web page makes them;
 * each test reads the JS the app sends back to the WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellBridgeTest {
    @Rule
    public RunningApp app = new RunningApp();
    private MainActivity activity;

    @Before
    public void showPage() throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).setPackagesForUid(Process.myUid(), application.getPackageName());
        ((AppOpsManager) application.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), application.getPackageName(), AppOpsManager.MODE_ALLOWED);
        activity = app.showPage();
    }

    /** Posts the call as the page does and returns the reply: "ok" or "fail" with its JSON. */
    private Reply call(String name, String data) {
        return awaitReply(app.post(name, data), "");
    }

    /** Waits for the reply to randomNum whose JS contains the text. */
    private Reply awaitReply(String randomNum, String text) {
        return new Reply(app.reply(randomNum, text));
    }

    private static class Reply {
        final boolean ok;
        final JsonObject json;

        Reply(String js) {
            ok = js.startsWith("javascript:onOk(\"");
            String arg = js.substring(js.indexOf("(\"") + 2, js.lastIndexOf("\")"));
            json = JsonParser.parseString(arg.replace("\\\"", "\"").replace("\\\\", "\\")).getAsJsonObject();
        }

        JsonObject data() {
            return json.getAsJsonObject("data");
        }
    }

    @Test
    public void appControl() throws Exception {
        Reply version = call("getFileVersion", "{}");
        assertTrue(version.ok);
        assertEquals("Android", version.data().get("fileName").getAsString());

        Reply unsupported = call("getPrinters", "{}");
        assertFalse(unsupported.ok);
        assertEquals(-5, unsupported.json.get("code").getAsInt());
        Reply unknown = call("noSuchFunction", "{}");
        assertEquals(-3, unknown.json.get("code").getAsInt());
    }

    @Test
    public void debugPanel() throws Exception {
        assertTrue(call("openDebug", "{}").ok);
        RunningApp.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.log_container).getVisibility());

        Reply noTime = call("openLogMonitor", "{\"time\":0}");
        assertFalse(noTime.ok);
        assertEquals(-200, noTime.json.get("code").getAsInt());
    }

    @Test
    public void deviceAndSystem() throws Exception {
        assertTrue(call("copyToPasteboard", "{\"content\":\"PO-42\"}").ok);
        assertEquals("PO-42", call("getFromPasteboard", "{}").data().get("content").getAsString());

        assertTrue(call("registEvent", "{\"eventName\":\"battery\"}").ok);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Reply event = awaitReply("r3", "eventName");
        assertTrue(event.json.get("info").getAsBoolean());
        assertEquals("battery", event.data().get("eventName").getAsString());
        assertEquals(60, event.data().getAsJsonObject("data").get("level").getAsInt());

        assertFalse(call("registEvent", "{\"eventName\":\"nfc\"}").ok);
    }

    @Test
    public void files() throws Exception {
        assertTrue(call("saveFile", "{\"fileName\":\"note.txt\",\"fileData\":\"aGVsbG8=\"}").ok);
        assertEquals("hello", call("readFile", "{\"fileName\":\"note.txt\"}").data().get("content").getAsString());
        assertFalse(call("readFile", "{\"fileName\":\"../secret.txt\"}").ok);

        File photo = new File(StoragePaths.getDownloadDir(activity), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // its progress answers come first
        Reply upload = awaitReply(app.post("uploadFile", "{\"path\":\"localfile://" + photo.getPath() + "\",\"url\":\""
                + app.server.baseUrl() + "api/file/upload\",\"richType\":\"image\",\"token\":\"t\"}"), "size");
        assertTrue(upload.json.toString(), upload.ok);
        assertEquals(4, upload.data().get("size").getAsInt());
        assertTrue(upload.data().get("url").getAsString().endsWith("/api/file/get/photo.jpg"));

        assertTrue(call("delFile", "{\"fileName\":\"note.txt\"}").ok);
        assertFalse(call("delFile", "{\"fileName\":\"note.txt\"}").ok);
    }

    @Test
    public void pickedFileAndChunkedUpload() throws Exception {
        File doc = new File(StoragePaths.getDocDir(activity), "report.pdf");
        Files.write(doc.toPath(), "%PDF-1.4 report".getBytes("UTF-8"));
        String randomNum = app.post("chooseFile", "{\"count\":1,\"type\":\"other\",\"filters\":[\"pdf\"]}");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(doc)));
        Reply picked = awaitReply(randomNum, "tempFiles");
        String path = picked.data().getAsJsonArray("tempFiles").get(0).getAsJsonObject().get("path").getAsString();
        assertEquals("localfile://" + doc.getPath(), path);

        Reply upload = awaitReply(app.post("uploadFile", "{\"path\":\"" + path + "\",\"url\":\"" + app.server.baseUrl()
                + "api/file/chunk\",\"chunkUpload\":true}"), "fileRequestUrl");
        assertTrue(upload.ok);
        assertEquals(doc.length(), upload.json.getAsJsonObject("data").get("size").getAsLong());
        assertTrue(upload.json.getAsJsonObject("data").get("fileRequestUrl").getAsString().endsWith("/api/file/get/report.pdf"));
    }

    @Test
    public void pickedImageOrCancel() throws Exception {
        File image = new File(StoragePaths.getPictureDir(activity), "shelf.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        String picked = app.post("chooseImage", "{\"sourceType\":\"album\",\"count\":1}");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        JsonObject file = awaitReply(picked, "tempFiles").data().getAsJsonArray("tempFiles").get(0).getAsJsonObject();
        assertEquals("localfile://" + image.getPath(), file.get("path").getAsString());
        assertEquals(3, file.get("size").getAsInt());

        String cancelled = app.post("chooseImage", "{\"sourceType\":\"album\"}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_CANCELED, null);
        assertFalse(awaitReply(cancelled, "").ok);
    }

    @Test
    public void offlineStore() throws Exception {
        Reply empty = call("downloadImg", "{\"url\":\"" + app.server.baseUrl() + "api/file/offline/download\",\"method\":\"GET\"}");
        assertFalse(empty.ok);
        assertEquals("no files", empty.json.get("msg").getAsString());

        File picture = new File(StoragePaths.getPictureDir(activity), "p.jpg");
        Files.write(picture.toPath(), new byte[]{7});
        ReqOfflineBean offline = new ReqOfflineBean();
        offline.setTableName("orders");
        new OfflineManager(DatabaseHelper.getInstance(activity, "IndexedDB", AppInfo.DB_VERSION))
                .saveItem(offline, "localfile://" + picture.getPath());
        assertTrue(call("deleteFile", "{\"tableName\":\"orders\",\"path\":\"localfile://" + picture.getPath() + "\"}").ok);
        assertFalse(picture.exists());
    }

    @Test
    public void localDatabase() throws Exception {
        Reply missing = call("sqlInsert", "{\"tableName\":\"orders\",\"key\":\"id\",\"insertData\":[{\"id\":\"1\"}]}");
        assertFalse(missing.ok);
        assertTrue(missing.json.get("msg").getAsString(), missing.json.get("msg").getAsString().contains("no such table"));

        assertTrue(call("sqlCreateTable", "{\"tableName\":\"orders\"}").ok);
        assertTrue(call("sqlInsert", "{\"tableName\":\"orders\",\"key\":\"id\",\"insertData\":[{\"id\":\"1\",\"qty\":2},{\"id\":\"2\",\"qty\":5}]}").ok);
        assertTrue(call("sqlUpdate", "{\"tableName\":\"orders\",\"key\":\"id\",\"updateData\":[{\"id\":\"2\",\"qty\":6}]}").ok);
        assertFalse(call("sqlUpdate", "{\"tableName\":\"orders\",\"key\":\"id\",\"updateData\":[]}").ok);
        assertTrue(call("sqlDelete", "{\"tableName\":\"orders\",\"keyValue\":\"1\"}").ok);
        assertEquals("[{\"id\":\"2\",\"qty\":6}]", call("sqlFind", "{\"tableName\":\"orders\"}").data().get("content").getAsString());

        assertTrue(call("sqliteExec", "{\"type\":0,\"sql\":\"CREATE TABLE t(a TEXT, n INTEGER)\"}").ok);
        assertTrue(call("sqliteExec", "{\"type\":0,\"sql\":\"INSERT INTO t VALUES ('x', 3)\"}").ok);
        Reply query = call("sqliteExec", "{\"type\":1,\"sql\":\"SELECT a, n FROM t\"}");
        assertEquals("{\"rows\":[{\"a\":\"x\",\"n\":3}]}", query.json.get("content").toString());
        assertEquals(-9, call("sqliteExec", "{\"type\":1,\"sql\":\"SELECT * FROM nowhere\"}").json.get("code").getAsInt());
    }

    @Test
    public void navigation() throws Exception {
        assertTrue(call("historyGo", "{\"step\":0}").ok);
        JsBridge mobile = (JsBridge) app.web.getJavascriptInterface("mobile");
        assertEquals(-2, mobile.getErrorBackSteps());
        assertEquals(0, mobile.getBackSteps());
        assertTrue(mobile.getClass().getMethod("getBackSteps").isAnnotationPresent(android.webkit.JavascriptInterface.class));
    }
}
