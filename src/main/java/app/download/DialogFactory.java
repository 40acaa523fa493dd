package app.download;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.callback.DownloadListener;
import app.net.HttpUtils;

/**
 * Downloads and uploads that carry the page's token as a request header.
 */
public class DialogFactory {

    public static Map<String, Object> buildHeaders(String token) {
        Map<String, Object> headers = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }
        return headers;
    }

    /** Downloads url into dir on a new thread; the listener is called on that thread. */
    public static void downloadWithToken(String url, String token, String dir, DownloadListener listener) {
        HttpUtils.getRequest(url, buildHeaders(token), dir, listener);
    }
}
