// Stand-in for org.webrtc.VideoFrame (WebRTC Android SDK). Frames are plain objects: a buffer, a
// rotation and a timestamp; no native memory is involved.
package org.webrtc;

import android.graphics.Matrix;

import java.nio.ByteBuffer;

public class VideoFrame {
    /**
     * Unlike the SDK's Buffer, this interface has no cropAndScale method.
     */
    public interface Buffer {
        int getWidth();

        int getHeight();

        I420Buffer toI420();

        void retain();

        void release();

        /** 0 for an unknown kind, 1 for I420, 2 for a texture. */
        default int getBufferType() {
            return 0;
        }
    }

    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();

        @Override
        default int getBufferType() {
            return 1;
        }
    }

    public interface TextureBuffer extends Buffer {
        /**
         * Unlike the SDK's enum, these constants carry no GL target and have no getGlTarget.
         */
        enum Type {
            OES,
            RGB
        }

        Type getType();

        int getTextureId();

        Matrix getTransformMatrix();

        @Override
        default int getBufferType() {
            return 2;
        }
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer not allowed to be null");
        }
        if (rotation % 90 != 0) {
            throw new IllegalArgumentException("rotation must be a multiple of 90");
        }
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }

    public void retain() {
        buffer.retain();
    }

    public void release() {
        buffer.release();
    }
}
