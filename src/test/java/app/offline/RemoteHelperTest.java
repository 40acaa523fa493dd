package app.offline;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privevel.blue.whale.RunningApp;
import com.privevel.blue.whale.activity.test.RemoteControlActivity;
import com.privevel.blue.whale.core.R;
import com.tool.android.launcher.MyFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The remote-control screen sends its touches to the helped device over the stand-in server's web socket. */
@RunWith(RobolectricTestRunner.class)
public class RemoteHelperTest {
    @Rule
    public RunningApp app = new RunningApp();
    private MyFragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        app.startServer();
        activity = app.build(MyFragmentActivity.class, null);
    }

    @After
    public void tearDown() {
        RemoteHelper.getInstance(activity).close();
    }

    private String socketUrl(String id) {
        return "ws://127.0.0.1:" + app.server.sockets.port() + "/ws?id=" + id;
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
        RunningApp.await(() -> app.sendToSocket("operator", "{\"type\":\"pong\"}"));
        RemoteControlActivity control = app.build(RemoteControlActivity.class,
                new android.content.Intent().putExtra("toId", "device2"));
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
