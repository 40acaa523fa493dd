/*
 * Accepts every level and tag and passes each line unchanged to the LogStrategy given at
 * construction, which must not be null.
 */
package app.log;

public class LogForwarder implements LogAdapter {
    public final LogStrategy delegate;

    public LogForwarder(LogStrategy logger) {
        this.delegate = LogHelper.requireNonNull(logger);
    }

    @Override
    public boolean isLoggable(int level, String tag) {
        return true;
    }

    @Override
    public void log(int level, String tag, String message) {
        delegate.log(level, tag, message);
    }
}
