/*
 * An AtomicReference that holds its own gathered error and hands both operations to
 * ExceptionHelper, so callers need no separate field.
 */
package rx.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class TerminalError extends AtomicReference<Throwable> {
    private static final long serialVersionUID = 3949248817947090603L;

    public boolean addThrowable(Throwable exception) {
        return ExceptionHelper.addThrowable(this, exception);
    }

    public Throwable terminate() {
        return ExceptionHelper.terminate(this);
    }
}
