/*
 * Throttles progress updates: setProgress forwards to progress only if more than 500 ms have
 * passed, except 0 and 100, which always pass.
 */
package app.callback;

public abstract class ThrottledProgressCallback<T> implements ProgressCallback<T> {
  private static final int THRESHOLD = 500; // ms
  private long lastTime = 0;

  public synchronized void setProgress(int percentage) {
    long now = System.currentTimeMillis();
    if (now - lastTime > THRESHOLD || percentage == 0 || percentage == 100) {
      progress(percentage);
      lastTime = now;
    }
  }
}
