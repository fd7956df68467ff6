// Stand-in for org.webrtc.VideoSource (WebRTC Android SDK): the frames its capturer observer
// receives go to the video tracks made from it.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
    private final boolean isScreencast;
    private final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            setState(success ? State.LIVE : State.ENDED);
        }

        @Override
        public void onCapturerStopped() {
            // This sets MUTED, whereas the SDK's observer reports ENDED on stop.
            setState(State.MUTED);
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            // Frames reach tracks unadapted, unlike the SDK, which adapts them first.
            for (VideoTrack track : tracks) {
                track.deliverFrame(frame);
            }
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public boolean isScreencast() {
        return isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    void addTrack(VideoTrack track) {
        tracks.add(track);
    }

    @Override
    public void dispose() {
        tracks.clear();
        super.dispose();
    }
}
