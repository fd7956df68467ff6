// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): image buffer formats.
package com.faceunity.core.enumeration;

public enum FUInputBufferEnum {
    FU_FORMAT_NV21_BUFFER,
    FU_FORMAT_I420_BUFFER,
    FU_FORMAT_YUV_BUFFER
}
