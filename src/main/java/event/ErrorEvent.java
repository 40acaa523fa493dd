package event;

/**
 * An error for the page: the message goes to the page's JS function named by callback.
 */
public class ErrorEvent {
    public final String message;
    public final String callback;

    public ErrorEvent(String message, String callback) {
        this.message = message;
        this.callback = callback;
    }
}
