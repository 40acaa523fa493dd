/*
 * Static front end that forwards listener registration and logging to a replaceable LogDelegate,
 * by default a LogDispatcher.
 */
package app.log;

public final class Logger {
    public static LogDelegate delegate = new LogDispatcher();

    public static void addListener(LogAdapter listener) {
        delegate.addListener(LogHelper.requireNonNull(listener));
    }

    public static void log(String message, Object... args) {
        delegate.log(message, args);
    }

}
