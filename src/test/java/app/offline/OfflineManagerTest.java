package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqDownloadImgBean;
import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqOfflineBean;
import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqUploadImgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.callback.ResultCallback2;
import app.config.StoragePaths;
import app.db.DatabaseHelper;
import server.StubServer;

/** The offline store: pictures saved with a record go up to the server and the record points at them. */
@RunWith(RobolectricTestRunner.class)
public class OfflineManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private Context context;
    private DatabaseHelper db;
    private OfflineManager manager;

    @Before
    public void start() throws Exception {
        System.setProperty("stub.files", tmp.newFolder("server").getPath());
        server = StubServer.start(0, Paths.get("stubs/server"));
        context = RuntimeEnvironment.getApplication();
        db = DatabaseHelper.getInstance(context, "IndexedDB", 1);
        manager = new OfflineManager(db);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("stub.files");
    }

    /** Result of a ResultCallback2: "ok:<value>" or "fail:<code>:<message>". */
    private static class Result<T> implements ResultCallback2<T> {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String text;

        @Override
        public void success(T value) {
            text = "ok:" + value;
            done.countDown();
        }

        @Override
        public void fail(Integer code, String message) {
            text = "fail:" + code + ":" + message;
            done.countDown();
        }

        String await() throws InterruptedException {
            assertTrue(done.await(20, TimeUnit.SECONDS));
            return text;
        }
    }

    @Test
    public void uploadReplacesLocalPictureInRecord() throws Exception {
        File picture = tmp.newFile("a.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        String local = "localfile://" + picture.getPath();
        assertTrue(db.createTable("orders"));
        assertTrue(db.save("orders", new String[]{"7"}, new String[]{
                "{\"id\":\"7\",\"photo\":{\"value\":\"" + local + "\",\"info\":[{\"name\":\"a.jpg\",\"size\":3,\"addr\":\"" + local + "\"}]}}"}));
        ReqOfflineBean offline = new ReqOfflineBean();
        offline.setTableName("orders");
        offline.primaryKey = "id";
        offline.primaryValue = "7";
        offline.fieldName = "photo";
        assertTrue(manager.saveItem(offline, local));

        ReqUploadImgBean upload = new ReqUploadImgBean();
        upload.url = server.baseUrl() + "api/file/offline";
        upload.setTableName("orders");
        Result<Void> result = new Result<>();
        manager.uploadResource(context, upload, result);

        assertEquals("ok:null", result.await());
        String record = db.find("orders", "7").get(0);
        String url = server.baseUrl() + "api/file/get/a.jpg";
        assertTrue(record, record.contains("\"value\":\"" + url + "\"") && record.contains("\"size\":3") && !record.contains(local));
        assertTrue(manager.queryItems("orders").isEmpty());
    }

    @Test
    public void uploadFailsWhenServerRefuses() throws Exception {
        File picture = tmp.newFile("b.jpg");
        ReqOfflineBean offline = new ReqOfflineBean();
        offline.setTableName("orders");
        offline.primaryValue = "8";
        offline.fieldName = "photo";
        manager.saveItem(offline, "localfile://" + picture.getPath());
        ReqUploadImgBean upload = new ReqUploadImgBean();
        upload.url = server.baseUrl() + "api/file/nothing";
        upload.setTableName("orders");
        Result<Void> result = new Result<>();
        manager.uploadResource(context, upload, result);

        assertTrue(result.await(), result.await().startsWith("fail:-200:"));
        assertFalse(manager.queryItems("orders").isEmpty());
    }

    @Test
    public void downloadUnpacksZipOrPassesServerError() throws Exception {
        ReqDownloadImgBean download = new com.google.gson.Gson().fromJson(
                "{\"url\":\"" + server.baseUrl() + "api/file/offline/download\",\"method\":\"get\"}", ReqDownloadImgBean.class);
        Result<String> empty = new Result<>();
        manager.downloadImage(context, download, empty);
        assertEquals("fail:404:no files", empty.await());

        Files.write(new File(System.getProperty("stub.files"), "c.png").toPath(), new byte[]{9, 9});
        Result<String> result = new Result<>();
        manager.downloadImage(context, download, result);
        assertTrue(result.await(), result.await().startsWith("ok:"));
        assertEquals(2, new File(StoragePaths.getDownloadDir(context), "c.png").length());
    }
}
