/*
 * Decodes barcodes on a looper thread. The capture activity sends camera frames or image paths as
 * messages, and each one is decoded with ZXing first and, when enabled, with ZBar as a fallback.
 * When the activity's handler is non-null, each camera frame gets one reply: decode_succeeded with
 * a Result, or decode_failed. A shared DecodeState and the throttle let ZxingDecoder hold back a
 * result while it zooms in and hand it out on a later frame. A quit message stops further handling
 * and ends the looper.
 */
package scan.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.client.android.BaseCaptureActivity;
import com.google.zxing.client.android.R;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.Map;

import app.util2.BitmapUtil;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

import app.barcode.BarcodeFormats;

import app.util3.Cooldown;

import model.BarcodeFormat2;

public class ScanHandler extends Handler {

    public static final String TAG = ScanHandler.class.getSimpleName();
    public final BaseCaptureActivity activity;
    /**
     * Static, so its value is shared by every instance.
     */
    public static boolean zbarEnabled = false;
    public ImageScanner zbarScanner;
    public boolean running = true;
    public final MultiFormatReader zxingReader;
    public final Cooldown throttle = new Cooldown();
    public ZxingDecoder.DecodeState state = new ZxingDecoder.DecodeState();

    public ScanHandler(BaseCaptureActivity activity, Map<DecodeHintType, Object> zxingHints) {
        // ANDing with isStart can clear the flag but never set it; because the field is static, a
        // cleared flag also applies to instances created later.
        zbarEnabled &= ImageScanner.isStart;
        zxingReader = new MultiFormatReader();
        zxingReader.setHints(zxingHints);
        this.activity = activity;
        initZbar();
    }

    @Override
    public void handleMessage(Message message) {
        // After quit, running stays false, so frames already queued are dropped instead of
        // decoded.
        if (message == null || !running) {
            return;
        }
        if (message.what == R.id.decode) {
            // For decode, obj holds the frame bytes, and arg1 and arg2 hold its width and height.
            decodeFromCamera((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            Looper.myLooper().quit();
        } else if (message.what == R.id.decode_bitmap) {
            decodeImagePath((String) message.obj);
        }
    }

    public final void decodeImagePath(String path) {
        Bitmap bitmap = BitmapUtil.decodeFileAndScale(path, 1024, 1024);
        Result result = null;
        try {
            result = ZxingDecoder.decodeBitmap(zxingReader, bitmap);
            if (result == null && zbarEnabled) {
                result = ZbarDecoder.decodeWithZbar(zbarScanner, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // decode_succeeded is sent even when both decoders fail, so the receiver then gets a null
        // obj.
        Handler handler = activity.getHandler();
        if (handler != null) {
            Message message = Message.obtain(handler, R.id.decode_succeeded, result);
            message.sendToTarget();
        }
    }

    public final void decodeFromCamera(byte[] data, int width, int height) {
        Result result = null;
        // While the throttle has not expired, no decoding happens and the frame is answered with
        // decode_failed.
        if (throttle.isExpired()) {
            // A result held back by ZxingDecoder during a zoom is returned now, once, without
            // decoding this frame.
            Result lastResult = state.result;
            if (lastResult != null) {
                state.result = null;
                result = lastResult;
            }
            // Reset on each decoding round so that only a zoom started during this frame
            // suppresses the ZBar fallback below.
            state.zoomRetry = false;

            CameraManager cameraManager = activity.getCameraManager();
            Rect rect = cameraManager.getFramingRectInPreview();
            // Without a framing rect neither decoder runs and the frame fails.
            if (rect != null) {
                if (result == null) {
                    result = ZxingDecoder.decodeFromCamera(
                        zxingReader, cameraManager, throttle, data, width, height, rect, state
                    );
                }

                // zoom retry, need invalid zbar
                if (!state.zoomRetry && result == null && zbarEnabled && zbarScanner != null) {
                    result = ZbarDecoder.decodeCameraWithZbar(activity, zbarScanner, data, width, height, rect);
                }
            }
        }

        Handler handler = activity.getHandler();
        if (result != null) {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, result);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }

    /**
     * Configures ZBar only when its native side reports it has started, with scan density 3 on
     * both axes. Setting ENABLE 0 for symbol 0 first and then enabling each picker format leaves
     * only those formats switched on.
     */
    public void initZbar() {
        if (!ImageScanner.isStart) {
            return;
        }

        try {
            zbarScanner = new ImageScanner();
            zbarScanner.setConfig(0, Config.X_DENSITY, 3);
            zbarScanner.setConfig(0, Config.Y_DENSITY, 3);
            zbarScanner.setConfig(0, Config.ENABLE, 0);

            for (BarcodeFormat2 format : BarcodeFormats.pickerFormats) {
                zbarScanner.setConfig(format.getZbarConfig(), Config.ENABLE, 1);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            zbarScanner = null;
        }
    }
}
