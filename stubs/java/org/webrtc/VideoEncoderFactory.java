// Stand-in for org.webrtc.VideoEncoderFactory (WebRTC Android SDK): no codecs run here.
package org.webrtc;

public interface VideoEncoderFactory {
}
