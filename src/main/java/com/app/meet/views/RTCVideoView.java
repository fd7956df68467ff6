/*
 * Video view built on YXCloudVideoView that overlays a centred circular spinner, hidden at
 * construction and toggled by showProgress and hideProgress. A playing flag is read and written
 * under this instance's lock. The stored parentView is kept apart from the real layout parent that
 * detachFromParent and hasParent act on.
 */
package com.app.meet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.meeting.view.CircularProgressView;
import com.melrarix.liteav.utils.ScreenUtils;
import com.video.client.YXCloudVideoView;
import com.dratevio.meeting.R;

public class RTCVideoView extends YXCloudVideoView {
    private boolean isPlaying = false;
    private CircularProgressView progressView;
    private View parentView;

    public RTCVideoView(Context context) {
        this(context, null);
    }

    public RTCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addProgressView();
    }

    /**
     * Removes this view from its current layout parent if it has one; a second call finds no
     * parent and does nothing, and parentView is left as it was.
     */
    public void detachFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Only records the reference; detachFromParent and hasParent never consult it.
     */
    public void setParentView(View parentView) {
       this.parentView = parentView;
    }

    public View getParentView() {
        return parentView;
    }

    private void addProgressView() {
        progressView = new CircularProgressView(getContext());
        // Four entries that are all the same white, so the spinner is drawn in a single colour.
        int[] colors = new int[]{
                getContext().getResources().getColor(R.color.colorWhite),
                getContext().getResources().getColor(R.color.colorWhite),
                getContext().getResources().getColor(R.color.colorWhite),
                getContext().getResources().getColor(R.color.colorWhite)
        };
        progressView.setColor(colors);
        // 36dp converted to pixels for this screen, used as both width and height, so the spinner
        // is square.
        int progressVWH = ScreenUtils.dp2px(getContext(), 36f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(progressVWH, progressVWH);
        params.gravity = Gravity.CENTER;
        addView(progressView, params);
        hideProgress();
    }

    @Override
    public String getUserId() {
        // Delegates to the inherited mGLSurfaceView; if that field is null, this throws
        // NullPointerException.
        return this.mGLSurfaceView.getUserId();
    }

    public synchronized void setPlaying(boolean ava) {
        Log.e("VideoContainerAdapter","setPlaying ava = "+ava);
        this.isPlaying = ava;
    }

    public synchronized boolean getPlaying() {
        return this.isPlaying;
    }

    public void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(GONE);
        }
    }

    public boolean hasParent() {
        return getParent() != null;
    }
}
