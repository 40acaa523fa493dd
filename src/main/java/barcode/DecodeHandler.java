package barcode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.client.android.BaseCaptureActivity;
import com.google.zxing.client.android.R;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import scan.decode.ScanHandler;

/**
 * Runs a scan on the main thread: starts the preview and a decode thread, asks the camera for one
 * frame at a time and sends it to the decode thread, hands each code found to the activity and
 * asks for the next frame when a frame held none. Pictures to decode are passed on to the decode
 * thread as well.
 */
public final class DecodeHandler extends Handler {
    private enum State { PREVIEW, SUCCESS, DONE }

    private final BaseCaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private State state;

    public DecodeHandler(BaseCaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                         Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new DecodeThread(activity, hints);
        decodeThread.start();
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, null, 0f);
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        } else if (message.what == R.id.decode_bitmap) {
            Message.obtain(decodeThread.getHandler(), R.id.decode_bitmap, message.obj).sendToTarget();
        }
    }

    /** Stops the preview and the decode thread; results still queued are dropped. */
    public void quit() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            activity.drawViewfinder();
        }
    }

    /** The thread whose looper runs the decoding ScanHandler. */
    private static final class DecodeThread extends Thread {
        private final BaseCaptureActivity activity;
        private final Map<DecodeHintType, Object> hints;
        private final CountDownLatch ready = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(BaseCaptureActivity activity, Map<DecodeHintType, Object> hints) {
            this.activity = activity;
            this.hints = hints;
        }

        Handler getHandler() {
            try {
                ready.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            handler = new ScanHandler(activity, hints);
            ready.countDown();
            Looper.loop();
        }
    }
}
