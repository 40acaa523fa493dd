/*
 * Records any uncaught exception as a text report, saves it and passes the crash on, then shows
 * the saved report once on a later launch. Constructing the handler installs it for the whole
 * process while keeping the previous default handler, so uncaughtException can chain to it. The
 * report is stored under the preference key "UncaughtException", which showCrashReport reads,
 * shows in a dialog and then clears.
 */
package app.crash;

import dialog.DialogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util2.LogUtil;
import app.util2.PreferenceUtils;

import app.util3.StringUtil;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Created lazily by getInstance; creating it is what installs the handler.
   */
  public static volatile CrashHandler sInstance;

  public final Thread.UncaughtExceptionHandler defaultHandler;
  public final Context appContext;

  public CrashHandler(Context context) {
    appContext = context.getApplicationContext();
    // Read before the next line replaces it, so this holds the handler that was active earlier
    // (possibly null), not this object.
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  /**
   * The first call both creates and installs the handler; later calls return the same object and
   * ignore their context.
   */
  public static CrashHandler getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new CrashHandler(context);
    }

    return sInstance;
  }

  public static void showCrashReport(Activity activity) {
    String uncaughtExceptionReport =
        PreferenceUtils.getString2(activity, "UncaughtException");

    if (!TextUtils.isEmpty(uncaughtExceptionReport)) {
      DialogUtil.showDialog(activity,
          "崩溃信息", uncaughtExceptionReport, null);
      // Clearing the stored report after showing it makes each crash report appear at most once.
      PreferenceUtils.putString2(activity, "UncaughtException", null);
    }
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String crashTime = dateFormat.format(new Date());

    PackageInfo packageInfo = null;
    PackageManager packageManager = appContext.getPackageManager();
    String versionName = null;
    int versionCode = 0;
    // If the package lookup fails, the report prints VersionName null and VersionCode 0.
    try {
      packageInfo = packageManager.getPackageInfo(
          appContext.getPackageName(),
          PackageManager.GET_UNINSTALLED_PACKAGES
      );

      versionCode = packageInfo.versionCode;
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    StringBuilder exceptionBuilder = new StringBuilder();
    StringUtil.appendLine(exceptionBuilder, "**************************************************");
    StringUtil.appendLine(exceptionBuilder, "Manufacturer: " + Build.MANUFACTURER +
                                     ", Model: " + Build.MODEL +
                                     ", API " + Build.VERSION.SDK_INT);
    StringUtil.appendLine(exceptionBuilder, "PackageName: " + appContext.getPackageName());
    StringUtil.appendLine(exceptionBuilder, "VersionName: " + versionName + ", VersionCode: " + versionCode);
    StringUtil.appendLine(exceptionBuilder, crashTime);
    StringUtil.appendLine(exceptionBuilder, LogUtil.stackTraceToString(throwable));
    StringUtil.appendLine(exceptionBuilder, "**************************************************");

    String exception = exceptionBuilder.toString();
    LogUtil.fatal("UncaughtException", exception);
    // Saved so showCrashReport can show it after the process restarts.
    PreferenceUtils.putString2(appContext, "UncaughtException", exception);

    // Looks up an optional WebView class by name and calls its static
    // getCrashExtraMessage(Context); if the class or method is absent, the failure is printed and
    // the saved report is unaffected.
    try {
      Class<?> cls = Class.forName("com.tencent.smtt.sdk.WebView");
      Method getCrashExtraMessage = cls.getMethod("getCrashExtraMessage", Context.class);
      Object result = getCrashExtraMessage.invoke(null, appContext);

      if (result != null && result instanceof String) {
        LogUtil.fatal("UncaughtException", (String) result);
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }

    try {
      Thread.sleep(200);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    // Chaining to the earlier handler keeps the platform's normal crash behaviour; with none, the
    // process is killed directly so it does not keep running after the crash.
    if (defaultHandler != null) {
      defaultHandler.uncaughtException(thread, throwable);
    } else {
      Process.killProcess(Process.myPid());
    }
  }

}
