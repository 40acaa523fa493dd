package app.offline;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.privevel.blue.whale.bean.v2.fromServer.RespWebSocketBean;
import com.privevel.blue.whale.controller.local.WebBusiness;
import com.tool.android.launcher.MyFragmentActivity;
import com.tool.android.media.VideoCapture;
import com.tool.layout.PointLayout;

import org.greenrobot.eventbus.EventBus;

import app.callback.ResultCallback2;
import app.recorder.BaseRecorder;
import app.util2.LogUtil;
import appinfo.AppInfo;
import event.LogEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 远程协助: the web-socket link to the remote-help server. Messages are JSON {type, msg[, to]}:
 * "pong" answers the heartbeat, "openDebug"/"closeDebug" show or hide the log panel, "touch" (msg =
 * "action,x,y", x and y as fractions of the screen) is an operator's touch, shown on the point layout
 * and, when control is allowed, performed on the screen; every other message goes to the page
 * (receiveShellMsg). While helping, the screen is pushed by RTSP to the stream server on the
 * socket's host, and the server is told the stream's address (remoteHelpStart/remoteHelpStop).
 */
public class RemoteHelper {
    public static final String TYPE_TOUCH = "touch";
    private static final long HEARTBEAT_MS = 30000;
    private static RemoteHelper instance;

    public final MyFragmentActivity activity;
    public final WebBusiness webBusiness;
    private final String url;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private WebSocket webSocket;
    private boolean active;
    private PointLayout pointLayout;
    private boolean canControl;
    private long downTime;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            if (webSocket == null) {
                connect();
            } else {
                send(null, "ping", null);
            }
            handler.postDelayed(this, HEARTBEAT_MS);
        }
    };

    private RemoteHelper(MyFragmentActivity activity, String url, WebBusiness webBusiness) {
        this.activity = activity;
        this.url = url;
        this.webBusiness = webBusiness;
    }

    /** Closes the current link and opens one to wsUrl. */
    public static synchronized RemoteHelper create(MyFragmentActivity activity, boolean active, String wsUrl, WebBusiness webBusiness) {
        if (instance != null) {
            instance.close();
        }
        instance = new RemoteHelper(activity, wsUrl, webBusiness);
        instance.setActive(active);
        return instance;
    }

    /** The current link; one without an address when none was opened. */
    public static synchronized RemoteHelper getInstance(MyFragmentActivity activity) {
        if (instance == null) {
            instance = new RemoteHelper(activity, null, null);
        }
        return instance;
    }

    public String getUrl() {
        return url;
    }

    /** While active (the app in front) the link is kept open with a heartbeat, reconnecting if it dropped. */
    public void setActive(boolean active) {
        this.active = active;
        handler.removeCallbacks(heartbeat);
        if (active && !TextUtils.isEmpty(url)) {
            if (webSocket == null) {
                connect();
            }
            handler.postDelayed(heartbeat, HEARTBEAT_MS);
        }
    }

    private synchronized void connect() {
        LogUtil.info("RemoteHelper", "connect " + url);
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                activity.runOnUiThread(() -> onText(text));
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                dropped(socket, reason);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                dropped(socket, String.valueOf(t));
            }
        });
    }

    /** The link ended without close(): the heartbeat reconnects while active. */
    private synchronized void dropped(WebSocket socket, String reason) {
        if (webSocket == socket) {
            webSocket = null;
            LogUtil.info("RemoteHelper", "closed: " + reason);
        }
    }

    /** Sends {type, msg} (to the client "to" when given); false when the link is not open. */
    public synchronized boolean send(String to, String type, String msg) {
        if (webSocket == null) {
            return false;
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        if (msg != null) {
            message.addProperty("msg", msg);
        }
        if (to != null) {
            message.addProperty("to", to);
        }
        return webSocket.send(message.toString());
    }

    private void onText(String text) {
        LogUtil.info("RemoteHelper", "receive " + text);
        RespWebSocketBean bean;
        try {
            bean = gson.fromJson(text, RespWebSocketBean.class);
        } catch (JsonSyntaxException e) {
            bean = null;
        }
        String type = bean == null || bean.type == null ? "" : bean.type;
        switch (type) {
            case RespWebSocketBean.TYPE_PONG:
                break;
            case RespWebSocketBean.TYPE_OPEN_DEBUG:
            case RespWebSocketBean.TYPE_CLOSE_DEBUG:
                EventBus.getDefault().post(new LogEvent(RespWebSocketBean.TYPE_OPEN_DEBUG.equals(type)));
                break;
            case TYPE_TOUCH:
                onRemoteTouch(bean.msg);
                break;
            default:
                if (webBusiness != null) {
                    webBusiness.callReceiveShellMsg(text);
                }
        }
    }

    private void onRemoteTouch(String msg) {
        String[] parts = msg == null ? new String[0] : msg.split(",");
        if (pointLayout == null || parts.length != 3) {
            return;
        }
        View screen = activity.getWindow().getDecorView();
        int action = Integer.parseInt(parts[0]);
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action,
                Float.parseFloat(parts[1]) * screen.getWidth(), Float.parseFloat(parts[2]) * screen.getHeight(), 0);
        pointLayout.handleTouch(event);
        if (canControl) {
            activity.dispatchTouchEvent(event);
        }
        event.recycle();
    }

    /** Pushes the screen and shows the operator's touches; canControl lets those touches act. */
    public void startRemoteHelp(PointLayout pointLayout, boolean canControl, ResultCallback2<Void> callback) {
        String pushUrl = "rtsp://" + Uri.parse(url).getHost() + ":554/" + AppInfo.getUuid(activity);
        VideoCapture.startPush(activity, pushUrl, 1, new ResultCallback2<BaseRecorder>() {
            @Override
            public void success(BaseRecorder data) {
                RemoteHelper.this.pointLayout = pointLayout;
                RemoteHelper.this.canControl = canControl;
                pointLayout.setShowPoint(true);
                send(null, "remoteHelpStart", pushUrl);
                callback.success(null);
            }

            @Override
            public void fail(Integer code, String msg) {
                callback.fail(code, msg);
            }
        });
    }

    public void stopRemoteHelp() {
        VideoCapture.stopPush(activity);
        if (pointLayout != null) {
            pointLayout.setShowPoint(false);
            pointLayout = null;
            send(null, "remoteHelpStop", null);
        }
    }

    /** Ends the help and the link; getInstance then gives a new one without an address. */
    public void close() {
        stopRemoteHelp();
        setActive(false);
        synchronized (this) {
            if (webSocket != null) {
                webSocket.close(1000, null);
                webSocket = null;
            }
        }
        synchronized (RemoteHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
