// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): per-frame data a render reports.
package com.faceunity.core.entity;

public class FURenderFrameData {
}
