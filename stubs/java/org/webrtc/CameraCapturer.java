// Part of the org.webrtc stand-in (WebRTC Android SDK): a camera capturer for a device the host
// lists. It opens only when the host has granted the camera permission, and then delivers plain
// frames of the requested size and rate.
package org.webrtc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private final FramePump pump = new FramePump("CameraCapturer");
    private String deviceName;
    private Context applicationContext;
    private CapturerObserver capturerObserver;
    private boolean firstFrameSeen;

    CameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.applicationContext = applicationContext;
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (capturerObserver == null) {
            throw new IllegalStateException("CameraCapturer must be initialized before calling startCapture.");
        }
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(deviceName);
        }
        if (applicationContext != null && applicationContext.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (eventsHandler != null) {
                eventsHandler.onCameraError("Camera permission not granted");
            }
            capturerObserver.onCapturerStarted(false);
            return;
        }
        firstFrameSeen = false;
        capturerObserver.onCapturerStarted(true);
        // Frames come from the pump rather than a camera, and onFirstFrameAvailable fires once per
        // start.
        pump.start(width, height, framerate, frame -> {
            if (!firstFrameSeen) {
                firstFrameSeen = true;
                if (eventsHandler != null) {
                    eventsHandler.onFirstFrameAvailable();
                }
            }
            capturerObserver.onFrameCaptured(frame);
        });
    }

    @Override
    public void stopCapture() {
        if (!pump.isRunning()) {
            return;
        }
        pump.stop();
        capturerObserver.onCapturerStopped();
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        pump.changeFormat(width, height, framerate);
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /**
     * Moves to the next camera the host lists.
     */
    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(deviceName)) {
                index = i;
            }
        }
        // Only the stored name changes, synchronously, and the running pump is left as it is; the
        // library instead reopens the camera session on its camera thread before calling
        // onCameraSwitchDone.
        deviceName = names[(index + 1) % names.length];
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
        }
    }
}
