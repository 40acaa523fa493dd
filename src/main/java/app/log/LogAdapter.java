package app.log;

/**
 * A listener of Logger: decides per level and tag whether it takes an entry, and writes it.
 */
public interface LogAdapter {
    boolean isLoggable(int level, String tag);

    void log(int level, String tag, String message);
}
