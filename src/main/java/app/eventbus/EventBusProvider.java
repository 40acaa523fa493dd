/*
 * Holds one process-wide provider, created once during class initialization, that pairs an
 * EventConfig with a ThreadSupport.
 */
package app.eventbus;

import app.bus.EventConfig;
import app.bus.ThreadSupport;

public abstract class EventBusProvider {

	public static final EventBusProvider instance;

	static {
		// Stays null when no main Looper exists or reflective construction fails, so callers
		// should check isAvailable before use.
		instance = AndroidSupport.isMainLooperAvailable() ?
				AndroidSupport.createAndroidComponents() : null;
	}

	public static boolean isAvailable() {
		return instance != null;
	}

	public static EventBusProvider getInstance() {
		return instance;
	}

	public final EventConfig config;
	public final ThreadSupport threadSupport;

	public EventBusProvider(EventConfig config, ThreadSupport threadSupport) {
		this.config = config;
		this.threadSupport = threadSupport;
	}
}
