package com.melrarix.liteav.meeting.ui.widget.page;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Smooth scroll of MeetingPageLayoutManager to a page: when the target item is laid out, the
 * remaining distance is the offset to the top-left of the target's page.
 */
public class PagerGridSmoothScroller extends LinearSmoothScroller {

    /** milliseconds to scroll one inch */
    private static final float MILLISECONDS_PER_INCH = 60f;

    private final RecyclerView mRecyclerView;

    public PagerGridSmoothScroller(@NonNull RecyclerView recyclerView) {
        super(recyclerView.getContext());
        mRecyclerView = recyclerView;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof MeetingPageLayoutManager) {
            int pos = mRecyclerView.getChildAdapterPosition(targetView);
            int[] snap = ((MeetingPageLayoutManager) manager).getSnapOffset(pos);
            int dx = snap[0];
            int dy = snap[1];
            int time = calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy)));
            if (time > 0) {
                action.update(dx, dy, time, mDecelerateInterpolator);
            }
        } else {
            super.onTargetFound(targetView, state, action);
        }
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }
}
