// Stand-in for org.webrtc.AudioTrack (WebRTC Android SDK): an audio track as a plain object that
// keeps its playout volume.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private volatile double volume = 1.0;

    public AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }

    /**
     * Playout volume from 0 to 10.
     */
    public void setVolume(double volume) {
        this.volume = volume;
    }
}
