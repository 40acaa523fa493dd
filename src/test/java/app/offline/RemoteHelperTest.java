package app.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privevel.blue.whale.activity.test.RemoteControlActivity;
import com.privevel.blue.whale.core.R;
import com.tool.android.launcher.MyFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import server.StubServer;

/** The remote-control screen sends its touches to the helped device over the stand-in server's web socket. */
@RunWith(RobolectricTestRunner.class)
public class RemoteHelperTest {
    private StubServer server;
    private MyFragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, Paths.get("stubs/server"));
        activity = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RemoteHelper.getInstance(activity).close();
        server.stop();
    }

    private String socketUrl(String id) {
        return "ws://127.0.0.1:" + server.sockets.port() + "/ws?id=" + id;
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** What an operator's console does: POST /api/socket/<id>; true once that client is connected. */
    private Boolean post(String id, String body) {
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

    @Test
    public void remoteControlSendsTouchesToTheHelpedDevice() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocket device = new OkHttpClient().newWebSocket(new Request.Builder().url(socketUrl("device2")).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        received.add(text);
                    }
                });
        RemoteHelper helper = RemoteHelper.create(activity, true, socketUrl("operator"), null);
        await(() -> post("operator", "{\"type\":\"pong\"}"));
        RemoteControlActivity control = Robolectric.buildActivity(RemoteControlActivity.class,
                new android.content.Intent().putExtra("toId", "device2")).setup().get();
        View pad = ((ViewGroup) control.findViewById(R.id.container)).getChildAt(0);
        pad.layout(0, 0, 200, 100);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 25, 0));

        String touch = received.poll(5, TimeUnit.SECONDS);
        assertEquals("{\"type\":\"touch\",\"msg\":\"0,0.25,0.25\",\"to\":\"device2\",\"from\":\"operator\"}", touch);
        device.close(1000, null);
        helper.close();
    }
}
