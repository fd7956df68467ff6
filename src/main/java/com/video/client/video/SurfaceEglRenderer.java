/*
 * Wraps WebRTC's EglRenderer so a view learns when video starts and when frame geometry changes,
 * and holds the zoom and base placement that getDrawMatrix composes. The setters, init and release
 * write fields under layoutLock, and reportFrame reads them on the frame thread. Events are fired
 * outside that lock. init clears the frame record, so after a re-init the next frame counts again
 * as both first and changed.
 */
package com.video.client.video;

import android.graphics.Matrix;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;

/**
 * The EglRenderer behind a TextureViewRenderer. It reports the first frame and every change of
 * frame size to its RendererEvents, and keeps the zoom the view sets.
 */
public class SurfaceEglRenderer extends EglRenderer {
    /**
     * Guards every mutable field below, since view calls and frame delivery run on different
     * threads.
     */
    private final Object layoutLock = new Object();
    private RendererCommon.RendererEvents rendererEvents;
    private boolean isInited;
    private boolean isFirstFrameRendered;
    /**
     * Last reported buffer size and rotation, zeroed by init, so the first frame with a nonzero
     * size always counts as a change.
     */
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix invertMatrix = new Matrix();
    /**
     * With a scale of 1 and a translation of 0, getDrawMatrix is just the zoom until the view sets
     * a base.
     */
    private float baseScale = 1.0f;
    private float baseTranslateX;
    private float baseTranslateY;

    public SurfaceEglRenderer(String name) {
        super(name);
    }

    public boolean isInited() {
        synchronized (layoutLock) {
            return isInited;
        }
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes,
                     RendererCommon.GlDrawer drawer) {
        synchronized (layoutLock) {
            this.rendererEvents = rendererEvents;
            isFirstFrameRendered = false;
            frameWidth = 0;
            frameHeight = 0;
            frameRotation = 0;
        }
        // The parent's GL setup runs outside layoutLock, and isInited is set only after it, so
        // isInited() stays false while setup is under way.
        super.init(sharedContext, configAttributes, drawer);
        synchronized (layoutLock) {
            isInited = true;
        }
    }

    @Override
    public void release() {
        synchronized (layoutLock) {
            // Cleared before the parent tears down, so callers already see the renderer as not
            // initialised during release.
            isInited = false;
        }
        super.release();
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        synchronized (layoutLock) {
            this.scalingType = scalingType;
        }
    }

    public void pause() {
        // An fps limit of 0 makes EglRenderer drop every incoming frame, which pauses drawing
        // without releasing the surface.
        setFpsReduction(0);
    }

    public void resume() {
        disableFpsReduction();
    }

    /**
     * Base translation, then base scale, then the user's zoom.
     */
    public Matrix getDrawMatrix() {
        Matrix matrix = new Matrix();
        synchronized (layoutLock) {
            // Pre-operations give translate × scale × zoom, so a point is zoomed first, then
            // scaled, then moved. For example, with base scale 2, translate (10, 0) and an
            // identity zoom, the point (5, 5) maps to (20, 10).
            matrix.preTranslate(baseTranslateX, baseTranslateY);
            matrix.preScale(baseScale, baseScale);
            matrix.preConcat(zoomMatrix);
        }
        return matrix;
    }

    public void setInvertMatrix(Matrix matrix) {
        synchronized (layoutLock) {
            invertMatrix.set(matrix);
        }
    }

    public void setZoomMatrix(Matrix matrix) {
        synchronized (layoutLock) {
            zoomMatrix.set(matrix);
        }
    }

    public void setBaseScale(float scale) {
        synchronized (layoutLock) {
            baseScale = scale;
        }
    }

    public void setBaseTranslate(float x, float y) {
        synchronized (layoutLock) {
            baseTranslateX = x;
            baseTranslateY = y;
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // Only frames that renderFrame reports as drawn update the record and fire events.
        if (renderFrame(frame)) {
            reportFrame(frame);
        }
    }

    private void reportFrame(VideoFrame frame) {
        RendererCommon.RendererEvents events;
        boolean first = false;
        boolean changed = false;
        synchronized (layoutLock) {
            // Events and flags are taken under the lock, but the callbacks run after it is
            // released, so listener code never holds layoutLock.
            events = rendererEvents;
            if (!isFirstFrameRendered) {
                isFirstFrameRendered = true;
                first = true;
            }
            // Rotation counts as a change too. A 640×480 frame at rotation 0 followed by the same
            // size at rotation 90 reports a resolution change.
            if (frameWidth != frame.getBuffer().getWidth() || frameHeight != frame.getBuffer().getHeight()
                    || frameRotation != frame.getRotation()) {
                frameWidth = frame.getBuffer().getWidth();
                frameHeight = frame.getBuffer().getHeight();
                frameRotation = frame.getRotation();
                changed = true;
            }
        }
        // With no events set, the record is still updated, so nothing is reported later for frames
        // already seen.
        if (events == null) {
            return;
        }
        if (first) {
            events.onFirstFrameRendered();
        }
        if (changed) {
            events.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
        }
    }
}
