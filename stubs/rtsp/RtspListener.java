// Stand-in for the RTSP connection callbacks of a streaming library that no registry here serves.
package rtsp;

public interface RtspListener {
    void onConnectionSuccess();

    void onConnectionFailed(String reason);

    void onNewBitrate(long bitrate);

    void onDisconnect();

    void onAuthError();

    void onAuthSuccess();
}
