package app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privevel.blue.whale.RunningApp;
import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.activity.test.RemoteControlActivity;
import com.tool.activity.PdfActivity;
import com.tool.image.gallary.GallaryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The page's media and remote-help functions on the running app: previewFile, previewPdf, connectSocket, remoteControl. */
@RunWith(RobolectricTestRunner.class)
public class MediaPageTest {
    @Rule
    public RunningApp app = new RunningApp();
    private MainActivity activity;

    @Before
    public void showPage() throws Exception {
        activity = app.showPage();
    }

    @Test
    public void previewFileOpensTheGalleryOnThePagesList() {
        app.post("previewFile", "{\"urls\":[\"http://127.0.0.1:9/a.png\",\"http://127.0.0.1:9/b.png\"],\"current\":1}");
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GallaryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(List.of("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png"), gallery.getStringArrayListExtra("data"));
        assertEquals(1, gallery.getIntExtra("position", -1));
        assertTrue(app.web.getLastEvaluatedJavascript().startsWith("javascript:onOk("));
    }

    @Test
    public void previewPdfDownloadsTheFileAndOpensIt() throws Exception {
        Files.write(app.files.resolve("report.pdf"), "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        app.post("previewPdf", "{\"fileName\":\"report.pdf\",\"url\":\"" + app.server.baseUrl() + "api/file/get/report.pdf\"}");
        Intent pdf = RunningApp.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("report.pdf", pdf.getStringExtra("name"));
        assertTrue(Files.readString(Paths.get(pdf.getStringExtra("path")), StandardCharsets.ISO_8859_1).startsWith("%PDF-1.4"));
    }

    @Test
    public void remoteHelpFromThePage() throws Exception {
        app.post("remoteHelpStart", "{\"canControl\":true}");
        assertTrue(app.web.getLastEvaluatedJavascript().startsWith("javascript:onFail(\"{\\\"code\\\":-200,\\\"msg\\\":\\\"websocket的url地址为空"));

        app.post("connectSocket", "{\"url\":\"ws://127.0.0.1:" + app.server.sockets.port() + "/ws?id=page1\"}");
        String message = "{\"type\":\"notice\",\"msg\":\"hello\"}";
        assertEquals(Boolean.TRUE, RunningApp.await(() -> app.sendToSocket("page1", message)));
        String js = "javascript:receiveShellMsg(" + message + ")";
        assertEquals(js, RunningApp.await(() -> js.equals(app.web.getLastLoadedUrl()) ? js : null));

        app.post("remoteControl", "{\"toId\":\"device2\",\"toUrl\":\"rtsp://127.0.0.1:554/device2\"}");
        Intent control = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("device2", control.getStringExtra("toId"));
        app.post("closeSocket", "{}");
    }
}
