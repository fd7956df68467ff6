// Stand-in for org.webrtc.Camera1Enumerator (WebRTC Android SDK): lists the cameras the host
// reports through android.hardware.Camera; its capturer is a CameraCapturer stand-in.
package org.webrtc;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class Camera1Enumerator implements CameraEnumerator {
    private static final String PREFIX = "Camera ";

    public Camera1Enumerator() {
    }

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            // Names are only "Camera " plus the index, whereas the library also appends facing and
            // orientation; info() relies on this bare form to parse the index.
            names[i] = PREFIX + i;
        }
        return names;
    }

    private Camera.CameraInfo info(String deviceName) {
        if (deviceName == null || !deviceName.startsWith(PREFIX)) {
            throw new IllegalArgumentException("No such camera: " + deviceName);
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName.substring(PREFIX.length())), info);
        return info;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return info(deviceName).facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return info(deviceName).facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName, eventsHandler);
    }
}
