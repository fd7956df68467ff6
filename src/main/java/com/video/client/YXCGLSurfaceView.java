package com.video.client;

import android.content.Context;

import com.video.client.video.DragZoomRenderer;

/**
 * The video surface inside a YXCloudVideoView: a renderer tagged with the user whose video it
 * shows.
 */
public class YXCGLSurfaceView extends DragZoomRenderer {
    private float mScale = 1.0f;
    private float mScaleCenterX;
    private float mScaleCenterY;

    public YXCGLSurfaceView(Context context, String userId, boolean isCaptured, int count) {
        super(context, userId, isCaptured, count);
        setUserId(userId);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Records the zoom its container applies to this view (the container scales the view itself)
     * and redraws.
     */
    public void setScale(float scale, float centerX, float centerY) {
        mScale = scale;
        mScaleCenterX = centerX;
        mScaleCenterY = centerY;
        invalidate();
    }
}
