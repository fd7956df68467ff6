package com.video.client;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view that shows one user's video. The video surface (a YXCGLSurfaceView) is its first child;
 * createVideoContainer or resetGLView builds it and clearGLView takes it away.
 */
public class YXCloudVideoView extends FrameLayout {
    public YXCGLSurfaceView mGLSurfaceView;
    /** Set while this view shows a video. */
    public boolean haveVideo;
    private String mUserId;
    private boolean mMirror;
    private boolean mZOrderOnTop;

    public YXCloudVideoView(Context context) {
        this(context, null);
    }

    public YXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setUserId(userId);
        }
    }

    /**
     * Builds the video surface for the current user when there is none.
     */
    public void createVideoContainer() {
        if (mGLSurfaceView == null) {
            addGLView();
        }
    }

    /**
     * Replaces the video surface with a new one.
     */
    public void resetGLView() {
        removeGLView();
        addGLView();
    }

    /**
     * Takes the video surface away and releases it.
     */
    public void clearGLView() {
        removeGLView();
        haveVideo = false;
    }

    private void addGLView() {
        mGLSurfaceView = new YXCGLSurfaceView(getContext(), getUserId(), false, 1);
        mGLSurfaceView.setMirror(mMirror);
        mGLSurfaceView.setTranslationZ(mZOrderOnTop ? 1f : 0f);
        addView(mGLSurfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void removeGLView() {
        if (mGLSurfaceView != null) {
            ViewGroup parent = (ViewGroup) mGLSurfaceView.getParent();
            if (parent != null) {
                parent.removeView(mGLSurfaceView);
            }
            mGLSurfaceView.release();
            mGLSurfaceView = null;
        }
    }

    /**
     * Kept for surfaces built later too.
     */
    public void setMirror(boolean mirror) {
        mMirror = mirror;
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setMirror(mirror);
        }
    }

    /**
     * Draws the video surface above this view's other children (or back in order).
     */
    public void setZOrderOnTop(boolean onTop) {
        mZOrderOnTop = onTop;
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setTranslationZ(onTop ? 1f : 0f);
        }
    }

    public YXCGLSurfaceView getSurfaceView() {
        return mGLSurfaceView;
    }

    public View getGLSurfaceView() {
        return mGLSurfaceView;
    }
}
