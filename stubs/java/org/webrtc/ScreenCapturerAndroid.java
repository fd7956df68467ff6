// Stand-in for org.webrtc.ScreenCapturerAndroid (WebRTC Android SDK). A desktop JVM has no screen
// to project, so while capturing it delivers plain frames of the requested size and rate through
// its SurfaceTextureHelper. It has the members the project's RotationCaptureAndroid uses:
// getSurfaceTextureHelper(), isDisposed() and the frame rate field fr.
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid implements VideoCapturer, VideoSink {
    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private final FramePump pump = new FramePump("ScreenCapturer");
    private int width;
    private int height;
    /** Capture frame rate; starts at 15 so it can divide before capture starts. */
    int fr = 15;
    private SurfaceTextureHelper surfaceTextureHelper;
    private CapturerObserver capturerObserver;
    private boolean isDisposed;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    private void checkNotDisposed() {
        if (isDisposed) {
            throw new RuntimeException("capturer is disposed.");
        }
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        checkNotDisposed();
        if (capturerObserver == null) {
            throw new RuntimeException("capturerObserver not set.");
        }
        if (surfaceTextureHelper == null) {
            throw new RuntimeException("surfaceTextureHelper not set.");
        }
        this.capturerObserver = capturerObserver;
        // applicationContext is not kept. The SDK uses it to get the MediaProjectionManager that
        // startCapture needs.
        this.surfaceTextureHelper = surfaceTextureHelper;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        checkNotDisposed();
        this.width = width;
        this.height = height;
        if (framerate > 0) {
            this.fr = framerate;
        }
        surfaceTextureHelper.setTextureSize(width, height);
        surfaceTextureHelper.startListening(this);
        capturerObserver.onCapturerStarted(true);
        // Frames come on a timer at fr per second, and the permission data is never used. The SDK
        // ignores the frame rate and takes frames from a virtual display of the projected screen.
        pump.start(width, height, fr, surfaceTextureHelper::deliverFrame);
    }

    @Override
    public synchronized void stopCapture() {
        checkNotDisposed();
        if (!pump.isRunning()) {
            return;
        }
        pump.stop();
        surfaceTextureHelper.stopListening();
        capturerObserver.onCapturerStopped();
        if (mediaProjectionCallback != null) {
            // The projection callback is called directly here. The SDK unregisters it before
            // stopping the projection, so stopCapture does not reach onStop there.
            mediaProjectionCallback.onStop();
        }
    }

    @Override
    public synchronized void dispose() {
        if (pump.isRunning()) {
            stopCapture();
        }
        isDisposed = true;
    }

    @Override
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        checkNotDisposed();
        this.width = width;
        this.height = height;
        if (framerate > 0) {
            this.fr = framerate;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.setTextureSize(width, height);
        }
        pump.changeFormat(width, height, fr);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        capturerObserver.onFrameCaptured(frame);
    }

    @Override
    public boolean isScreencast() {
        return true;
    }

    public SurfaceTextureHelper getSurfaceTextureHelper() {
        return surfaceTextureHelper;
    }

    public boolean isDisposed() {
        return isDisposed;
    }
}
