package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.ApiUrls;
import app.util2.PreferenceUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The company lookups as CompanyCodeController sends them, to the server the base-URL setting names. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private HttpServer server;
    private volatile String seen;

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/company/", ex -> {
            seen = ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + "?" + ex.getRequestURI().getRawQuery()
                    + " uuid=" + ex.getRequestHeaders().getFirst("uuid")
                    + " body=" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = "{\"errorCode\":0}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String call(boolean post, String url) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        String[] body = new String[1];
        Callback callback = new Callback() {
            public void onFailure(Call call, IOException e) {
                body[0] = "failed " + e;
                done.countDown();
            }

            public void onResponse(Call call, Response response) throws IOException {
                body[0] = response.body().string();
                done.countDown();
            }
        };
        HttpRequester requester = new HttpRequester(RuntimeEnvironment.getApplication(), false);
        if (post) {
            requester.postJson(url, Collections.singletonMap("uuid", "dev-1"), "", callback);
        } else {
            requester.get(url, Collections.singletonMap("uuid", "dev-1"), Collections.singletonMap("lang", "zh"), callback);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return body[0];
    }

    @Test
    public void lookupsGoToTheConfiguredServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString2(context, ApiUrls.PREF_BASE_URL, "http://127.0.0.1:" + server.getAddress().getPort());
        ApiUrls.updateBaseUrl(context);

        assertEquals("{\"errorCode\":0}", call(true, ApiUrls.companyCodeByDeviceUrl(context)));
        assertEquals("POST /api/company/device?null uuid=dev-1 body=", seen);
        call(false, ApiUrls.companyCodeUrl(context, "A 1/2"));
        assertEquals("GET /api/company/code/A%201%2F2?lang=zh uuid=dev-1 body=", seen);
    }
}
