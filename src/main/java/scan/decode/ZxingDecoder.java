/*
 * Wraps ZXing decoding for camera frames and for bitmaps loaded from files, returning null instead
 * of throwing when nothing is found. The camera path can zoom in when a code looks small. It then
 * parks the result in a DecodeState and starts the throttle, and ScanHandler reads that result on
 * the next allowed frame. The reader is reset after each attempt so state from one decode does not
 * carry into the next.
 */
package scan.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraConfigurationUtils;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import app.util2.LogUtil;

import app.util3.Cooldown;

public class ZxingDecoder {

  public static final String TAG = "c";

  public static int[] getPixels(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    return pixels;
  }

  public static Result decodeFromCamera(MultiFormatReader zxingReader, CameraManager cameraManager, Cooldown throttle,
                                 byte[] data, int width, int height, Rect rect, DecodeState state) {
    Result rawResult = null;
    // A portrait frame's luminance plane is rotated 90 degrees clockwise. With width 2 and height
    // 3, source index 5 (row 1, column 2) lands at index 4 (row 2, column 0). Bytes beyond
    // width*height stay zero in the copy.
    if (width < height) {
      byte[] rotatedData = new byte[data.length];
      for (int y = 0; y < width; y++) {
        for (int x = 0; x < height; x++) {
          rotatedData[x * width + width - y - 1] = data[y * height + x];
        }
      }
      data = rotatedData;
    }

    PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
    if (source != null) {
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
      try {
        rawResult = zxingReader.decodeWithState(bitmap);

        if (rawResult != null) {
          LogUtil.info(TAG, "decode by zxing 1 " + rawResult.getText());
          ResultPoint[] resultPoints = rawResult.getResultPoints();
          int rectWidth = rect.width();
          float maxX = 0;
          float minX = Float.MAX_VALUE;
          for (ResultPoint point : resultPoints) {
            minX = Math.min(point.getX(), minX);
            maxX = Math.max(point.getX(), maxX);
          }
          // Fraction of the framing rect's width spanned by the result points; for example, points
          // at x 100 and 300 in a rect 600 wide give 0.33, which is under 0.4, so a zoom is tried.
          float ratio = (maxX - minX) / rectWidth;
          // The result is held back only when upZoom succeeds; otherwise it is returned right
          // away.
          if (ratio < 0.4F && CameraConfigurationUtils.upZoom(cameraManager.getCamera())) {
            // Keep the result for the next frame after zooming in; report nothing now.
            throttle.startTimer(500);
            state.result = rawResult;
            state.zoomRetry = true;
            rawResult = null;
          }
        }
      } catch (ReaderException ignored) {
      } finally {
        zxingReader.reset();
      }
    }
    return rawResult;
  }

  /**
   * Tries the bitmap as it is, then once more with a fresh binarizer over the same source, then
   * rotated counter-clockwise when rotation is supported.
   */
  public static Result decodeBitmap(MultiFormatReader zxingReader, Bitmap bitmap) {
    int[] pixels = getPixels(bitmap);
    RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
    BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
    Result zxingResult = null;
    try {
      zxingResult = zxingReader.decodeWithState(bitmap1);
    } catch (ReaderException ignored) {
      bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
      try {
        zxingResult = zxingReader.decodeWithState(bitmap1);
      } catch (NotFoundException e) {
        e.printStackTrace();
      }
    } finally {
      zxingReader.reset();
    }

    // bitmap1 is the rebuilt one when the first try failed.
    if (zxingResult == null && bitmap1.isRotateSupported()) {
      // Try again with rotation.
      BinaryBitmap bitmap2 = bitmap1.rotateCounterClockwise();
      try {
        zxingResult = zxingReader.decodeWithState(bitmap2);
      } catch (NotFoundException ignored) {
      } finally {
        zxingReader.reset();
      }
    }
    return zxingResult;
  }

  /**
   * Shared by ScanHandler and decodeFromCamera: result holds a decode deferred by a zoom, and
   * zoomRetry marks that a zoom was started on the current frame.
   */
  public static class DecodeState {

    public Result result = null;
    public boolean zoomRetry = false;

  }

}
