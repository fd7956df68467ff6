// Stand-in for org.webrtc.DefaultVideoDecoderFactory (WebRTC Android SDK): keeps its EGL context;
// no decoder runs on a desktop JVM.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    private final EglBase.Context eglContext;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }
}
