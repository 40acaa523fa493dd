package app.util3;

import java.util.concurrent.CountDownLatch;

/**
 * A one-shot gate: awaitValue blocks until another thread calls signal. Created unlocked, it
 * never blocks.
 */
public class BlockingValue {
    private final CountDownLatch latch;

    public BlockingValue(boolean locked) {
        latch = new CountDownLatch(locked ? 1 : 0);
    }

    public void signal() {
        latch.countDown();
    }

    public void awaitValue() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
