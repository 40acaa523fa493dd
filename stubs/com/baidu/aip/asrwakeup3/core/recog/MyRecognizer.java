/*
 * Stand-in for the Baidu speech SDK's recognizer as the demo core wraps it
 * (com.baidu.aip.asrwakeup3.core.recog.MyRecognizer; the SDK is a vendor download, not served, and
 * native-backed). It records the microphone (16 kHz mono 16-bit PCM) until stop(), 0.8 s of silence
 * after speech, or 60 s, then sends the recording to the speech server and reports its answer:
 * a token from {host}oauth/2.0/token with the app's com.baidu.speech.API_KEY/SECRET_KEY meta-data,
 * then POST {host}server_api {format, rate, channel, cuid, token, speech (Base64), len} →
 * {err_no, err_msg, result[]}. The host is the BD_SPEECH_URL meta-data (default
 * https://vop.baidu.com/). Callbacks arrive on the main thread.
 */
package com.baidu.aip.asrwakeup3.core.recog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.listener.RecogEventAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MyRecognizer {
    public static final int RATE = 16000;
    private static final int FRAME = RATE / 10;
    private static final int SPEECH_RMS = 500;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Session session;

    /** One recording: its own flags, so a cancelled one cannot stop the next. */
    private static class Session {
        volatile boolean stop;
        volatile boolean cancel;
    }

    public MyRecognizer(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void start(IRecogListener listener) {
        cancel();
        Session current = session = new Session();
        new Thread(() -> run(listener, current), "asr").start();
    }

    /** Ends the recording; what was recorded is recognised. */
    public synchronized void stop() {
        if (session != null) {
            session.stop = true;
        }
    }

    /** Ends the recording without recognising it. */
    public synchronized void cancel() {
        if (session != null) {
            session.cancel = true;
            session.stop = true;
        }
    }

    /** Ends the recording without recognising it; the stand-in holds no engine beyond that. */
    public synchronized void release() {
        cancel();
    }

    @SuppressLint("MissingPermission")
    private void run(IRecogListener listener, Session session) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        AudioRecord record;
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME * 2);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        } catch (RuntimeException e) {
            fail(listener, RecogResult.ERROR_AUDIO, 3001, "microphone unavailable: " + e.getMessage());
            return;
        }
        post(listener::onAsrReady);
        short[] frame = new short[FRAME];
        boolean speaking = false;
        int silent = 0;
        for (int frames = 0; !session.stop && frames < 600 && silent < 8; frames++) {
            int n = record.read(frame, 0, FRAME);
            if (n <= 0) {
                break;
            }
            long sum = 0;
            for (int i = 0; i < n; i++) {
                sum += (long) frame[i] * frame[i];
                pcm.write(frame[i] & 0xff);
                pcm.write((frame[i] >> 8) & 0xff);
            }
            int rms = (int) Math.sqrt(sum / (double) n);
            RecogEventAdapter.Volume volume = new RecogEventAdapter.Volume(Math.min(100, rms * 100 / 8000), rms);
            post(() -> listener.onAsrVolume(volume));
            if (rms >= SPEECH_RMS) {
                if (!speaking) {
                    post(listener::onAsrBegin);
                }
                speaking = true;
                silent = 0;
            } else if (speaking) {
                silent++;
            }
        }
        record.stop();
        record.release();
        if (session.cancel) {
            post(listener::onAsrExit);
            return;
        }
        post(listener::onAsrEnd);
        try {
            JSONObject answer = recognize(pcm.toByteArray());
            int errNo = answer.optInt("err_no", -1);
            if (errNo == 0) {
                JSONArray array = answer.getJSONArray("result");
                String[] results = new String[array.length()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = array.getString(i);
                }
                RecogResult result = new RecogResult(results, 0, 0, "success");
                post(() -> listener.onAsrFinalResult(results, result));
                post(listener::onAsrExit);
            } else {
                fail(listener, errNo == 3301 ? RecogResult.ERROR_NO_MATCH : RecogResult.ERROR_SERVER, errNo, answer.optString("err_msg"));
            }
        } catch (Exception e) {
            fail(listener, RecogResult.ERROR_NETWORK, 2000, String.valueOf(e.getMessage()));
        }
    }

    private void fail(IRecogListener listener, int error, int subError, String desc) {
        RecogResult result = new RecogResult(null, error, subError, desc);
        post(() -> listener.onAsrFinishError(error, subError, desc, result));
        post(listener::onAsrExit);
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private JSONObject recognize(byte[] pcm) throws Exception {
        Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String host = meta != null && meta.getString("BD_SPEECH_URL") != null ? meta.getString("BD_SPEECH_URL") : "https://vop.baidu.com/";
        String key = meta == null ? null : meta.getString("com.baidu.speech.API_KEY");
        String secret = meta == null ? null : meta.getString("com.baidu.speech.SECRET_KEY");
        JSONObject token = new JSONObject(http(host + "oauth/2.0/token?grant_type=client_credentials&client_id="
                + URLEncoder.encode(String.valueOf(key), "UTF-8") + "&client_secret=" + URLEncoder.encode(String.valueOf(secret), "UTF-8"), null));
        if (!token.has("access_token")) {
            return new JSONObject().put("err_no", 3302).put("err_msg", token.optString("error_description", "authentication failed"));
        }
        JSONObject body = new JSONObject()
                .put("format", "pcm").put("rate", RATE).put("channel", 1)
                .put("cuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                .put("token", token.getString("access_token"))
                .put("speech", Base64.encodeToString(pcm, Base64.NO_WRAP)).put("len", pcm.length);
        return new JSONObject(http(host + "server_api", body.toString()));
    }

    private static String http(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
