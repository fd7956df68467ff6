// Stand-in for org.webrtc.Size (WebRTC Android SDK): a width and height pair.
package org.webrtc;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
