// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): camera settings of a preview.
package com.faceunity.core.entity;

public class FUCameraConfig {
    public int cameraWidth = 1280;
    public int cameraHeight = 720;
}
