// Stand-in for org.webrtc.GlRectDrawer (WebRTC Android SDK): the GL drawer a renderer is given;
// with no GL here it draws nothing.
package org.webrtc;

public class GlRectDrawer implements RendererCommon.GlDrawer {
    @Override
    public void release() {
    }
}
