package config;

import android.net.Uri;

/**
 * The deep-link rule: a link scheme://host/path... opens the web address given in its "url"
 * parameter. MainActivity's VIEW intent filter uses the same values.
 */
public class LinkConfig {
    public final String scheme;
    public final String host;
    public final String path;

    public LinkConfig(String scheme, String host, String path) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
    }

    public boolean matches(String url) {
        Uri uri = Uri.parse(url);
        String linkPath = uri.getPath() == null ? "" : uri.getPath();
        return scheme.equalsIgnoreCase(String.valueOf(uri.getScheme()))
                && host.equalsIgnoreCase(String.valueOf(uri.getHost()))
                && linkPath.startsWith(path);
    }

    /** The web address a matching link opens, or null when it names none. */
    public String getTargetUrl(String url) {
        return Uri.parse(url).getQueryParameter("url");
    }
}
