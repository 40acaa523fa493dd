/*
 * Decodes camera preview frames and hands the first decoded text to a listener on the main thread.
 * Each frame arrives through a one-shot preview callback and is passed to ZbarManager whole, at
 * the preview size. When nothing is found, the method waits 10 ms and asks for one more frame,
 * which keeps decoding going frame by frame. setFormats rebuilds the ImageScanner so only the
 * chosen symbologies are enabled.
 */
package com.tool.zbar.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import model.BarcodeFormat2;
import model.ScanResult;
import scanner.CameraHolder;

import com.zbar.lib.ZbarManager;

import java.util.Collection;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

/**zbar扫码view*/
public class ZBarScannerView extends BarcodeScannerView {

    static {
        // Runs once, when the class is first initialized, before any instance is created.
        System.loadLibrary("iconv");
    }

    public ImageScanner scanner;
    public final ResultListener listener;
    /**
     * Null means every format, as getFormats returns ALL_FORMATS then.
     */
    public List<BarcodeFormat2> formats;

    public interface ResultListener {
        void onResult(ScanResult result);
    }

    public ZBarScannerView(Context context, ViewFinderView viewFinderView, ResultListener resultHandler) {
        super(context, viewFinderView);
        listener = resultHandler;
        initScanner();
    }

    private void dispatchResult(ScanResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public Collection<BarcodeFormat2> getFormats() {
        return formats == null ? BarcodeFormat2.ALL_FORMATS : formats;
    }

    /**请求返回一帧图像*/
    public void getOneMoreFrame() {
        CameraHolder holder = cameraHolder;
        if (holder != null) {
            // A one-shot callback delivers only the next frame to onPreviewFrame, so each frame
            // must be asked for again; without a camera holder nothing is requested.
            holder.camera.setOneShotPreviewCallback(this);
        }
    }

    public final void postResult(final ScanResult result, int method) {
        // Posting to the main looper means the listener always runs on the UI thread, whatever
        // thread delivered the frame.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> dispatchResult(result));
    }

    public void initScanner() {
        scanner = new ImageScanner();
        // Scans every third pixel row and column.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);

        // Symbol id 0 turns every symbology off first, so only those from getFormats end up
        // enabled.
        scanner.setConfig(0, Config.ENABLE, 0);
        for (BarcodeFormat2 format : getFormats()) {
            scanner.setConfig(format.getId(), Config.ENABLE, 1);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Without a listener the frame is dropped and no further frame is requested.
        if (listener != null) {
            ScanResult rawResult = new ScanResult();
            try {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                int previewWidth = size.width;
                int previewHeight = size.height;
                Rect rect = getFramingRectInPreview(previewWidth, previewHeight);
                int width = rect.width();
                int height = rect.height();
                int method = 2;
                int dataWidth = width * 2;
                int dataHeight = height * 2;

                if (rawResult.getContents() == null) {
                    String symbolStr = new ZbarManager().decode(data, previewWidth, previewHeight,
                            false, 0, 0, 0, 0);
                    if (symbolStr != null) {
                        rawResult.setContents(symbolStr);
                    }
                } else {
                    method = 0;
                }

                if(rawResult.getContents() != null) {
                    postResult(rawResult, method);
                } else {
                    // If sleeping or decoding throws, the exception is printed and no new frame is
                    // requested, so scanning stops until getOneMoreFrame is called again.
                    Thread.sleep(10);
                    getOneMoreFrame();
                }
            } catch (RuntimeException | InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setFormats(List<BarcodeFormat2> formats) {
        this.formats = formats;
        // The scanner is rebuilt, so the new format list takes effect right away.
        initScanner();
    }

}
