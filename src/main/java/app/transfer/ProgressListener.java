package app.transfer;

/**
 * Connection callbacks of a stream or recording. onNewBitrate receives the bytes-per-second figure
 * computed by SpeedMeter.
 */
public interface ProgressListener {

    void onConnectionSuccess();

    void onConnectionFailed(String reason);

    void onNewBitrate(long bitrate);

    void onDisconnect();

    void onAuthError();

    void onAuthSuccess();
}
