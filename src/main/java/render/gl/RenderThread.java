/*
 * Runs a GL render loop on its own thread. start creates the thread and blocks until run has made
 * renderSurface current, set up the viewport and registered for frame-available events. On each
 * pass with a new frame or forceRender, the loop draws the renderer's texture to renderSurface.
 * Still under lock, it draws to the output surface when filter allows, or else to the offscreen
 * eglSurface when a callback waits, hands that callback one bitmap and uploads at most one queued
 * FrameEntry. The lock guards the surfaces and callback that setOutputSurface and updateSurfaces
 * change from other threads; initRenderer and setSize must run before start because run uses
 * renderer, width and height directly.
 */
package render.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.throttle.RateLimiter;
import egl.EglSurface;
import imaging.ImageBitmaps;
import opengl.GlRenderer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * 渲染线程
 */
public class RenderThread implements Runnable, SurfaceTexture.OnFrameAvailableListener {

    /**
     * When true, the loop renders on every pass even without a new frame.
     */
    public volatile boolean forceRender = false;

    public final Context context;
    public Thread thread = null;
    /**
     * Set by onFrameAvailable and cleared by the loop before each render pass.
     */
    public volatile boolean frameReady = false;
    public volatile boolean running = true;
    public boolean initialized = false;
    public EglSurface eglSurface = null;
    public EglSurface renderSurface = null;
    public EglSurface outputSurface = null;
    public GlRenderer renderer = null;
    /**
     * Starts with no permits; run releases one after setup, which lets start return.
     */
    public final Semaphore frameSignal = new Semaphore(0);
    /**
     * Frames waiting for upload; the loop takes at most one per pass.
     */
    public final BlockingQueue<FrameEntry> frameQueue = new LinkedBlockingQueue<>();
    public final Object lock = new Object();
    public BitmapCallback callback;
    public int width;
    public int height;
    public boolean releasePending = false;
    public boolean flipped = false;
    public boolean flipX = false;
    public boolean flipY = false;
    public int rotation;

    public RenderThread(Context context) {
        this.context = context;
    }

    /**
     * Replaces both the offscreen surface and any old output surface with a new one for the given
     * Surface, built with renderSurface; later passes draw there instead of offscreen.
     */
    public void setOutputSurface(Surface surface) {
        synchronized (lock) {
            if (eglSurface != null) {
                eglSurface.release();
                eglSurface = null;
            }
            if (outputSurface != null) {
                outputSurface.release();
                outputSurface = null;
            }
            outputSurface = new EglSurface(surface, renderSurface);
        }
    }

    public Surface getInputSurface() {
        return renderer.getInputSurface();
    }

    /**
     * Creates the renderer only on the first call; later calls run init again on the same
     * instance.
     */
    public void initRenderer() {
        if (!initialized) {
            renderer = new GlRenderer();
        }
        renderer.init(false, false);
        initialized = true;
    }

    /**
     * Not locked; run calls it before setup and again on exit.
     */
    public final void releaseSurfaces() {
        if (renderSurface != null) {
            renderSurface.release();
            renderSurface = null;
        }
        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
    }

    /**
     * Drops the output surface and, if no offscreen surface exists but renderSurface does, creates
     * one at the current width and height, so later passes draw offscreen.
     */
    public void updateSurfaces() {
        synchronized (lock) {
            if (outputSurface != null) {
                outputSurface.release();
                outputSurface = null;
            }
            if (eglSurface == null && renderSurface != null) {
                eglSurface = new EglSurface(width, height, renderSurface);
            }
        }
    }

    /**
     * Not synchronized; the loop reads these on every pass, so set them before start.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public RateLimiter filter = new RateLimiter();

    /**
     * 帧率设置
     */
    public void setFilterType(int maxFps) {
        // Limits how often the output surface is drawn; passes the filter rejects fall through to
        // the offscreen branch.
        filter.resetRate(maxFps);
    }

