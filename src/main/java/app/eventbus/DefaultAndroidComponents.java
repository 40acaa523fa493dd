/*
 * Supplies main-thread support to the event bus: posters that deliver on the Android main Looper,
 * and a check of whether the caller runs on that Looper.
 */
package app.eventbus;

import android.os.Looper;

import app.bus.EventBus;
import app.bus.MainThreadPoster;
import app.bus.Poster;
import app.bus.ThreadSupport;

public class DefaultAndroidComponents implements ThreadSupport {
	@Override
	public Poster createPoster(EventBus eventBus) {
		return new MainThreadPoster(eventBus, Looper.getMainLooper(), 10);
	}

	@Override
	public boolean isMainThread() {
		// A thread without a Looper gets null from myLooper, so it does not count as the main
		// thread.
		return Looper.getMainLooper() == Looper.myLooper();
	}
}
