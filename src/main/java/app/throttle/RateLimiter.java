package app.throttle;

/**
 * Stores the last-reset time in ms; the interval is 33 ms until resetRate is called.
 */
public class RateLimiter {
  public long startTime = System.currentTimeMillis();
  public long intervalMs = 33;
  public long tokens = intervalMs;

  // Returns false and moves the next slot forward once the elapsed time has passed it; true otherwise.
  public boolean tryAcquire() {
    final long currentTime = System.currentTimeMillis();
    long curSize = currentTime - startTime;
    if (tokens < curSize) {
      tokens += intervalMs;
      return false;
    }
    return true;
  }

  public void resetRate(int permitsPerSecond) {
    startTime = System.currentTimeMillis();
    // Integer division, so 30 per second gives 33 ms; 0 throws ArithmeticException, and above 1000
    // gives 0.
    intervalMs = 1000 / permitsPerSecond;
    tokens = intervalMs;
  }
}
