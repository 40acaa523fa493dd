package event;

/**
 * Asks the web page to go back to its home tab.
 */
public class BackHomeEvent {
}
