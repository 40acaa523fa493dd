package app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.activity.test.RemoteControlActivity;
import com.tool.activity.PdfActivity;
import com.tool.image.gallary.GallaryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Supplier;

import server.StubServer;
import v5.AppShellBridge;

/** The page's media and remote-help functions on the running app: previewFile, previewPdf, connectSocket, remoteControl. */
@RunWith(RobolectricTestRunner.class)
public class MediaPageTest {
    private StubServer server;
    private Path files;
    private MainActivity activity;
    private ShadowWebView web;
    private AppShellBridge appShell;

    @Before
    public void showPage() throws Exception {
        files = Files.createTempDirectory("stub-files");
        System.setProperty("stub.files", files.toString());
        server = StubServer.start(0, Paths.get("stubs/server"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showWebPageOnUiThread(server.baseUrl() + "index.html");
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = findWebView(activity.webFragment.getView());
        web = shadowOf(view);
        appShell = (AppShellBridge) web.getJavascriptInterface("AppShell");
    }

    @After
    public void stop() {
        activity.finish();
        server.stop();
        System.clearProperty("stub.files");
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void post(String name, String data) {
        appShell.postMessage("{\"name\":\"" + name + "\",\"data\":" + data
                + ",\"success\":\"onOk\",\"fail\":\"onFail\",\"randomNum\":\"" + name + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void previewFileOpensTheGalleryOnThePagesList() {
        post("previewFile", "{\"urls\":[\"http://127.0.0.1:9/a.png\",\"http://127.0.0.1:9/b.png\"],\"current\":1}");
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GallaryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(List.of("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png"), gallery.getStringArrayListExtra("data"));
        assertEquals(1, gallery.getIntExtra("position", -1));
        assertTrue(web.getLastEvaluatedJavascript().startsWith("javascript:onOk("));
    }

    @Test
    public void previewPdfDownloadsTheFileAndOpensIt() throws Exception {
        Files.write(files.resolve("report.pdf"), "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        post("previewPdf", "{\"fileName\":\"report.pdf\",\"url\":\"" + server.baseUrl() + "api/file/get/report.pdf\"}");
        Intent pdf = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("report.pdf", pdf.getStringExtra("name"));
        assertTrue(Files.readString(Paths.get(pdf.getStringExtra("path")), StandardCharsets.ISO_8859_1).startsWith("%PDF-1.4"));
    }

    @Test
    public void remoteHelpFromThePage() throws Exception {
        post("remoteHelpStart", "{\"canControl\":true}");
        assertTrue(web.getLastEvaluatedJavascript().startsWith("javascript:onFail(\"{\\\"code\\\":-200,\\\"msg\\\":\\\"websocket的url地址为空"));

        post("connectSocket", "{\"url\":\"ws://127.0.0.1:" + server.sockets.port() + "/ws?id=page1\"}");
        String message = "{\"type\":\"notice\",\"msg\":\"hello\"}";
        assertEquals(Boolean.TRUE, await(() -> sendToSocket("page1", message)));
        String js = "javascript:receiveShellMsg(" + message + ")";
        assertEquals(js, await(() -> js.equals(web.getLastLoadedUrl()) ? js : null));

        post("remoteControl", "{\"toId\":\"device2\",\"toUrl\":\"rtsp://127.0.0.1:554/device2\"}");
        Intent control = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("device2", control.getStringExtra("toId"));
        post("closeSocket", "{}");
    }

    /** What an operator's console does: POST /api/socket/<id>; true once that client is connected. */
    private Boolean sendToSocket(String id, String body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "api/socket/" + id).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return http.getResponseCode() == 200 ? true : null;
        } catch (Exception e) {
            return null;
        }
    }
}
