/*
 * VideoCapturer whose lifecycle methods are all empty no-ops, so it never initializes, starts
 * capture or delivers frames to an observer.
 */
package org.webrtc;

import android.content.Context;

public class CustomVideoCapturer implements  VideoCapturer{

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int i, int i1, int i2) {

    }

    @Override
    public void stopCapture() throws InterruptedException {

    }

    @Override
    public void changeCaptureFormat(int i, int i1, int i2) {

    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isScreencast() {
        // Always reported as not a screencast.
        return false;
    }
}