    public void start() {
        synchronized (lock) {
            thread = new Thread(this);
            running = true;
            thread.start();
            // Blocks the caller until run finishes setup; the setup steps in run don't take lock,
            // so holding it here does not stall them.
            frameSignal.acquireUninterruptibly();
        }
    }

    /**
     * Interrupts the thread, waits at most 100 ms, then clears running so the loop exits at its
     * next check if it is still going.
     */
    public void stop() {
        synchronized (lock) {
            if (thread != null) {
                thread.interrupt();
                try {
                    thread.join(100);
                } catch (InterruptedException e) {
                    thread.interrupt();
                }
                thread = null;
            }
            running = false;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (lock) {
            frameReady = true;
            lock.notifyAll();
        }
    }

    /**
     * Argument for releasePendingFrame when releasePending is set.
     */
    public boolean pendingFlag = false;

    @Override
    public void run() {
        // Clears surfaces left from an earlier run before new ones are made.
        releaseSurfaces();
        renderSurface = new EglSurface();
        renderSurface.makeCurrent();
        // setup viewport
        renderer.setupViewport(context, width, height, width, height);
        renderer.getSurfaceTexture().setOnFrameAvailableListener(this);
        // The offscreen surface is created only when no output surface was set before the thread
        // started.
        if (outputSurface == null && eglSurface == null) {
            eglSurface = new EglSurface(width, height, renderSurface);
        }
        frameSignal.release();
        try {
            while (running) {
                // 没有新帧且未强制渲染时继续轮询
                if (!frameReady && !this.forceRender) {
                    continue;
                }
                // Cleared before drawing, so a frame that arrives during this pass triggers
                // another pass.
                frameReady = false;
                renderSurface.makeCurrent();
                // clear fb
                renderer.clearFrame();
                // update texture
                renderer.updateTexImage();
                // render frame
                renderer.drawFrame(width, height, false, 0, 0, true, false, false);

                renderSurface.swapBuffers();
                // Held while drawing so setOutputSurface or updateSurfaces cannot release a
                // surface mid-draw.
                synchronized (lock) {
                    // The output surface is drawn only when filter.tryAcquire() returns true.
                    // Otherwise control falls through to the offscreen branch used for callbacks.
                    if (outputSurface != null && filter.tryAcquire()) {
                        outputSurface.makeCurrent();
                        // When flipped, drawFrame gets a width and height of 0 instead of the
                        // stored size.
                        if (flipped) {
                            renderer.drawFrame(0, 0, false, 0, rotation, false, flipY, flipX);
                        } else {
                            renderer.drawFrame(width, height, false, 0, rotation, false, flipY, flipX);
                        }
                    } else if (callback != null) {
                        if (eglSurface != null) {
                            eglSurface.makeCurrent();
                            renderer.drawFrame(width, height, false, 0, rotation, false, flipY, flipX);
                        }
                    }
                    // One-shot: reads width by height pixels from the surface made current in this
                    // pass, then clears the callback.
                    if (callback != null) {
                        callback.onBitmap(ImageBitmaps.captureFrame(width, height));
                        callback = null;
                    }
                    // The output surface is swapped on every pass, even when filter skipped
                    // drawing to it.
                    if (outputSurface != null) {
                        outputSurface.swapBuffers();
                    } else if (eglSurface != null) {
                        eglSurface.swapBuffers();
                    }
                }

                // Only when the queue is empty is a pending release handled, so queued frames are
                // uploaded first.
                if (!frameQueue.isEmpty()) { // upload new frame
                    //取渲染队列的frameEntry
                    FrameEntry entry = frameQueue.take();
                    //从帧队列里面取出需要渲染的帧更新到纹理中
                    renderer.uploadFrame(entry.getIndex(), entry.getFrame());
                } else if (releasePending) {
                    renderer.releasePendingFrame(pendingFlag);
                    releasePending = false;
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status so the thread's interruption stays visible.
            Thread.currentThread().interrupt();
        } finally {
            // Runs on any exit from the loop, releasing the renderer and the render and offscreen
            // surfaces.
            renderer.release();
            releaseSurfaces();
        }
    }
}
