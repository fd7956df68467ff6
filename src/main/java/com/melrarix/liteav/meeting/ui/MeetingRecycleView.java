/*
 * A RecyclerView that stores its size in portrait terms once, after the first layout, and swaps
 * width and height into its layout params when the orientation changes. It also examines touches
 * in a middle band of the view to decide whether a quick tap is intercepted. It casts its Context
 * to MeetingMainActivity and its layout manager to MeetingPageLayoutManager, so it must sit
 * directly in that activity with that manager set before configuration or scroll callbacks arrive.
 * Scroll changes anywhere in the view tree call the manager's getPageIndexByOffset.
 */
package com.melrarix.liteav.meeting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Constant;
import com.app.TheApp;
import com.melrarix.liteav.meeting.ui.widget.page.MeetingPageLayoutManager;

public class MeetingRecycleView extends RecyclerView implements View.OnScrollChangeListener, ViewTreeObserver.OnScrollChangedListener {
    MeetingMainActivity meeting_act;
    float touchX, touchY;

    /**
     * Time of the last ACTION_DOWN in the middle band. An UP within 200 ms of it counts as a quick
     * tap.
     */
    long last_down_time = 0;

    /**
     * Times of the first and second quick taps, where 0 means not yet recorded.
     */
    long firstTouch = 0;
    long secondTouch = 0;
    private int width,height;

    private boolean disable_touch = false;

    void init() {
        // Throws ClassCastException unless the view is inflated with a MeetingMainActivity as its
        // context.
        meeting_act = (MeetingMainActivity) getContext();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Stores the size as if in portrait. For example, measuring 1920x1080 in landscape
                // gives width 1080 and height 1920.
                if(meeting_act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    width = getMeasuredWidth();
                    height = getMeasuredHeight();
                }else {
                    width = getMeasuredHeight();
                    height = getMeasuredWidth();
                }
                RecyclerView.LayoutManager manager = getLayoutManager();
                // Removed after its first run, so later layouts, including the resize in
                // onConfigurationChanged, never overwrite the stored size.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    public int[] returnSize(){
        return new int[]{getWidth(),getHeight()};
    }



    public MeetingRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeetingRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        //如果正在全屏共享 且多手指
        if(meeting_act.getShareState() && e.getPointerCount() >= 2 )
            return false;
        int action = e.getAction();
        Configuration conf = TheApp.sInst.getResources().getConfiguration();
        int y = (int) e.getY();
        int x = (int) e.getX();
        int height = getHeight();
        // Only touches more than dp_55 from both the top and bottom edges are examined; the rest
        // go to the default RecyclerView handling.
        if (y > Constant.dp_55 && y < (height - Constant.dp_55)) {
            if ( action == MotionEvent.ACTION_DOWN) {
                last_down_time = System.currentTimeMillis();

                // A DOWN after two taps less than 200 ms apart clears both. For example, first
                // 1000 and second 1150 gives 150, below 200, so the DOWN falls through to default
                // handling.
                if (secondTouch - firstTouch < 200 && secondTouch > firstTouch) {
                    secondTouch = 0;
                    firstTouch = 0;
                    return super.onInterceptTouchEvent(e);
                }
            } else if (action == MotionEvent.ACTION_UP) {
                long now = System.currentTimeMillis();
                if (now - last_down_time < 200) {

                    // The first quick tap fills firstTouch, and later ones overwrite secondTouch
                    // until a reset.
                    if (firstTouch == 0) {
                        firstTouch = System.currentTimeMillis();
                    } else {
                        secondTouch = System.currentTimeMillis();
                    }
                    Log.e("touch", "event up " + String.format("first = %d, second = %d", firstTouch, secondTouch));
                    // Outside big-view status the tap is not intercepted and a recorded pair is
                    // cleared. In big-view status it is intercepted and the times are kept.
                    if (!meeting_act.isBigViewStatus()) {
                        if (secondTouch - firstTouch < 500 && secondTouch > firstTouch) {
                            if (secondTouch != 0){
                                secondTouch = 0;
                                firstTouch = 0;
                            }
                            return false;
                        } else {
                            if (secondTouch != 0){
                                secondTouch = 0;
                                firstTouch = 0;
                            }

                            return false;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(e);
    }


    public void setDisableTouch(boolean disable_touch){
        this.disable_touch = disable_touch;
    }

    public boolean isDisableTouch(){
        return disable_touch;
    }

    private int getScrollHorizontalPosition() {
        // With no children, getChildAt returns null and this throws.
        return -getChildAt(0).getLeft();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MeetingPageLayoutManager layoutManager1 = (MeetingPageLayoutManager) getLayoutManager();
        int index = layoutManager1.getCurrentPage();
        // Uses the stored portrait size, so it relies on the first-layout listener having run.
        // Landscape turns a stored 1080x1920 into 1920x1080, and portrait restores 1080x1920.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = height;
            lp.height = width;
            setLayoutParams(lp);
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    @Override
    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
        Log.e("MeetingRecycleView",String.format("scrollX = %d,ScrollY = %d,oldScrollX = %d,oldScrollY = %d",i,i1,i2,i3));
    }

    @Override
    public void onScrollChanged() {
        // Throws ClassCastException if another layout manager is set.
        MeetingPageLayoutManager layoutManager = (MeetingPageLayoutManager) getLayoutManager();
        layoutManager.getPageIndexByOffset();
    }
}
