/*
 * Wraps PreferenceUtils in a singleton, with one key string per setting. Setters write through
 * immediately. setCompanyCode also updates AppInfo.instance, and the download and environment URL
 * setters also feed NewWindowBar. A few getters adjust the stored value: getTimeout applies a
 * lower bound, getWebcore supplies a default, and shouldCheckUpdate updates its own timestamp.
 */
package app.settings;

import android.content.Context;

import java.util.Set;

import appinfo.AppInfo;

import app.model.Defaults;

import app.util2.PreferenceUtils;

import app.webview.NewWindowBar;

public class SettingsStore {
  public static SettingsStore instance;
  public final Context appContext;

  public SettingsStore(Context context) {
    appContext = context.getApplicationContext();
  }

  /**
   * This is not synchronized. Only the application context of the first caller is kept.
   */
  public static SettingsStore getInstance(Context context) {
    if (instance == null) {
      instance = new SettingsStore(context);
    }
    return instance;
  }

  /**
   * Stores an absolute deadline, not a duration. For example, a duration of 60000 at time
   * 1,000,000 ms stores 1,060,000.
   */
  public void setStopLogTime(long stopLogLast) {
    final long stopTimestamp = System.currentTimeMillis();
    final long value = stopTimestamp + stopLogLast;
    PreferenceUtils.putLong2(appContext, "stopLogTime", value);
  }

  public void setTimeout(int timeout) {
    PreferenceUtils.putInt2(appContext, "Timeout", timeout);
  }

  public final void setVerifyAdd(String verifyAdd) {
    PreferenceUtils.putString2(appContext, "VerifyAdd", verifyAdd);
  }

  public void setWebcore(int webCoreIndex) {
    PreferenceUtils.putInt2(appContext, "webcore", webCoreIndex);
  }

  public void clearAll() {
    PreferenceUtils.clearAll(appContext);
  }

  public String getCompanyCode() {
    return PreferenceUtils.getString2(appContext, "CompanyCode");
  }

  public String getCompanyCodeResult() {
    return PreferenceUtils.getString2(appContext, "CompanyCodeResult");
  }

  public String getDownloadAddress() {
    return PreferenceUtils.getString2(appContext, "downloadAddress");
  }

  public String getEnvUrl() {
    return PreferenceUtils.getString2(appContext, "EnvUrl");
  }

  public String getLogKey() {
    return PreferenceUtils.getString2(appContext, "logKey");
  }

  public int getLogLevel() {
    return PreferenceUtils.getInt2(appContext, "logLevel");
  }

  public int getPageVersion() {
    return PreferenceUtils.getInt2(appContext, "PageVersion");
  }

  public long getStopLogTime() {
    return PreferenceUtils.getLong2(appContext, "stopLogTime");
  }

  /**
   * The stored value is bounded below by Defaults.connectTimeout, so any smaller stored value
   * returns that default instead.
   */
  public int getTimeout() {
    int timeout = PreferenceUtils.getInt2(appContext, "Timeout");
    if (timeout < Defaults.connectTimeout) {
      return Defaults.connectTimeout;
    } else {
      return timeout;
    }
  }

  /**
   * The key is checked first, so 1 is returned only when nothing is stored. A stored value,
   * including 0, is returned as is.
   */
  public int getWebcore() {
    if (PreferenceUtils.hasKey(appContext, "webcore")) {
      return PreferenceUtils.getInt2(appContext, "webcore");
    }
    return 1;
  }

  public boolean isAlreadyInstall() {
    return PreferenceUtils.getBoolean2(appContext, "AlreadyInstall");
  }

  /**
   * Returns true when more than 86,400,000 ms have passed since the stored time, and records the
   * current time as it does. A true result is therefore used up: the next call within 24 hours
   * returns false.
   */
  public boolean shouldCheckUpdate() {
    long old = PreferenceUtils.getLong2(appContext, "checkUpdateTime");
    long curTime = System.currentTimeMillis();
    long diff = curTime - old;
    // 86,400,000 fits in int, so the int product does not overflow before widening.
    long _24Hours = 60 * 60 * 1000 * 24;
    if (diff > _24Hours) {
      PreferenceUtils.putLong2(appContext, "checkUpdateTime", curTime);
      return true;
    }
    return false;
  }

  public void clearStopLogTime() {
    PreferenceUtils.remove2(appContext, "stopLogTime");
  }

  public void setAlreadyInstall(boolean alreadyInstall) {
    PreferenceUtils.putBoolean2(appContext, "AlreadyInstall", alreadyInstall);
  }

  /**
   * Restarts the 24-hour window without checking it.
   */
  public void saveUpdateCheckTime() {
    long curTime = System.currentTimeMillis();
    PreferenceUtils.putLong2(appContext, "checkUpdateTime", curTime);
  }

  public void setCompanyCode(String code) {
    PreferenceUtils.putString2(appContext, "CompanyCode", code);
    // AppInfo.instance must already exist, or this line throws NullPointerException after the
    // preference is written.
    AppInfo.instance.companyCode = code;
  }

  public void setCompanyCodeResult(String result) {
    PreferenceUtils.putString2(appContext, "CompanyCodeResult", result);
  }

  /**
   * Each setter writes its own key in turn, so a failure midway leaves the earlier keys saved. The
   * company code, download address and URL set also reach AppInfo and NewWindowBar.
   */
  public void saveConfig(String companyCode, String envUrl, String downloadUrl, String verifyAdd,
      String logKey, Set<String> envUrls) {
    setEnvUrl(envUrl);
    setLogKey(logKey);
    setCompanyCode(companyCode);
    setVerifyAdd(verifyAdd);
    setDownloadAddress(downloadUrl);
    setEnvUrls(envUrls);
  }

  public void setDownloadAddress(String downloadAddress) {
    PreferenceUtils.putString2(appContext, "downloadAddress", downloadAddress);
    NewWindowBar.addUrl(downloadAddress);
  }

  public final void setEnvUrl(String url) {
    PreferenceUtils.putString2(appContext, "EnvUrl", url);
  }

  public void setEnvUrls(Set<String> envUrls) {
    PreferenceUtils.putStringSet2(appContext, "EnvUrls", envUrls);
    NewWindowBar.loadUrls(envUrls);
  }

  public final void setLogKey(String logKey) {
    PreferenceUtils.putString2(appContext, "logKey", logKey);
  }

  public void setLogLevel(int level) {
    PreferenceUtils.putInt2(appContext, "logLevel", level);
  }

  public void setPageVersion(int version) {
    PreferenceUtils.putInt2(appContext, "PageVersion", version);
  }
}
