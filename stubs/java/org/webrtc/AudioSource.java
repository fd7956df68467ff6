// Stand-in for org.webrtc.AudioSource (WebRTC Android SDK): a microphone source as a plain object
// (no audio is captured on a desktop JVM).
package org.webrtc;

public class AudioSource extends MediaSource {
    private final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }
}
