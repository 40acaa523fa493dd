/*
 * Formats messages, attaches stack traces and fans each result out to the registered LogAdapter
 * listeners that accept its level and tag. Adding listeners and emitting both lock this object, so
 * the list cannot change during a dispatch.
 */
package app.log;

import java.util.ArrayList;
import java.util.List;

public class LogDispatcher implements LogDelegate {
    /**
     * A tag stored here for the current thread is consumed by the next write on that thread.
     */
    public final ThreadLocal<String> tagHolder = new ThreadLocal<>();
    public final List<LogAdapter> listeners = new ArrayList<>();

    @Override
    public synchronized void addListener(LogAdapter listener) {
        listeners.add(LogHelper.requireNonNull(listener));
    }

    @Override
    public void log(String message, Object... args) {
        write(4, null, message, args);
    }

    public final String format(String message, Object... args) {
        // Without arguments the message is used as is, so a literal % is kept and not parsed; with
        // arguments it goes through String.format.
        return (args == null || args.length == 0) ? message : String.format(message, args);
    }

    public final String takeTag() {
        String res = tagHolder.get();
        if (res != null) {
            tagHolder.remove();
            return res;
        }
        return null;
    }

    public synchronized void emit(int level, String tag, String message, Throwable tr) {
        // With both, e.g. "upload" and an exception, the result is "upload : " plus the trace
        // text, which may be empty.
        if (tr != null && message != null) {
            message = message + " : " + LogHelper.stackTraceToString(tr);
        }
        if (tr != null && message == null) {
            message = LogHelper.stackTraceToString(tr);
        }
        if (LogHelper.isEmpty(message)) {
            message = "Empty/NULL log message";
        }

        for (LogAdapter listener : listeners) {
            if (listener.isLoggable(level, tag)) {
                listener.log(level, tag, message);
            }
        }
    }

    public final synchronized void write(int priority, Throwable tr, String message, Object... args) {
        LogHelper.requireNonNull(message);
        String tag = takeTag();
        message = format(message, args);
        emit(priority, tag, message, tr);
    }
}
