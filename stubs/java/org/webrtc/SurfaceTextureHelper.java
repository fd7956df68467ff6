// Stand-in for org.webrtc.SurfaceTextureHelper (WebRTC Android SDK): where a capturer's frames
// arrive and go to the listener. With no GL here, frames are plain objects handed over as they
// come; forceFrameWithTimeStamp (which the project's capturer calls) hands the last frame over
// again with a new timestamp.
package org.webrtc;

public class SurfaceTextureHelper {
    private final String threadName;
    private VideoSink listener;
    private VideoFrame lastFrame;
    private int textureWidth;
    private int textureHeight;
    private boolean disposed;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public synchronized void startListening(VideoSink listener) {
        if (this.listener != null) {
            throw new IllegalStateException("SurfaceTextureHelper listener has already been set.");
        }
        this.listener = listener;
    }

    public synchronized void stopListening() {
        listener = null;
        lastFrame = null;
    }

    public synchronized void setTextureSize(int textureWidth, int textureHeight) {
        if (textureWidth <= 0 || textureHeight <= 0) {
            throw new IllegalArgumentException("Texture size must be positive");
        }
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    void deliverFrame(VideoFrame frame) {
        VideoSink target;
        synchronized (this) {
            if (disposed) {
                return;
            }
            lastFrame = frame;
            target = listener;
        }
        if (target != null) {
            target.onFrame(frame);
        }
    }

    public void forceFrameWithTimeStamp() {
        VideoFrame frame;
        synchronized (this) {
            frame = lastFrame;
        }
        if (frame != null) {
            deliverFrame(new VideoFrame(frame.getBuffer(), frame.getRotation(), System.nanoTime()));
        }
    }

    public synchronized void dispose() {
        disposed = true;
        listener = null;
        lastFrame = null;
    }
}
