/*
 * Static helpers that gather errors in an AtomicReference until the TERMINATED sentinel is swapped
 * in, after which no further errors are stored.
 */
package rx.internal;

import i9.a_2;

import java.util.concurrent.atomic.AtomicReference;

public final class ExceptionHelper {
    /**
     * A singleton instance of a Throwable indicating a terminal state for exceptions, don't leak this!
     */
    public static final Throwable TERMINATED = new TerminatedException();
    /**
     * A lock-free retry loop reads the current value, builds the replacement (the new exception
     * alone when the field is null, otherwise a_2 built from the old and the new), and retries if
     * another thread changed the field in between. It returns false once the field holds
     * TERMINATED, and the exception is then not stored.
     */
    public static <T> boolean addThrowable(AtomicReference<Throwable> field, Throwable exception) {
        for (;;) {
            Throwable current = field.get();
            if (current == TERMINATED) {
                return false;
            }
            Throwable update;
            if (current == null) {
                update = exception;
            } else {
                update = new a_2(current, exception);
            }

            if (field.compareAndSet(current, update)) {
                return true;
            }
        }
    }

    /**
     * Returns what the field held before: the gathered error, null if none was added, or
     * TERMINATED if it was already terminated. The first get skips the write in that last case.
     */
    public static <T> Throwable terminate(AtomicReference<Throwable> field) {
        Throwable current = field.get();
        if (current != TERMINATED) {
            current = field.getAndSet(TERMINATED);
        }
        return current;
    }

    public static final class TerminatedException extends Throwable {

        private static final long serialVersionUID = -4649703670690200604L;

        public TerminatedException() {
            super("No further exceptions");
        }

        /**
         * The sentinel is a single shared instance, so skipping stack capture keeps it cheap and
         * avoids a misleading trace.
         */
        @Override
        public Throwable fillInStackTrace() {
            // no stack trace
            return this;
        }
    }

    /**
     * Errors are thrown, never wrapped; a RuntimeException is returned as is for the caller to
     * throw, and any other Throwable is wrapped.
     */
    public static RuntimeException toRuntimeException(Throwable ex) {
        if (ex instanceof Error) {
            throw (Error)ex;
        }
        if (ex instanceof RuntimeException) {
            return (RuntimeException)ex;
        }
        return new RuntimeException(ex);
    }
}
