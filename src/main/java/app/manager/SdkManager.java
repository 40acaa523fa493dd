/*
 * Builds a singleton that registers one LogForwarder with Logger. The forwarder's config turns
 * console output off and uses debug level and tag "test".
 */
package app.manager;

import android.util.Log;

import app.log.LogConfig;
import app.log.LogForwarder;
import app.log.Logger;

public class SdkManager {

  public static volatile SdkManager instance;

  public SdkManager(boolean enable) {
    LogConfig config =
        LogConfig.builder()
            .setConsoleEnabled(false)
            .setLevel(Log.DEBUG)
            .setTag("test")
            .build();
    LogForwarder listener = new LogForwarder(config) {
      @Override
      public boolean isLoggable(int level, String tag) {
        // This ignores level and tag: every message is forwarded only when the constructor flag
        // was true.
        return enable;
      }
    };
    Logger.addListener(listener);
  }

  /**
   * The flag from the first call decides for the whole process. Later flags have no effect.
   */
  public static synchronized SdkManager getInstance(boolean debug) {
    if (instance == null) {
      instance = new SdkManager(debug);
    }
    return instance;
  }
}
