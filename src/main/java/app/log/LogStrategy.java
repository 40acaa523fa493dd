package app.log;

/**
 * Where and how a log entry is written.
 */
public interface LogStrategy {
    void log(int level, String tag, String message);
}
