package event;

/**
 * EventBus event for the debug log panel. type: 0 disables and hides the log, 1 enables and
 * shows it, 2 collapses the content pane, 3 hides the whole log view.
 */
public class LogEvent {
    public final int type;

    public LogEvent(int type) {
        this.type = type;
    }

    /** true shows the log (type 1), false hides it (type 0). */
    public LogEvent(boolean enable) {
        this(enable ? 1 : 0);
    }
}
