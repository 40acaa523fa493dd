package rx.internal;

import g9.e_2;

import java.io.Serializable;

/**
 * Encodes observer events as plain objects. A value is stored as itself, completion as COMPLETE,
 * and errors and disposables in the wrapper classes below.
 */
public enum NotificationLite {
    /**
     * Indicates a Observer has completed by a terminal event.
     */
    COMPLETE;

    /**
     * Returns a {@code COMPLETE} Object instance for a normal completion notification event.
     */
    public static Object complete() {
        return COMPLETE;
    }

    /**
     * Returns a {@link ErrorNotification} instance wrapping the supplied {@code Throwable} error.
     */
    public static Object error(Throwable e) {
        return new ErrorNotification(e);
    }

    /**
     * Returns the supplied {@code T} value instance as-is.
     */
    public static <T> Object next(T value) {
        // Values are stored unwrapped, so a value that is itself COMPLETE or a wrapper instance is
        // read back as that event.
        return value;
    }

    /**
     * Dispatches the notification to the matching observer method.
     * @return true if the notification was a terminal event
     */
    public static <T> boolean accept(Object nl, e_2<? super T> observer) {
        // COMPLETE is matched by identity and checked first, then the wrappers, and anything else
        // goes to observer.e. Only completion and error return true.
        if (nl == COMPLETE) {
            observer.a();
            return true;
        }
        if (nl instanceof ErrorNotification) {
            observer.onError(((ErrorNotification)nl).throwable);
            return true;
        }
        // A Disposable goes to observer.c and does not end iteration.
        if (nl instanceof Disposable) {
            observer.c(((Disposable)nl).disposable);
        } else {
            @SuppressWarnings("unchecked")
            T value = (T)nl;
            observer.e(value);
        }
        return false;
    }

    /**
     * Represents an error notification event type that wraps a {@code Throwable} instance.
     */
    public static final class ErrorNotification implements Serializable {
        private static final long serialVersionUID = -8759979445933046293L;
        public final Throwable throwable;

        public ErrorNotification(Throwable throwable) {
            this.throwable = throwable;
        }

        /**
         * Two ErrorNotifications are equal when l9.b_2.a accepts their throwables.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ErrorNotification) {
                ErrorNotification n = (ErrorNotification) o;
                return l9.b_2.a(throwable, n.throwable);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Throws NullPointerException when the wrapped throwable is null.
            return throwable.hashCode();
        }

        @Override
        public String toString() {
            return "NotificationLite.Error[" + throwable + "]";
        }
    }

    /**
     * Represents a disposable notification event type that wraps a disposable instance.
     */
    public static final class Disposable implements Serializable {
        private static final long serialVersionUID = -7482590109178395495L;

        /**
         * No constructor takes this value, so it is assigned directly on the instance.
         */
        public h9.a_2 disposable;

        @Override
        public String toString() {
            return "NotificationLite.Disposable[" + disposable + "]";
        }
    }


    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }
}
