package config;

import android.content.Context;

import appinfo.AppInfo;

/**
 * What the web page is told about the app: the User-Agent suffix and the cookie set on the
 * page's address before it loads.
 */
public class WebConfig {

    /** Appended to the WebView's User-Agent: the app and its version. */
    public static String getUserAgent(Context context) {
        return " BlueWhale/" + AppInfo.getVersion(context) + " ";
    }

    /** The install's id, the same one the page address carries as uuid. */
    public static String getCookie(Context context) {
        return "uuid=" + AppInfo.getUuid(context);
    }
}
