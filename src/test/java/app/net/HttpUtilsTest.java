package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.callback.DownloadListener;
import app.callback.ResultCallback2;
import app.http.HttpResult;
import app.util3.FileUtil;

/** Downloads, JSON answers and multipart uploads against a server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;
    private volatile String lastBody;
    private volatile String lastQuery;
    private volatile String lastHeader;

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/pdf");
            send(ex, 200, "PDF-BYTES");
        });
        server.createContext("/named", ex -> {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"../report.txt\"");
            send(ex, 200, "hello");
        });
        server.createContext("/percent", ex -> {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"50%.txt\"");
            send(ex, 200, "half");
        });
        server.createContext("/json", ex -> {
            lastQuery = ex.getRequestURI().getRawQuery();
            lastHeader = ex.getRequestHeaders().getFirst("uuid");
            ex.getResponseHeaders().set("Content-Type", "application/json");
            send(ex, 200, "{\"errorCode\":0}");
        });
        server.createContext("/missing", ex -> send(ex, 404, "no"));
        server.createContext("/upload", ex -> {
            lastBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            lastHeader = ex.getRequestHeaders().getFirst("Content-Type");
            send(ex, 200, "{\"ok\":true}");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Records what a download reports and waits for its end. */
    static class Recorder implements DownloadListener {
        final CountDownLatch done = new CountDownLatch(1);
        String completed;
        String failed;
        long downloaded;

        public void prepare(String contentType, String path, long length) {
        }

        public void download(long bytes) {
            downloaded = bytes;
        }

        public void complete(String result) {
            completed = result;
            done.countDown();
        }

        public void fail(String error) {
            failed = error;
            done.countDown();
        }

        void await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void downloadSavesTheBodyNamedByUrlOrContentDisposition() throws Exception {
        String dir = tmp.getRoot().getPath();
        Recorder byType = new Recorder();
        HttpUtils.getRequest(base + "/file", null, dir, byType);
        byType.await();
        // No name in the answer: the last path segment, with the extension of the content type.
        assertEquals(new File(dir, "file.pdf").getPath(), byType.completed);
        assertEquals("PDF-BYTES", FileUtil.readFileAsString(byType.completed));
        assertEquals(9, byType.downloaded);

        Recorder named = new Recorder();
        HttpUtils.getRequest(base + "/named", null, dir, named);
        named.await();
        // The header's name is cut to its last segment, so it stays inside the folder.
        assertEquals(new File(dir, "report.txt").getPath(), named.completed);

        Recorder percent = new Recorder();
        HttpUtils.getRequest(base + "/percent", null, dir, percent);
        percent.await();
        // A % that starts no escape is kept as sent.
        assertEquals(new File(dir, "50%.txt").getPath(), percent.completed);
    }

    @Test
    public void jsonAnswerIsHandedOverAndErrorStatusFails() throws Exception {
        Recorder json = new Recorder();
        HttpUtils.getRequest(base + "/json", null, tmp.getRoot().getPath(), json);
        json.await();
        assertEquals("{\"errorCode\":0}", json.completed);
        assertEquals(0, tmp.getRoot().list().length);

        Recorder missing = new Recorder();
        HttpUtils.getRequest(base + "/missing", null, tmp.getRoot().getPath(), missing);
        missing.await();
        assertTrue(missing.failed, missing.failed.startsWith("code: 404"));
    }

    @Test
    public void getBlockingSendsHeadersAndQuery() {
        Map<String, Object> headers = Collections.singletonMap("uuid", "dev-1");
        Map<String, Object> params = Collections.singletonMap("code", "A B");
        String[] result = new String[1];
        HttpUtils.getBlocking(base + "/json", params, headers, new ResultCallback2<String>() {
            public void fail(Integer code, String msg) {
                result[0] = "fail " + code;
            }

            public void success(String data) {
                result[0] = data;
            }
        });
        assertEquals("{\"errorCode\":0}", result[0]);
        assertEquals("code=A%20B", lastQuery);
        assertEquals("dev-1", lastHeader);
    }

    @Test
    public void multipartUploadSendsFieldsAndFile() throws Exception {
        File file = tmp.newFile("a.png");
        Files.write(file.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> fields = new HashMap<>();
        fields.put("uuid", "dev-1");
        int[] lastProgress = {-1};
        String[] result = new String[1];
        HttpUtils.postMultipart(base + "/upload", null, fields, Collections.singletonMap("error_file", file.getPath()),
                new ResultCallback2<String>() {
                    public void progress(int percentage) {
                        lastProgress[0] = percentage;
                    }

                    public void fail(Integer code, String msg) {
                        result[0] = "fail " + code;
                    }

                    public void success(String data) {
                        result[0] = data;
                    }
                });
        assertEquals("{\"ok\":true}\n", result[0].replace(System.lineSeparator(), "\n"));
        assertEquals(100, lastProgress[0]);
        assertTrue(lastHeader.startsWith("multipart/form-data"));
        assertTrue(lastBody.contains("name=\"uuid\"\r\n\r\ndev-1"));
        assertTrue(lastBody.contains("name=\"error_file\"; filename=\"a.png\"\r\nContent-Type:image/png\r\n\r\nPNGDATA"));

        HttpResult sync = HttpUtils.uploadMultipart(base + "/upload", null, fields, "chunk_file", "b.bin", new byte[]{1, 2});
        assertTrue(sync.isSuccess());
        assertTrue(lastBody.contains("filename=\"b.bin\"\r\nContent-Type:application/octet-stream"));
        HttpResult failed = HttpUtils.uploadMultipart(base + "/missing", null, fields, null, null, null);
        assertEquals(false, failed.isSuccess());
    }
}
