// Stand-in for the FaceUnity beauty SDK (com.faceunity.core, not served here): the output of one render.
package com.faceunity.core.entity;

public class FURenderOutputData {
    public static class FUTexture {
        private final int texId;
        private final int width;
        private final int height;

        public FUTexture(int texId, int width, int height) {
            this.texId = texId;
            this.width = width;
            this.height = height;
        }

        public int getTexId() {
            return texId;
        }
    }

    public static class FUImageBuffer {
        private final int width;
        private final int height;
        private final byte[] buffer;
        private final byte[] buffer1;
        private final byte[] buffer2;

        public FUImageBuffer(int width, int height, byte[] buffer, byte[] buffer1, byte[] buffer2) {
            this.width = width;
            this.height = height;
            this.buffer = buffer;
            this.buffer1 = buffer1;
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

    private final FUTexture texture;
    private final FUImageBuffer image;

    /**
     * Here the output only ever comes from FURenderKit's pass-through, so it carries the input's
     * own texture id and byte arrays. The SDK instead returns a newly rendered frame.
     */
    public FURenderOutputData(FUTexture texture, FUImageBuffer image) {
        this.texture = texture;
        this.image = image;
    }

    public FUTexture getTexture() {
        return texture;
    }

    public FUImageBuffer getImage() {
        return image;
    }

    public String printMsg() {
        return "FURenderOutputData texture=" + (texture != null ? texture.getTexId() : "none") + " image=" + (image != null);
    }
}
