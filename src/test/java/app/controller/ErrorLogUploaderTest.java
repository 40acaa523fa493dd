package app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.privevel.blue.whale.bean.v2.toServer.ReqLogFileBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.callback.ResultCallback2;
import app.config.ApiUrls;
import app.settings.SettingsStore;
import app.util2.LogUtil;
import app.util2.PreferenceUtils;
import server.StubServer;

/** A log upload that cannot reach the server is reported as failed. */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogUploaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context context;
    private StubServer server;
    private final CountDownLatch done = new CountDownLatch(1);
    private final Object[] result = new Object[2];

    private final ResultCallback2 callback = new ResultCallback2() {
        @Override
        public void success(Object data) {
            result[0] = "success";
            done.countDown();
        }

        @Override
        public void fail(Integer code, String msg) {
            result[0] = code;
            result[1] = msg;
            done.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsStore.instance = null;
        SettingsStore.getInstance(context).setLogKey("demo-log");
        System.setProperty("stub.uploads", tmp.getRoot().getPath());
        server = StubServer.start(0, Paths.get("stubs/server"));
        LogUtil.workerThread = null;
        LogUtil.initWithFlags(context, Log.INFO, false, true, false);
        LogUtil.info("T", "a line to send");
        shadowOf(LogUtil.workerThread.getLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void send(String baseUrl) throws InterruptedException {
        PreferenceUtils.putString2(context, ApiUrls.PREF_BASE_URL, baseUrl);
        ApiUrls.updateBaseUrl(context);
        ReqLogFileBean bean = new ReqLogFileBean(context, LogUtil.getLogFilePath(), "error");
        new ErrorLogUploader(context).sendLogFile(bean, callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void unreachableServerIsReportedAsFailure() throws Exception {
        String base = server.baseUrl();
        server.stop();
        send(base);

        assertEquals(-1, result[0]);
    }
}
