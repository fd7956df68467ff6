// Stand-in for org.webrtc.EglRenderer (WebRTC Android SDK). There is no EGL on a desktop JVM: a
// frame counts as rendered when it arrives while the renderer is initialised and not held back by
// its frame-rate limit; frame listeners get a bitmap of the frame's size.
package org.webrtc;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EglRenderer implements VideoSink {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private static class FrameListenerAndParams {
        final FrameListener listener;
        final float scale;

        FrameListenerAndParams(FrameListener listener, float scale) {
            this.listener = listener;
            this.scale = scale;
        }
    }

    protected final String name;
    private final Object lock = new Object();
    private final List<FrameListenerAndParams> frameListeners = new ArrayList<>();
    private boolean initialized;
    private Object surface;
    private RendererCommon.GlDrawer drawer;
    private boolean mirrorHorizontally;
    private float layoutAspectRatio;
    private long minRenderPeriodNs;
    private long nextFrameTimeNs;

    public EglRenderer(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        synchronized (lock) {
            if (initialized) {
                throw new IllegalStateException(name + "Already initialized");
            }
            this.drawer = drawer;
            initialized = true;
        }
    }

    public void createEglSurface(Surface surface) {
        synchronized (lock) {
            this.surface = surface;
        }
    }

    public void createEglSurface(SurfaceTexture surfaceTexture) {
        synchronized (lock) {
            this.surface = surfaceTexture;
        }
    }

    public void releaseEglSurface(Runnable completionCallback) {
        synchronized (lock) {
            surface = null;
        }
        // The callback runs at once on the caller's thread, whereas the library runs it on its
        // render thread after releasing the surface.
        completionCallback.run();
    }

    public void release() {
        synchronized (lock) {
            if (!initialized) {
                return;
            }
            initialized = false;
            surface = null;
            if (drawer != null) {
                drawer.release();
                drawer = null;
            }
            frameListeners.clear();
        }
    }

    public void setMirror(boolean mirror) {
        synchronized (lock) {
            mirrorHorizontally = mirror;
        }
    }

    public void setLayoutAspectRatio(float layoutAspectRatio) {
        synchronized (lock) {
            this.layoutAspectRatio = layoutAspectRatio;
        }
    }

    /**
     * Renders at most fps frames a second; 0 pauses rendering and infinity removes the limit.
     */
    public void setFpsReduction(float fps) {
        synchronized (lock) {
            if (fps <= 0) {
                minRenderPeriodNs = Long.MAX_VALUE;
            } else if (Float.isInfinite(fps)) {
                minRenderPeriodNs = 0;
            } else {
                minRenderPeriodNs = (long) (1_000_000_000L / fps);
            }
            nextFrameTimeNs = System.nanoTime();
        }
    }

    public void disableFpsReduction() {
        setFpsReduction(Float.POSITIVE_INFINITY);
    }

    public void pauseVideo() {
        setFpsReduction(0);
    }

    public void addFrameListener(FrameListener listener, float scale) {
        addFrameListener(listener, scale, null);
    }

    /**
     * drawerParam is ignored here; the library uses it to draw the frame handed to that listener.
     */
    public void addFrameListener(FrameListener listener, float scale, RendererCommon.GlDrawer drawerParam) {
        synchronized (lock) {
            frameListeners.add(new FrameListenerAndParams(listener, scale));
        }
    }

    public void removeFrameListener(FrameListener listener) {
        synchronized (lock) {
            Iterator<FrameListenerAndParams> iterator = frameListeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().listener == listener) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Nothing has been drawn to clear: no pixels exist here.
     */
    public void clearImage() {
    }

    public void clearImage(float r, float g, float b, float a) {
    }

    /**
     * True when the frame was taken as rendered.
     */
    protected boolean renderFrame(VideoFrame frame) {
        List<FrameListenerAndParams> listeners;
        synchronized (lock) {
            if (!initialized) {
                return false;
            }
            if (minRenderPeriodNs > 0) {
                long now = System.nanoTime();
                if (minRenderPeriodNs == Long.MAX_VALUE || now < nextFrameTimeNs) {
                    return false;
                }
                nextFrameTimeNs += minRenderPeriodNs;
                nextFrameTimeNs = Math.max(nextFrameTimeNs, now);
            }
            listeners = new ArrayList<>(frameListeners);
            frameListeners.clear();
        }
        for (FrameListenerAndParams item : listeners) {
            int width = (int) (item.scale * frame.getRotatedWidth());
            int height = (int) (item.scale * frame.getRotatedHeight());
            if (width == 0 || height == 0) {
                item.listener.onFrame(null);
            } else {
                // The bitmap is a blank ARGB_8888 image of the scaled size, whereas the library
                // fills it with the rendered pixels.
                item.listener.onFrame(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            }
        }
        return true;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // The frame is handled at once on the calling thread, whereas the library stores it as the
        // pending frame, drops any frame still pending, and renders on its own thread.
        renderFrame(frame);
    }
}
