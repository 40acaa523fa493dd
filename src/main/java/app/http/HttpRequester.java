package app.http;

import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util2.LogUtil;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Asynchronous JSON requests on OkHttp. Headers and query parameters are given as maps; the
 * answer goes to the OkHttp callback on OkHttp's thread.
 */
public class HttpRequester {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient client;

    public HttpRequester() {
        this(null, false);
    }

    /** bodyLogging writes each request and response body to LogUtil. */
    public HttpRequester(Context context, boolean bodyLogging) {
        client = buildClient(bodyLogging);
    }

    public static OkHttpClient buildClient(boolean bodyLogging) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        if (bodyLogging) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> LogUtil.debug("HttpRequester", message));
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        return builder.build();
    }

    /** POSTs the JSON text (an empty body when null) with the given headers. */
    public void postJson(String url, Map<String, ?> headers, String json, Callback callback) {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(json == null ? "" : json, JSON));
        addHeaders(request, headers);
        client.newCall(request.build()).enqueue(callback);
    }

    /** GETs the URL with the headers and the query parameters added. */
    public void get(String url, Map<String, ?> headers, Map<String, ?> params, Callback callback) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    uri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request.Builder request = new Request.Builder().url(uri.build().toString()).get();
        addHeaders(request, headers);
        client.newCall(request.build()).enqueue(callback);
    }

    private static void addHeaders(Request.Builder request, Map<String, ?> headers) {
        if (headers != null) {
            for (Map.Entry<String, ?> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    request.header(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }
}
