/*
 * Accumulates byte counts and reports a bytes-per-second rate to the listener about once a second.
 */
package app.transfer;

public class SpeedMeter {

    public long startTime;
    public long byteCount;
    public ProgressListener listener;

    public SpeedMeter(ProgressListener listener) {
        this.startTime = System.currentTimeMillis();
        this.listener = listener;
    }

    public synchronized void addBytes(long bytes) {
        byteCount += bytes;

        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - startTime;

        if (elapsedTime >= 1000) {
            // For example, 5000 bytes over 2500 ms gives 5000 / 2.5 = 2000.
            int speed = (int) (byteCount / (elapsedTime / 1000f));
            listener.onNewBitrate(speed);

            startTime = System.currentTimeMillis();
            byteCount = 0;
        }
    }
}
