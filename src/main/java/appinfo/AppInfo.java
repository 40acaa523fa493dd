package appinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privevel.blue.whale.core.R;
import com.tool.android.service.RestartAppService;

import app.util2.AppInfoUtil;
import app.util2.PreferenceUtils;
import config.LinkConfig;
import device.DeviceIdUtil;

/**
 * The app's identity and fixed settings: the per-install id, version, debug switch, deep link and
 * cover layout. init fills the values read from the package and the preferences.
 */
public class AppInfo {
    public static final int DB_VERSION = 1;
    public static final String PREF_DEBUG = "debugEnabled";

    public static final AppInfo instance = new AppInfo();
    /** whale://open?url=<web address> opens that address (MainActivity's VIEW filter). */
    public static final LinkConfig linkConfig = new LinkConfig("whale", "open", "");
    public static final Config config = new Config();
    public static final Ui ui = new Ui();
    public static String versionName = "";

    /** The company code in use; SettingsStore keeps it equal to the stored one. */
    public String companyCode;

    public static class Config {
        /** The file id the update check asks the server about. */
        public final String defaultFileId = "android";
    }

    public static class Ui {
        public final int coverLayout = R.layout.layout_cover;
    }

    /** Reads the version name and the stored company code; the application calls it at start. */
    public static void init(Context context) {
        versionName = AppInfoUtil.getVersionName(context);
        instance.companyCode = PreferenceUtils.getString2(context, "CompanyCode");
    }

    /** The stable per-install id that every request and the page URL carry. */
    public static String getUuid(Context context) {
        return DeviceIdUtil.getDeviceId(context, false);
    }

    public static String getDeviceId(Context context) {
        return getUuid(context);
    }

    public static String getVersion(Context context) {
        return AppInfoUtil.getVersionName(context);
    }

    /** Turns the debug mode on from the next start on. */
    public static void enableDebug(Context context) {
        PreferenceUtils.putBoolean2(context, PREF_DEBUG, true);
    }

    public static boolean isDebuggable(Context context) {
        return PreferenceUtils.getBoolean2(context, PREF_DEBUG);
    }

    /** Leaves debug mode and starts the app anew through RestartAppService. */
    public static void restartApp(Activity activity) {
        PreferenceUtils.putBoolean2(activity, PREF_DEBUG, false);
        activity.startService(new Intent(activity, RestartAppService.class));
        activity.finishAffinity();
    }
}
