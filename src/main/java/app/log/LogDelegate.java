/*
 * Contract for a logger that holds listeners and logs printf-style messages.
 */
package app.log;

public interface LogDelegate {
    void addListener(LogAdapter listener);

    void log(String message, Object... args);

}
