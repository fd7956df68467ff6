package com.video.client.video;

import com.video.client.YXCGLSurfaceView;

import org.webrtc.VideoTrack;

/**
 * Binds a video track to a renderer: render makes the renderer a sink of the track, unrender
 * takes it off.
 */
public class BindingAdapters {

    public static void render(YXCGLSurfaceView renderer, VideoTrack track) {
        if (renderer == null || track == null) {
            return;
        }
        track.addSink(renderer);
    }

    public static void unrender(YXCGLSurfaceView renderer, VideoTrack track) {
        if (renderer == null || track == null) {
            return;
        }
        track.removeSink(renderer);
    }
}
