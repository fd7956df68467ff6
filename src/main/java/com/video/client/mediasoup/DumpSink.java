/*
 * VideoSink that writes each incoming frame to its own .yuv file in a "dumps" directory on
 * external storage, which the constructor creates. Only texture-backed buffers are converted to
 * I420 and written as the Y, then U, then V planes. Any other buffer type still gets a file, but
 * it stays empty. Failures are printed and swallowed, and the frame counter advances on every
 * call.
 */
package com.video.client.mediasoup;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class DumpSink implements VideoSink {

    private int frameIndex;
    private final String dumpFile = Environment.getExternalStorageDirectory().toString() + "/dumps";

    public DumpSink() {
        frameIndex = 0;
        File file = new File(dumpFile);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        Log.e("DumpSink", "type = " + videoFrame.getBuffer().getBufferType());
        // A 640x480 frame at index 3 is written as dump_640_480_3.yuv, and FileOutputStream
        // overwrites any existing file with that name.
        final File frameFile = new File(dumpFile,
                "dump_" + videoFrame.getBuffer().getWidth() + "_" + videoFrame.getBuffer().getHeight() + "_" + frameIndex + ".yuv");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(frameFile);
            // The stream is already open at this point, so frames whose buffer is not a
            // TextureBufferImpl leave a zero-length file.
            if (videoFrame.getBuffer() instanceof TextureBufferImpl) {
                VideoFrame.I420Buffer buffer = videoFrame.getBuffer().toI420();
                try {
                    fileOutputStream.write(planeToByteArray(buffer.getDataY()));
                    fileOutputStream.write(planeToByteArray(buffer.getDataU()));
                    fileOutputStream.write(planeToByteArray(buffer.getDataV()));
                } finally {
                    // Releases the I420 copy made by toI420 even when a write throws.
                    buffer.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The counter increments even after a failed write, so each frame gets a distinct file
        // name.
        frameIndex++;
    }

    private static byte[] planeToByteArray(ByteBuffer plane) {
        // A duplicate lets the position be moved without changing the shared plane's own position
        // or limit.
        ByteBuffer copy = plane.duplicate();
        // With position set to limit, the flip in bytebuffer2ByteArray yields the range from 0 to
        // the old limit. For example, a plane with limit 307200 produces 307200 bytes.
        copy.position(copy.limit());
        return bytebuffer2ByteArray(copy);
    }

    /**
     * Copies the bytes from index 0 up to the buffer's current position. The caller must first set
     * the position to the end of the data. The buffer's position is left at its new limit
     * afterwards.
     */
    public static byte[] bytebuffer2ByteArray(ByteBuffer buffer) {
        //重置 limit 和 position
        buffer.flip();
        //获取 buffer 中有效大小
        int len = buffer.limit() - buffer.position();
        byte[] bytes = new byte[len];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = buffer.get();
        }
        return bytes;
    }
}
