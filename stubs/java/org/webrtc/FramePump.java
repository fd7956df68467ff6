// Part of the org.webrtc stand-in (WebRTC Android SDK): a desktop JVM has no camera or screen
// pixels, so capturers produce plain frames of the requested size at the requested rate.
package org.webrtc;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class FramePump {
    private final String name;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> task;
    private VideoSink sink;
    private int width;
    private int height;
    private int fps;
    private JavaI420Buffer buffer;

    FramePump(String name) {
        this.name = name;
    }

    synchronized boolean isRunning() {
        return task != null;
    }

    synchronized void start(int width, int height, int fps, VideoSink sink) {
        this.sink = sink;
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            });
        }
        schedule(width, height, fps);
    }

    synchronized void changeFormat(int width, int height, int fps) {
        if (task != null) {
            schedule(width, height, fps);
        }
    }

    private void schedule(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps > 0 ? fps : 1;
        if (task != null) {
            task.cancel(false);
        }
        task = executor.scheduleAtFixedRate(this::pump, 0, 1000L / this.fps, TimeUnit.MILLISECONDS);
    }

    private void pump() {
        VideoSink target;
        JavaI420Buffer frameBuffer;
        synchronized (this) {
            if (task == null || width <= 0 || height <= 0) {
                return;
            }
            if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
                buffer = JavaI420Buffer.allocate(width, height);
            }
            target = sink;
            frameBuffer = buffer;
        }
        target.onFrame(new VideoFrame(frameBuffer, 0, System.nanoTime()));
    }

    synchronized void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
