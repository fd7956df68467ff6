// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): the face-beauty settings. It keeps the
// values; with no beauty engine nothing is applied to frames.
package com.faceunity.core.model.facebeauty;

import com.faceunity.core.entity.FUBundleData;

public class FaceBeauty {
    private final FUBundleData bundleData;
    private boolean enable = true;
    private boolean enableHeavyBlur;
    private int blurType;
    private double colorIntensity;
    private double blurIntensity;
    private double redIntensity;
    private double sharpenIntensity;

    public FaceBeauty(FUBundleData bundleData) {
        this.bundleData = bundleData;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnableHeavyBlur(boolean enableHeavyBlur) {
        this.enableHeavyBlur = enableHeavyBlur;
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public void setColorIntensity(double colorIntensity) {
        this.colorIntensity = colorIntensity;
    }

    public void setBlurIntensity(double blurIntensity) {
        this.blurIntensity = blurIntensity;
    }

    public void setRedIntensity(double redIntensity) {
        this.redIntensity = redIntensity;
    }

    public void setSharpenIntensity(double sharpenIntensity) {
        this.sharpenIntensity = sharpenIntensity;
    }
}
