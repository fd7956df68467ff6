/*
 * A TextureViewRenderer built with an empty resource name by every constructor; the attributes and
 * style are ignored, setCoverImage stores nothing, and hasCover always returns false.
 */
package com.video.client.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class VideoSurfaceView extends TextureViewRenderer {
    public VideoSurfaceView(Context context) {
        this(context, null);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, "");
    }

    public void setCoverImage(Bitmap coverImage) {
    }

    public boolean hasCover() {
        return false;
    }
}
