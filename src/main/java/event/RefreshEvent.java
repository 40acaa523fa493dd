package event;

/**
 * Asks the web page to refresh.
 */
public class RefreshEvent {
}
