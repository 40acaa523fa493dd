/*
 * Shows the camera preview on a SurfaceView and drives a repeating autofocus cycle. The preview
 * starts when the surface is created and stops when it is destroyed. startPreview sets the size
 * and focus mode and derives the orientation from the display rotation. It also installs a
 * one-shot preview callback, so each arming delivers a single frame. autoFocus notifies the
 * FocusListener and then focuses; its callback cancels focus and reschedules autoFocus 1500 ms
 * later, and the loop ends once previewing or surfaceReady is false.
 */
package com.tool.zbar.view;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

import scanner.CameraHolder;
import util.ScreenUtil;
import app.util2.LogUtil;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public CameraHolder cameraWrapper;
    public Handler handler = new Handler();
    public Camera.AutoFocusCallback autoFocusCallback;
    public Camera.PreviewCallback previewCallback;
    /**
     * Set by startPreview and cleared by stopPreview; together with surfaceReady it gates
     * autoFocus.
     */
    public boolean previewing = true;
    public boolean surfaceReady = false;
    public FocusListener focusListener;
    /**
     * Largest allowed gap between a preview size's width/height ratio and the view's ratio; 0.3 is
     * set in the constructor.
     */
    public float aspectTolerance;

    public CameraPreview(Context context, CameraHolder camera, Camera.PreviewCallback previewCb, FocusListener listener) {
        super(context);
        this.autoFocusCallback = ((success, camera1) -> {
            onAutoFocusDone(success, camera1);
        });
        this.aspectTolerance = 0.3F;
        this.setCamera(camera, previewCb);
        this.focusListener = listener;
        this.getHolder().addCallback(this);
        // Value 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS.
        this.getHolder().setType(3);
    }

    /**
     * Only stores the references; the new camera and callback are used from the next startPreview.
     */
    public void setCamera(CameraHolder camera, Camera.PreviewCallback previewCb) {
        this.cameraWrapper = camera;
        this.previewCallback = previewCb;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
        this.startPreview();
    }

    /**
     * Size changes are ignored; preview parameters are chosen only in startPreview.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
        this.stopPreview();
    }

    public final void autoFocus() {
        if (this.cameraWrapper != null && this.previewing && this.surfaceReady) {
            try {
                this.focusListener.beforeAutoFocus();
                // A failure is logged and retried 1500 ms later, which keeps the focus loop alive.
                this.cameraWrapper.camera.autoFocus(this.autoFocusCallback);
            } catch (Exception e) {
                e.printStackTrace();
                this.scheduleAutoFocus();
            }

        }
    }

    public final void scheduleAutoFocus() {
        this.handler.postDelayed(new Runnable() {
            public void run() {
                CameraPreview.this.autoFocus();
            }
        }, 1500L);
    }

    private void onAutoFocusDone(boolean success, Camera camera) {
        // The success flag is not checked, so a failed focus is simply cancelled and retried like
        // a successful one.
        camera.cancelAutoFocus();
        this.scheduleAutoFocus();
    }

    public int getDisplayOrientation() {
        if (this.cameraWrapper == null) {
            return 0;
        } else {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // A cameraId of -1 falls back to the info of camera 0.
            if (this.cameraWrapper.cameraId == -1) {
                Camera.getCameraInfo(0, info);
            } else {
                Camera.getCameraInfo(this.cameraWrapper.cameraId, info);
            }

            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            int degrees;
            switch (rotation) {
                case 0:
                    degrees = 0;
                    break;
                case 1:
                    degrees = 90;
                    break;
                case 2:
                    degrees = 180;
                    break;
                case 3:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
            }

            int result;
            if (info.facing == 1) {
                // Front camera example: orientation 270 with rotation 1 (90°) gives (360 - 360 %
                // 360) % 360 = 0.
                result = (360 - (info.orientation + degrees) % 360) % 360;  // compensate the mirror
            } else {
                // Back camera example: orientation 90 with rotation 0 gives (90 - 0 + 360) % 360 =
                // 90.
                result = (info.orientation - degrees + 360) % 360;
            }

            return result;
        }
    }

    public void startPreview() {
        if (this.cameraWrapper != null) {
            try {
                // Set before configuring so that the autoFocus call at the end of this method
                // passes its check.
                this.previewing = true;
                this.configureCamera();
                this.cameraWrapper.camera.setPreviewDisplay(this.getHolder());
                this.cameraWrapper.camera.setDisplayOrientation(this.getDisplayOrientation());
                // One-shot: the callback receives a single frame and has to be armed again for the
                // next one.
                this.cameraWrapper.camera.setOneShotPreviewCallback(this.previewCallback);
                this.cameraWrapper.camera.startPreview();
                // Clears any focus still in progress before autoFocus starts a fresh cycle.
                this.cameraWrapper.camera.cancelAutoFocus();
                this.autoFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void stopPreview() {
        if (this.cameraWrapper != null) {
            try {
                this.previewing = false;
                // After this, surface events no longer reach this view.
                this.getHolder().removeCallback(this);
                this.cameraWrapper.camera.cancelAutoFocus();
                // The callback is cleared before stopping so that no pending frame is delivered
                // afterwards.
                this.cameraWrapper.camera.setOneShotPreviewCallback((Camera.PreviewCallback) null);
                this.cameraWrapper.camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final void configureCamera() {
        if (this.cameraWrapper != null) {
            Camera.Parameters parameters = this.cameraWrapper.camera.getParameters();
            Point optimalSize = this.getOptimalPreviewSize();
            LogUtil.debug("CameraPreview", "setPreviewSize optimalSize: " + optimalSize.toString());
            parameters.setPreviewSize(optimalSize.x, optimalSize.y);
            List<String> supportFocusMode = parameters.getSupportedFocusModes();
            LogUtil.debug("CameraPreview", "supportFocusMode: " + Arrays.toString(supportFocusMode.toArray()));
            //优先使用条码对焦模式
            if (supportFocusMode.contains("barcode")) {
                parameters.setFocusMode("barcode");
            } else {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            try {
                // Rejected parameters are logged, and the preview still starts with the camera's
                // current settings.
                this.cameraWrapper.camera.setParameters(parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }
    }

    private Point getOptimalPreviewSize() {
        if (this.cameraWrapper == null) {
            return null;
        } else {
            int tryWidth = 0;
            int tryHeight = 0;
            List<Camera.Size> supportedPreviewSizes = this.cameraWrapper.camera.getParameters().getSupportedPreviewSizes();
            if (supportedPreviewSizes == null) {
                return null;
            } else {
                StringBuilder s = new StringBuilder();
                for (Camera.Size size : supportedPreviewSizes) {
                    s.append(size.width).append('x').append(size.height).append(' ');
                }

                LogUtil.debug("CameraPreview", "supported preview sizes: " + s);
                if (supportedPreviewSizes.size() > 0) {
                    Point point1 = new Point(supportedPreviewSizes.get(0).width, supportedPreviewSizes.get(0).height);
                    Point point2 = new Point(supportedPreviewSizes.get(supportedPreviewSizes.size() - 1).width, supportedPreviewSizes.get(supportedPreviewSizes.size() - 1).height);
                    // Only the first and last listed sizes are compared, and the wider one wins,
                    // with a tie going to the last. For example, 176x144 and 1920x1080 give
                    // 1920x1080 in either order.
                    return point1.x <= point2.x ? point2 : point1;
                } else {
                    List<Camera.Size> supportedPictureSizes = this.cameraWrapper.camera.getParameters().getSupportedPictureSizes();

                    StringBuilder pictureSizes = new StringBuilder();
                    for (Camera.Size size : supportedPictureSizes) {
                        pictureSizes.append(size.width).append('x').append(size.height).append(' ');
                    }

                    LogUtil.debug("CameraPreview", "supported picture sizes: " + pictureSizes);
                    // When ScreenUtil reports orientation 2 the view size is used as is; otherwise
                    // width and height are swapped.
                    if (ScreenUtil.getOrientation(this.getContext()) == 2) {
                        tryWidth = this.getWidth();
                        tryHeight = this.getHeight();
                    } else {
                        tryWidth = this.getHeight();
                        tryHeight = this.getWidth();
                    }

                    // Example: a view 1080 wide and 1920 high, swapped, gives tryWidth 1920,
                    // tryHeight 1080 and a ratio of about 1.78.
                    double ratio = (double) tryWidth / (double) tryHeight;
                    LogUtil.debug("CameraPreview", "screen: " + tryWidth + "x" + tryHeight + ", " + ratio);
                    double diffMin = Double.MAX_VALUE;
                    Point optimalSize = null;

                    for (Camera.Size size : supportedPreviewSizes) {
                        LogUtil.debug("CameraPreview", "size: " + size.width + "x" + size.height);
                        double diffRatio = Math.abs((double) size.width / (double) size.height - ratio);
                        LogUtil.debug("CameraPreview", "diffRatio: " + diffRatio);
                        // With that ratio, 1280x720 (1.78) passes the 0.3 tolerance, while 640x480
                        // (1.33, off by 0.44) is skipped.
                        if (diffRatio > this.aspectTolerance) {
                            continue;
                        }
                        // Among passing sizes the height closest to tryHeight wins: against 1080,
                        // 1280x720 scores 360 and 1920x1080 scores 0.
                        int diff = Math.abs(size.height - tryHeight);
                        LogUtil.debug("CameraPreview", "diff: " + diff);
                        if (diff < diffMin) {
                            optimalSize = new Point(size.width, size.height);
                            diffMin = diff;
                        }
                    }

                    // 没有比例合适的尺寸时,取高度最接近的尺寸
                    if (optimalSize == null) {
                        for (Camera.Size size : supportedPreviewSizes) {
                            // diffMin is still Double.MAX_VALUE here, so the first size is taken
                            // and then replaced by any size with a closer height.
                            if ((double) Math.abs(size.height - tryHeight) < diffMin) {
                                optimalSize = new Point(size.width, size.height);
                                diffMin = (double) Math.abs(size.height - tryHeight);
                            }
                        }
                    }

                    return optimalSize;
                }
            }
        }
    }

    /**
     * Called just before each autofocus request is issued.
     */
    public interface FocusListener {
        void beforeAutoFocus();
    }
}
