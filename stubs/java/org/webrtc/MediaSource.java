// Stand-in for org.webrtc.MediaSource (WebRTC Android SDK): a media source with a state; no
// native source behind it.
package org.webrtc;

public class MediaSource {
    public enum State {
        INITIALIZING,
        LIVE,
        ENDED,
        MUTED
    }

    private volatile State state = State.LIVE;

    public State state() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    public void dispose() {
        state = State.ENDED;
    }
}
