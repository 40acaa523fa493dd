/*
 * Serializes Observer calls that may come from several threads, so downstream receives them one at
 * a time. The caller that sets emitting calls downstream directly. Calls arriving meanwhile wrap
 * their event with NotificationLite and add it to the a_2 queue under this object's lock, and
 * drainQueue delivers those events after each direct onNext. The volatile done flag, once set by a
 * terminal event, makes later calls return early.
 */
package app.rx;

import g9.Observer;

import h9.Disposable;

import k9.b_2;

import rx.internal.NotificationLite;
import rx.internal.a_2;

import s9.RxJavaPlugins;

public final class SerializedObserver<T> implements Observer<T>, Disposable {
    public final Observer<? super T> downstream;
    public final boolean                delayError;
    public Disposable upstream;
    public boolean emitting;
    public a_2<Object> queue;
    public volatile boolean done;

    public SerializedObserver(Observer<? super T> actual) {
        this(actual, false);
    }

    public SerializedObserver(Observer<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (b_2.g(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        // This check runs without the lock as a fast path; done is checked again under the lock
        // because another thread may terminate in between.
        if (done) {
            return;
        }
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException(
                    "onNext called with null. Null values are generally not allowed in 2.x operators and sources."
            ));
        } else {
            synchronized (this) {
                if (done) {
                    return;
                }
                // Another thread is delivering, so the value is queued for that thread; the queue
                // is created lazily on first need.
                if (emitting) {
                    a_2<Object> q = queue;
                    if (q == null) {
                        q = new a_2<Object>(4);
                        queue = q;
                    }
                    q.b(NotificationLite.next(t));
                    return;
                }
                emitting = true;
            }

            // Runs outside the lock, so downstream code never runs while holding this object's
            // monitor.
            downstream.onNext(t);
            drainQueue();
        }
    }

    // Delivers events queued while another call was emitting
    public void drainQueue() {
        for (; ; ) {
            a_2<Object> q;
            synchronized (this) {
                // Takes the whole batch and nulls the field, so events that arrive during delivery
                // start a fresh queue.
                q = queue;
                if (q == null) {
                    // Emitting is cleared under the lock only when nothing is queued. A racing
                    // caller therefore either queues and gets drained here, or sees emitting false
                    // and emits itself.
                    emitting = false;
                    return;
                }
                queue = null;
            }

            if (q.a(downstream)) {
                return;
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (!done) {
                // While another thread emits, done is set at once and the error is queued. With
                // delayError it goes through q.b, the same call onNext uses; otherwise it goes
                // through q.c.
                if (emitting) {
                    this.done = true;
                    a_2<Object> q = queue;
                    if (q == null) {
                        q = new a_2<Object>(4);
                        queue = q;
                    }
                    Object err = NotificationLite.error(t);
                    if (delayError) {
                        q.b(err);
                    } else {
                        q.c(err);
                    }
                    return;
                }
                done = true;
                emitting = true;
                reportError = false;
            } else {
                // Another thread set done between the unlocked check and taking the lock, so this
                // error goes to RxJavaPlugins.
                reportError = true;
            }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }


        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                a_2<Object> q = queue;
                if (q == null) {
                    q = new a_2<Object>(4);
                    queue = q;
                }
                q.b(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }
}
