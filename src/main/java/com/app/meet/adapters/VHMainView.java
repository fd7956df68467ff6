/*
 * Two-tile main view: a full-size main tile and a small tile that can be dragged with a
 * ViewDragHelper, kept 20 px inside the edges. Touches inside the small tile are intercepted and
 * fed to the helper through onTouchEvent; other touches are intercepted only when the helper asks.
 * On release, and on configuration change, resetSize snaps the small tile back to the top-right
 * corner, sized for the current orientation.
 */
package com.app.meet.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.customview.widget.ViewDragHelper;

import com.app.meet.widget.MeetRecyclerView;
import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;
import com.dratevio.meeting.R;

public class VHMainView extends ConstraintLayout {
    public ViewDragHelper dragHelper;
    T9ItemView mainView;
    T9ItemView smallView;

    /**
     * Small-tile size in pixels: sw is 90 dp and sh is 160 dp, swapped between width and height in
     * landscape.
     */
    int sh = 0;
    int sw = 0;
    /**
     * 50 dp band that animationToPosition keeps the small tile's top away from the top and bottom
     * edges.
     */
    int dragThreshold;
    int bottomArea;
    public VHMainView(Context context) {
        this(context, null);
    }

    public VHMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        sw = DisplayUtil.dp2Px(context, 90);
        sh = DisplayUtil.dp2Px(context, 160);
       this.dragThreshold= DisplayUtil.dp2Px(context,50);
    }

    private void init() {
        inflate(getContext(), R.layout.t9_video_main, this);
        mainView = findViewById(R.id.item_main);
        smallView = findViewById(R.id.item_small);


        // The helper is created for the first child of this view, the root of the inflated layout.
        ViewGroup parent = (ViewGroup) getChildAt(0);
        dragHelper = ViewDragHelper.create(parent, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the small tile can be dragged; touches on the main tile never start a drag.
                return child == smallView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps a 20 px gap to both sides; e.g. with width 1080 and a 270 px tile, left
                // 900 gives 900+270+20 = 1190 > 1080, so it is clamped to 1080-270-20 = 790.
                if(left<20){
                    return 20;
                }else{
                    if(child.getWidth()+left+20>getWidth()){
                        return getWidth() - child.getWidth()-20;
                    }else{
                        return left;
                    }
                }
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Same 20 px rule, applied to top and bottom.
                if(top<20){
                    return 20;
                }else{
                    if(child.getHeight()+top+20>getHeight()){
                        return getHeight() - child.getHeight()-20;
                    }else{
                        return top;
                    }
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // Replacing the layout params discards the dragged position, so the small tile
                // snaps back to the top-right corner.
                resetSize(getResources().getConfiguration());
            }
        });
    }



    private void animationToPosition(float left, float top) {
        // Clamps top into [dragThreshold, height - dragThreshold]; e.g. height 1000 and threshold
        // 150 turn top 50 into 150 and top 900 into 850. left is not used; the tile stays anchored
        // right with a 20 px margin.
        int nh = getHeight() - dragThreshold;
        if (top < dragThreshold) {
            top = dragThreshold;
        } else if (top > nh) {
            top = nh;
        }

        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT?sw:sh,getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT?sh:sw);
        layoutParams.rightToRight = 0;
        layoutParams.topToTop = 0;
        layoutParams.rightMargin = 20;
        layoutParams.topMargin = (int) top;

        smallView.setLayoutParams(layoutParams);
    }

    public void onConfigurationChange(Configuration newConfig){
        resetSize(newConfig);
    }

    private void resetSize(Configuration newConfig){
        // The MATCH_PARENT size is overwritten below for either orientation.
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layoutParams.topToTop = 0;
        layoutParams.rightToRight = 0;
        layoutParams.topMargin = 20;
        layoutParams.rightMargin = 20;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width=sw;
            layoutParams.height=sh;
        }else{
            layoutParams.width=sh;
            layoutParams.height=sw;
        }
        smallView.setLayoutParams(layoutParams);
    }

    /**
     * Returns False when the touch lies strictly inside the small tile and Super otherwise, for
     * the caller to act on.
     */
    public MeetRecyclerView.ReturnValue onIntercept(MotionEvent ev){
        float x = ev.getX();
        float y = ev.getY();
        if (
                x > smallView.getLeft() && x < smallView.getLeft() + smallView.getWidth()
                        && y > smallView.getTop() && y < smallView.getTop() + smallView.getHeight()
        ) {
            return MeetRecyclerView.ReturnValue.False;

        }
        return MeetRecyclerView.ReturnValue.Super;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (
                x > smallView.getLeft() && x < smallView.getLeft() + smallView.getWidth()
                        && y > smallView.getTop() && y < smallView.getTop() + smallView.getHeight()
        ) {
            return true;
        } else {
            // Outside the small tile the helper decides, e.g. while a drag is already under way.
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so this view keeps receiving the gesture once it has it.
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void setT9OptListener(T9ItemView.ItemOptListener optListener){
        // Only the main tile reports taps.
        mainView.setOptListener(optListener);
    }

    public T9ItemView getSmall(){
        return smallView;
    }

    public T9ItemView getMain(){
        return mainView;
    }

    public void setSharePause(boolean pause){
        mainView.sharePause(pause);
    }


}
