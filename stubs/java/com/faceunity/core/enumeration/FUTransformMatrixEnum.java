// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): input rotations and flips.
package com.faceunity.core.enumeration;

public enum FUTransformMatrixEnum {
    CCROT0,
    CCROT0_FLIPVERTICAL
}
