/*
 * Rate-limits an action with an absolute deadline in epoch milliseconds. blockFor tests the
 * deadline and restarts it as one atomic step, while startTimer sets it unconditionally.
 */
package app.util3;

public class Cooldown {
    public long expiresAt = 0;

    public synchronized boolean blockFor(long ms) {
        long now = System.currentTimeMillis();
        if (now > expiresAt) {
            expiresAt = now + ms;
            return false;
        } else {
            return true;
        }
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expiresAt;
    }

    public void startTimer(long ms) {
        expiresAt = System.currentTimeMillis() + ms;
    }

}
