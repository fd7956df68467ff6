// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): the input of one render.
package com.faceunity.core.entity;

import com.faceunity.core.enumeration.FUInputBufferEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;

public class FURenderInputData {
    /**
     * This config holds only the texture matrix. The SDK's render config has more settings, such
     * as input orientation, device orientation and camera facing.
     */
    public static class FURenderConfig {
        private FUTransformMatrixEnum inputTextureMatrix;

        public void setInputTextureMatrix(FUTransformMatrixEnum inputTextureMatrix) {
            this.inputTextureMatrix = inputTextureMatrix;
        }

        public FUTransformMatrixEnum getInputTextureMatrix() {
            return inputTextureMatrix;
        }
    }

    public static class FUTexture {
        private final FUInputTextureEnum inputTextureType;
        private final int texId;

        public FUTexture(FUInputTextureEnum inputTextureType, int texId) {
            this.inputTextureType = inputTextureType;
            this.texId = texId;
        }

        public int getTexId() {
            return texId;
        }
    }

    public static class FUImageBuffer {
        private final FUInputBufferEnum inputBufferType;
        private byte[] buffer;
        private byte[] buffer1;
        private byte[] buffer2;

        public FUImageBuffer(FUInputBufferEnum inputBufferType) {
            this.inputBufferType = inputBufferType;
        }

        public void setBuffer(byte[] buffer) {
            this.buffer = buffer;
        }

        public void setBuffer1(byte[] buffer1) {
            this.buffer1 = buffer1;
        }

        public void setBuffer2(byte[] buffer2) {
            this.buffer2 = buffer2;
        }

        public byte[] getBuffer() {
            return buffer;
        }

        public byte[] getBuffer1() {
            return buffer1;
        }

        public byte[] getBuffer2() {
            return buffer2;
        }
    }

    private final int width;
    private final int height;
    private FURenderConfig renderConfig;
    private FUTexture texture;
    private FUImageBuffer imageBuffer;

    public FURenderInputData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setRenderConfig(FURenderConfig renderConfig) {
        this.renderConfig = renderConfig;
    }

    public void setTexture(FUTexture texture) {
        this.texture = texture;
    }

    public FUTexture getTexture() {
        return texture;
    }

    public void setImageBuffer(FUImageBuffer imageBuffer) {
        this.imageBuffer = imageBuffer;
    }

    public FUImageBuffer getImageBuffer() {
        return imageBuffer;
    }

    public String printMsg() {
        return "FURenderInputData width=" + width + " height=" + height + " texture=" + (texture != null ? texture.getTexId() : "none")
                + " imageBuffer=" + (imageBuffer != null);
    }
}
