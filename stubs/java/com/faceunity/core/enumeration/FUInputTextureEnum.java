// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): input texture kinds.
package com.faceunity.core.enumeration;

public enum FUInputTextureEnum {
    FU_ADM_FLAG_COMMON_TEXTURE,
    FU_ADM_FLAG_EXTERNAL_OES_TEXTURE
}
