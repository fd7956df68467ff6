/*
 * RecyclerView that turns a drag ending at the bottom of the list into an onReleaseUp callback,
 * which CloudShareFileListView uses to load the next page. Tracking runs only while the last item
 * is completely visible and the layout manager is a LinearLayoutManager. Each move compares the
 * finger with its previous position, so only the direction of the latest move counts. The event is
 * always passed on to the normal RecyclerView handling, so scrolling is unchanged.
 */
package com.melrarix.liteav.meeting.ui.cloudshare;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MFRecyclerView extends RecyclerView {
    /**
     * Holds the direction of the most recent move, and is reset after each release.
     */
    private boolean touchGoesUp = false;
    private float downY;

    public MFRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MFRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MFRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // findLastCompletelyVisibleItemPosition returns -1 when no item is fully visible. That
            // equals getItemCount() - 1 only when the adapter is empty, so an empty list is
            // tracked as well.
            if (lastItem == linearLayoutManager.getItemCount() - 1) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() - downY < 0) {
                            touchGoesUp = true;
                            Log.e("MFRecyclerView", "goes up");

                        } else {
                            touchGoesUp = false;
                            Log.e("MFRecyclerView", "goes down");
                        }
                        // Moving the reference point makes the next move compare against this one,
                        // not against the first touch.
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A cancel is handled like a lift, so a gesture taken over by a parent can
                        // still fire onReleaseUp.
                        if (touchGoesUp) {
                            Log.e("MFRecyclerView", "goes up and release ");
                            if (touchOperateListener != null) {
                                touchOperateListener.onReleaseUp();
                            }
                        }
                        touchGoesUp = false;
                        break;
                    default:
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public OnRecyclerTouchOperateListener touchOperateListener;


    public void setTouchOperateListener(OnRecyclerTouchOperateListener touchOperateListener) {
        this.touchOperateListener = touchOperateListener;
    }
}
