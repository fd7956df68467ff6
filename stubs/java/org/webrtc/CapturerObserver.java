// Stand-in for org.webrtc.CapturerObserver (WebRTC Android SDK): receives a capturer's state and
// frames.
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
