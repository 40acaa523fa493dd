package app.webview;

/**
 * Leaves console lines without content ("Content: " and nothing after it) out of the log.
 */
public class ConsoleFilterUtil {
    public static boolean filterConsoleMessage(MessageHandler handler, String message) {
        if (message == null) {
            return true;
        }
        int colon = message.indexOf(':');
        return message.substring(colon + 1).trim().isEmpty();
    }
}
