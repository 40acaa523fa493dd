package app.transfer;

/**
 * Transfer callbacks. onSpeed receives the bytes-per-second figure computed by SpeedMeter.
 */
public interface ProgressListener {

    void onSpeed(long speed);

    void onMessage(String message);

    void onStart();

    void onFinish();

    void onCancel();

    void onRetry();
}
