package app.util3;

import android.net.Uri;

import java.util.Locale;
import java.util.Set;

/**
 * Compares URLs by their origin (scheme, host and port).
 */
public class UrlUtil {
    /** "https://Www.A.com:8443/x?y" gives "https://www.a.com:8443"; null when the URL has no host. */
    public static String extractKey(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        String key = uri.getScheme() + "://" + uri.getHost();
        if (uri.getPort() != -1) {
            key += ":" + uri.getPort();
        }
        return key.toLowerCase(Locale.US);
    }

    /** Whether the URL's origin is one of the keys. */
    public static boolean containsMatch(String url, Set<String> keys) {
        String key = extractKey(url);
        return key != null && keys != null && keys.contains(key);
    }

    /** Trimmed, with "http://" when it names no scheme, and without trailing slashes. */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
