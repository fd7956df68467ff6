// Stand-in for org.webrtc.VideoDecoderFactory (WebRTC Android SDK): no codecs run here.
package org.webrtc;

public interface VideoDecoderFactory {
}
