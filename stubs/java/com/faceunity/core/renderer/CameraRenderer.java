// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): a camera preview drawn through the SDK
// into a GLSurfaceView. With no GL or camera here it keeps its state and draws nothing.
package com.faceunity.core.renderer;

import android.opengl.GLSurfaceView;

import com.faceunity.core.camera.FUCamera;
import com.faceunity.core.entity.FUCameraConfig;
import com.faceunity.core.listener.OnGlRendererListener;

public class CameraRenderer {
    private final GLSurfaceView surfaceView;
    private final FUCameraConfig cameraConfig;
    private final OnGlRendererListener listener;
    private final FUCamera fuCamera = new FUCamera();
    private boolean resumed = true;
    private boolean destroyed;

    public CameraRenderer(GLSurfaceView surfaceView, FUCameraConfig cameraConfig, OnGlRendererListener listener) {
        this.surfaceView = surfaceView;
        this.cameraConfig = cameraConfig;
        this.listener = listener;
    }

    public FUCamera getFUCamera() {
        return fuCamera;
    }

    public void onResume() {
        if (!destroyed) {
            resumed = true;
        }
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    public void switchCamera() {
        fuCamera.switchCamera();
    }
}
