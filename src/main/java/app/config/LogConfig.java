package app.config;

/**
 * Settings of the log monitor the page switches on.
 */
public class LogConfig {
    /** The console flag passed to LogUtil.initWithFlags: errors also go to the system log. */
    public static final boolean LOG_DIR = true;
}
