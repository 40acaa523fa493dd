package app.webview;

/**
 * A web chrome client that decides which console lines of the page are left out of the log.
 */
public interface MessageHandler {
    boolean filterConsoleMessage(String message);
}
