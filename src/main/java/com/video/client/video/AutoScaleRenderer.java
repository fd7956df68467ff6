package com.video.client.video;

import android.content.Context;

/**
 * A TextureViewRenderer that sizes itself to the frames it shows.
 */
public class AutoScaleRenderer extends TextureViewRenderer {

    public AutoScaleRenderer(Context context, String name, boolean isCaptured, int count) {
        super(context, name);
    }
}
