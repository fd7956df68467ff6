/*
 * Displays WebRTC video frames in a TextureView by passing each frame to a SurfaceEglRenderer,
 * which draws into the view's SurfaceTexture. The view registers itself as the surface listener,
 * so the renderer's EGL surface is created when the texture becomes available and released when it
 * is destroyed. init routes the renderer's first-frame and resolution callbacks back through this
 * view to the caller's RendererEvents. On a resolution change the rotated size is stored on the
 * main thread and a layout is requested, so onMeasure sizes the view through VideoLayoutMeasure
 * and onLayout sends the view's aspect ratio to the renderer. Most other public methods delegate
 * directly to the renderer.
 */
package com.video.client.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;

import java.util.concurrent.CountDownLatch;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class TextureViewRenderer extends TextureView implements TextureView.SurfaceTextureListener, VideoSink, RendererCommon.RendererEvents {
    private static final String TAG = "SurfaceViewRenderer";
    /**
     * Turns the rotated frame size and the measure specs into the view size in onMeasure; both
     * setScalingType overloads set its scaling type.
     */
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure;
    /**
     * Read by onLayout; only the one-argument setScalingType updates it, so after the two-argument
     * overload it can differ from videoLayoutMeasure.
     */
    protected RendererCommon.ScalingType scalingType;
    private final SurfaceEglRenderer eglRenderer;
    private RendererCommon.RendererEvents rendererEvents;
    private boolean enableFixedSize;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Frame size after rotation is applied. onFrameResolutionChanged writes it on the main thread,
     * init resets it to 0, and onMeasure reads it.
     */
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    protected final String resourceName;

    protected boolean mIsLandscape;
    private boolean mPreIsLandscape;
    public long mHaveVideoTime;
    public long mStatCount;

    public String userId;
    private boolean isInited;
    public boolean hasReleased;
    public boolean isSelf;
    private boolean isHaveFirstFrame;
    private boolean isHaveFirstFrameInner;

    /**
     * Starts with aspect-fit scaling and registers itself as its own SurfaceTextureListener, so
     * the surface callbacks below drive the renderer's EGL surface.
     */
    public TextureViewRenderer(Context context, String name) {
        super(context);
        this.videoLayoutMeasure = new RendererCommon.VideoLayoutMeasure();
        this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        this.isInited = false;
        this.hasReleased = false;
        this.isSelf = false;
        this.isHaveFirstFrame = false;
        this.isHaveFirstFrameInner = false;
        Log.e("TextureViewRenderer", "constructor " + name + "_" + this.hashCode());
        this.resourceName = name;
        if(name.equalsIgnoreCase("null")){
        }
        if(name.contains("_sub")){
        }
        this.eglRenderer = new SurfaceEglRenderer(name);
        this.setSurfaceTextureListener(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e("TextureViewRenderer",  "finalize " + resourceName + "_" + this.hashCode());
    }

    /**
     * Reports the renderer's state rather than the isInited field, so the two-argument init skips
     * whenever the renderer says it is already set up.
     */
    public boolean isInited() {
        return this.eglRenderer.isInited();
    }

    /**
     * Does nothing if already initialized; otherwise uses the plain EGL config and a new
     * GlRectDrawer.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        if (this.isInited()) {
            this.logD("isInited=true return");
        } else {
            this.init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer());
        }

    }

    /**
     * Must run on the main thread, since ThreadUtils.checkIsOnMainThread throws otherwise.
     * Clearing the rotated size means onMeasure sees 0x0 until the first resolution callback.
     * Passing this as the events target routes the renderer's callbacks through this view to
     * rendererEvents.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes,
                     RendererCommon.GlDrawer drawer) {
        ThreadUtils.checkIsOnMainThread();
        Logging.d("TextureView", "log_render init " + this);
        this.rendererEvents = rendererEvents;
        this.rotatedFrameWidth = 0;
        this.rotatedFrameHeight = 0;
        Logging.d("TextureView", "self = " + this.isSelf);
        this.eglRenderer.init(sharedContext, this, configAttributes, drawer);
        this.isInited = true;
    }

    /**
     * Releases the renderer, then marks the view released and not initialized through plain fields
     * that callers can read.
     */
    public void release() {
        Logging.e("TextureView", "log_render release " + this);
        this.eglRenderer.release();
        this.hasReleased = true;
        this.isInited = false;
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale, RendererCommon.GlDrawer drawerParam) {
        this.eglRenderer.addFrameListener(listener, scale, drawerParam);
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        this.eglRenderer.addFrameListener(listener, scale);
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        this.eglRenderer.removeFrameListener(listener);
    }

    public void setMirror(boolean mirror) {
        this.eglRenderer.setMirror(mirror);
    }

    /**
     * Keeps layout measurement, the field read by onLayout and the renderer in step, then requests
     * a layout so the new scaling changes the measured size.
     */
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        ThreadUtils.checkIsOnMainThread();
        this.videoLayoutMeasure.setScalingType(scalingType);
        this.scalingType = scalingType;
        this.eglRenderer.setScalingType(scalingType);
        this.requestLayout();
    }

    /**
     * Only the layout measurement receives the orientation-dependent pair; the scalingType field
     * and the renderer keep their previous type.
     */
    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        ThreadUtils.checkIsOnMainThread();
        this.videoLayoutMeasure.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation);
        this.requestLayout();
    }

    public void setFpsReduction(float fps) {
        this.eglRenderer.setFpsReduction(fps);
    }

    public void disableFpsReduction() {
        this.eglRenderer.disableFpsReduction();
    }

    public void pauseVideo() {
        this.eglRenderer.pauseVideo();
    }

    public void onFrame(VideoFrame frame) {
        this.eglRenderer.onFrame(frame);
    }

    public int getRotatedFrameWidth() {
        return this.rotatedFrameWidth;
    }

    public int getRotatedFrameHeight() {
        return this.rotatedFrameHeight;
    }

    public Matrix getDrawMatrix() {
        return this.eglRenderer.getDrawMatrix();
    }

    public void setInvertMatrix(Matrix matrix) {
        this.eglRenderer.setInvertMatrix(matrix);
    }

    public void setZoomMatrix(Matrix matrix){
        this.eglRenderer.setZoomMatrix(matrix);
    }

    public void setBaseScale(float scale) {
        this.eglRenderer.setBaseScale(scale);
    }

    public void setBaseTranslate(float x, float y) {
        this.eglRenderer.setBaseTranslate(x, y);
    }

    protected void onMeasure(int widthSpec, int heightSpec) {
        ThreadUtils.checkIsOnMainThread();
        // Measures the video only when both specs are non-zero; otherwise this branch logs and uses the default size.
        if (widthSpec != 0 && heightSpec != 0) {
            int frameWidth = this.rotatedFrameWidth;
            int frameHeight = this.rotatedFrameHeight;
            // Before any resolution callback the frame size is 0x0, because init resets it.
            Point size = this.videoLayoutMeasure.measure(widthSpec, heightSpec, frameWidth, frameHeight);
            this.setMeasuredDimension(size.x, size.y);
            this.logD("pageSwitch onMeasure(). New size: " + size.x + "x" + size.y + " widthSpec=" + widthSpec + " heightSpec=" + heightSpec);
            Logging.d("pageSwitch AutoScaleRenderer", this.resourceName + " onMeasure rotatedFrameWidth=" + this.rotatedFrameWidth + " rotatedFrameHeight=" + this.rotatedFrameHeight + " newsize=" + size.x + "x" + size.y + " mIsLandscape=" + this.mIsLandscape);
        } else {
            this.logD("pageSwitch onMeasure(). widthSpec= " + widthSpec + " heightSpec=" + heightSpec);
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float layoutAspectRatio;
        ThreadUtils.checkIsOnMainThread();
        // An all-zero rectangle is only logged; the renderer keeps whatever aspect ratio it had.
        if (left == 0 && top == 0 && (right == 0 && bottom == 0)) {
            Logging.e("pageSwitch AutoScaleRenderer", this.resourceName + " error onLayout changed=" + changed + " left=" + left + " top=" + top + " right=" + right + " bottom=" + bottom + " mIsLandscape=" + this.mIsLandscape);
            ViewGroup mParentV = (ViewGroup)this.getParent();

        } else {
            Logging.d("pageSwitch AutoScaleRenderer", this.resourceName + " onLayout changed=" + changed + " left=" + left + " top=" + top + " right=" + right + " bottom=" + bottom + " mIsLandscape=" + this.mIsLandscape);
            if (!changed) {
            } else {
                // Both branches send width over height, so the scaling type does not change the
                // result; a 1080x1920 layout gives 0.5625. Nothing is sent when changed is false.
                if (this.scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FIT) {
                    layoutAspectRatio = (float)(right - left) / (float)(bottom - top);
                    this.eglRenderer.setLayoutAspectRatio(layoutAspectRatio);
                } else {
                    layoutAspectRatio = (float)(right - left) / (float)(bottom - top);
                    this.eglRenderer.setLayoutAspectRatio(layoutAspectRatio);
                }
            }
        }
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.logD("pageSwitch AutoScaleRenderer onSurfaceTextureAvailable: " + this.resourceName + " " + surface + " size: " + width + "x" + height);
        ThreadUtils.checkIsOnMainThread();
        // Gives the new SurfaceTexture to the renderer so it can create an EGL surface to draw
        // into.
        this.eglRenderer.createEglSurface(surface);
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        this.logD("pageSwitch AutoScaleRenderer onSurfaceTextureSizeChanged: " + this.resourceName + " " + surface + " size: " + width + "x" + height);
        // The two toggles leave the opacity as it was before the size change.
        this.setOpaque(!this.isOpaque());
        this.setOpaque(!this.isOpaque());
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.logD("pageSwitch AutoScaleRenderer onSurfaceTextureDestroyed: " + this.resourceName + " isShow=" + this.isShown() + " " + surface);
        ThreadUtils.checkIsOnMainThread();

        // Blocks the main thread until the renderer counts down the latch after releasing its EGL
        // surface, so no drawing targets the SurfaceTexture after this returns. Returning true
        // lets TextureView release the texture.
        final CountDownLatch completionLatch = new CountDownLatch(1);
        this.eglRenderer.releaseEglSurface(completionLatch::countDown);
        ThreadUtils.awaitUninterruptibly(completionLatch);
        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void clearImage() {
        this.eglRenderer.clearImage();
    }

    public void onFirstFrameRendered() {
        if (this.rendererEvents != null) {
            this.rendererEvents.onFirstFrameRendered();
        }

    }

    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        if (this.rendererEvents != null) {
            this.rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }

        // Rotations other than 0 and 180 swap the sides: 640x480 at rotation 90 gives 480x640,
        // while at 180 it stays 640x480.
        int rotatedWidth = rotation != 0 && rotation != 180 ? videoHeight : videoWidth;
        int rotatedHeight = rotation != 0 && rotation != 180 ? videoWidth : videoHeight;
        // The callback may arrive off the main thread, so the fields are written and the layout is
        // requested through postOrRun, on the thread where onMeasure reads them.
        this.postOrRun(() -> {
            this.rotatedFrameWidth = rotatedWidth;
            this.rotatedFrameHeight = rotatedHeight;
            this.requestLayout();
        });
    }

    /**
     * Runs the task at once when already on the main thread; otherwise it queues the task with
     * View.post, so it runs on the UI thread rather than the caller's.
     */
    private void postOrRun(Runnable r) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            this.post(r);
        }

    }

    private void logD(String string) {
        Logging.d("SurfaceViewRenderer", this.resourceName + ": " + string);
    }

    public void pause() {
        if (this.eglRenderer != null) {
            this.eglRenderer.pause();
        }
    }

    public void resume() {
        if (this.eglRenderer != null) {
            this.eglRenderer.resume();
        }
    }
    
    public void clearBlack() {
        if (this.eglRenderer != null) {
            // Clears to opaque black, RGBA 0, 0, 0, 1.
            this.eglRenderer.clearImage(0,0,0,1);
        }
    }
    public void clearColor(float r, float g, float b, float a) {
        if (this.eglRenderer != null) {
            this.eglRenderer.clearImage(r,g,b,a);
        }
    }
    
    /**
     * Replaces the renderer's zoom matrix with a fresh uniform scale rather than multiplying the
     * current one; a scale of 2 doubles both axes, and calling it twice with 2 still gives 2.
     */
    public void setCurrentScale(float scale){
        if(this.eglRenderer != null){
            Matrix matrix =new Matrix();
            matrix.preScale(scale,scale);
            this.eglRenderer.setZoomMatrix(matrix);
        }
    }

    /**
     * Returns mHaveVideoTime, a public field that this class never assigns.
     */
    public long getCurrentFrameTime(){
        return mHaveVideoTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The first-frame flags are stored as given; onFirstFrameRendered does not set them.
     */
    public void setIsHaveFirstFrame(boolean haveFirstFrame) {
        isHaveFirstFrame = haveFirstFrame;
    }

    public boolean isHaveFirstFrame() {
        return isHaveFirstFrame;
    }


    public void setIsHaveFirstFrameInner(boolean haveFirstFrameInner) {
        isHaveFirstFrameInner = haveFirstFrameInner;
    }

    public boolean isHaveFirstFrameInner(){
        return isHaveFirstFrameInner;
    }
}
