package app.config;

import android.content.Context;
import android.net.Uri;

import app.util2.PreferenceUtils;

/**
 * Addresses of the app's own server. The base URL is a setting: the preference PREF_BASE_URL
 * (empty until it is set); updateBaseUrl reads it again after it changed.
 */
public class ApiUrls {
    public static final String PREF_BASE_URL = "BaseUrl";
    public static final String COMPANY_BY_DEVICE_PATH = "api/company/device";
    public static final String COMPANY_BY_CODE_PATH = "api/company/code/";
    public static final String ERROR_LOG_PATH = "api/log/error/";
    public static final String LOG_FILE_PATH = "api/log/file/";

    private static volatile String baseUrl;

    /** The base URL, ending with "/" when set. */
    public static String getBaseUrl(Context context) {
        String url = baseUrl;
        return url != null ? url : updateBaseUrl(context);
    }

    public static String updateBaseUrl(Context context) {
        String url = PreferenceUtils.getString2(context, PREF_BASE_URL);
        if (url == null) {
            url = "";
        } else if (!url.isEmpty() && !url.endsWith("/")) {
            url += "/";
        }
        baseUrl = url;
        return url;
    }

    /** POST with the device fields: the company this device belongs to. */
    public static String companyCodeByDeviceUrl(Context context) {
        return getBaseUrl(context) + COMPANY_BY_DEVICE_PATH;
    }

    /** GET: the company of a code the user typed. */
    public static String companyCodeUrl(Context context, String code) {
        return getBaseUrl(context) + COMPANY_BY_CODE_PATH + Uri.encode(code);
    }

    /** POST of one error report under the company's log key. */
    public static String getErrorLogUrl(Context context, String key) {
        return getBaseUrl(context) + ERROR_LOG_PATH + Uri.encode(key);
    }

    /** Multipart upload of a log file under the company's log key, with its level. */
    public static String getLogFileUrl(Context context, String key, String level) {
        return getBaseUrl(context) + LOG_FILE_PATH + Uri.encode(key) + "?level=" + Uri.encode(level);
    }
}
