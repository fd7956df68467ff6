// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): the preview camera. It keeps its exposure
// compensation and facing; no camera is opened.
package com.faceunity.core.camera;

public class FUCamera {
    private float exposureCompensation;
    private boolean frontFacing = true;

    public void setExposureCompensation(float value) {
        exposureCompensation = value;
    }

    public float getExposureCompensation() {
        return exposureCompensation;
    }

    public void switchCamera() {
        frontFacing = !frontFacing;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }
}
