/*
 * Shows one meeting participant's video in a container that can be zoomed and panned, with an
 * optional centred loading spinner. The surface view is always inserted at child index 0, so
 * child() returns it and all zoom maths scales that view. setScale() sets the zoom, pivot and
 * translation, then moves the container's own scroll, which processScroll() keeps between 0 and
 * the range the get*Range methods return. smoothScale() and fling() only start a ScaleHelper or
 * OverScroller animation and post a redraw. computeScroll() then advances both animations frame by
 * frame. onDraw() notices size changes and flags a re-scale, which onLayout() applies.
 */
package com.melrarix.liteav.meeting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.app.meeting.view.CircularProgressView;
import com.melrarix.liteav.meeting.ui.zoom.ScaleHelper;
import com.melrarix.liteav.utils.PrintStackUtil;
import com.melrarix.liteav.utils.ScreenUtils;
import com.video.client.YXCGLSurfaceView;
import com.video.client.YXCloudVideoView;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;

import java.util.Objects;

public class MeetingVideoView extends YXCloudVideoView {

    private static final String TAG = "MeetingVideoView";

    private boolean isSelfView;//是否为本地视图
    public GLSurfaceView mSelfView;
    private View blackBg;
    private boolean isPlaying;
    private String mMeetingUserId;
    private CircularProgressView progressView;
    public boolean loadSuccess = false;
    private boolean isProcessShowing = false;

    // 以当前尺寸重新测量并布局
    private final Runnable measureAndLayout = () -> {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    public MeetingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public synchronized boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Making the view VISIBLE also re-applies the current zoom through the setVisibility override.
     */
    public synchronized void setPlaying(boolean playing) {
        MyLog.LOGI("pageSwitch setPlaying: " + getUserId() + " " + playing);
        isPlaying = playing;
        if (!isPlaying) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public String getMeetingUserId() {
        return getUserId();
    }

    /**
     * Throws NullPointerException with the given message when no surface exists, for example after
     * setSelfView(false). It also enables mirroring on the surface.
     */
    public void setSelf(boolean self) {
        Objects.requireNonNull(mGLSurfaceView, "surface view is null can't set self flag");
        mGLSurfaceView.isSelf = self;
        mGLSurfaceView.setMirror(true);
    }

    /**
     * Releases any existing surface in every case, but only builds a new one when self is true, so
     * for a remote user mGLSurfaceView stays null afterwards.
     */
    public void setSelfView(boolean self) {
        isSelfView = self;
        if(mGLSurfaceView!=null){
            ViewGroup parent = (ViewGroup) mGLSurfaceView.getParent();
            if (parent!=null){
                parent.removeView(mGLSurfaceView);
            }
            mGLSurfaceView.release();
            mGLSurfaceView = null;
        }
        if(isSelfView){
            mGLSurfaceView=new YXCGLSurfaceView(getContext(), getUserId(),false, 1);
            mGLSurfaceView.isSelf = true;
            // Index 0 keeps the surface first, which is what child() and the zoom maths read; the
            // progress view is added later and so sits after it.
            addView(mGLSurfaceView,0);
        }
    }

    @Override
    public void resetGLView() {
        PrintStackUtil.print("MeetingVideoView resetGLView");
        removeView(mGLSurfaceView);
        if (mGLSurfaceView!=null){
            ViewGroup parent = (ViewGroup) mGLSurfaceView.getParent();
            if (parent!=null){
                parent.removeView(mGLSurfaceView);
            }
            mGLSurfaceView.release();
            mGLSurfaceView = null;
        }
        // Always rebuilt, unlike setSelfView.
        mGLSurfaceView=new YXCGLSurfaceView(getContext(), getUserId(),false, 1);
        mGLSurfaceView.setVisibility(VISIBLE);
        addView(mGLSurfaceView,0);
        hideProgress();
    }

    @Override
    public void createVideoContainer() {
        super.createVideoContainer();
        hideProgress();
    }

    @Override
    public void clearGLView() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setVisibility(GONE);
        }
        super.clearGLView();
        hideProgress();
    }

    public MeetingVideoView(Context context) {
        this(context, null);
    }

    private void addProgressView() {
        progressView = new CircularProgressView(getContext());
        progressView.setColor(new int[]{
                getContext().getResources().getColor(R.color.colorWhite),
                getContext().getResources().getColor(R.color.colorWhite),
                getContext().getResources().getColor(R.color.colorWhite),
                getContext().getResources().getColor(R.color.colorWhite),
        });
        int w = ScreenUtils.dp2px(getContext(), 36f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, w);
        layoutParams.gravity = Gravity.CENTER;
        addView(progressView, layoutParams);
    }

    /**
     * isProcessShowing makes repeated calls do nothing until hideProgress() runs. The spinner is
     * created lazily, and loadSuccess is set false while it shows.
     */
    public void showProgress() {
        if (!isProcessShowing) {
            if (progressView == null) {
                addProgressView();
            }
            progressView.setVisibility(VISIBLE);
            loadSuccess = false;
            isProcessShowing = true;
        }
    }

    /**
     * Removes the spinner and drops it, so the next showProgress() builds a fresh one. Calling
     * this with no spinner still sets loadSuccess and clears the showing flag.
     */
    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(GONE);
            removeView(progressView);
            progressView = null;
        }
        loadSuccess = true;
        isProcessShowing = false;
    }

    public ViewParent getViewParent() {
        if (isSelfView) {
            return getParent();
        }
        return getParent();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Only forwards to the surface and does not touch mCurrentZoom or scroll. Calls with int focal
     * points resolve to the int overload below instead.
     */
    public void setScale(float scale,float focalX, float focalY){
        if(mGLSurfaceView!=null) {
            mGLSurfaceView.setScale(scale, focalX, focalY);
        }
    }

    public void pause(boolean clear){
    }

    public void resume(boolean selfViewResume){
    }

    /**
     * getWidth()/2 is an int, so this calls setScale(float,int,int). A factor of 1.0 keeps the
     * zoom but recomputes pivot, translation and scroll for the current size.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            setScale(1.0f, getWidth() / 2, getHeight() / 2);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reset();
    }

    /**
     * Zoom is set to 1 first, so the following factor-1 setScale puts the child back to its
     * unscaled position and clamps scroll to the new range.
     */
    public void reset(){
        mCurrentZoom = 1.0f;
        setScale(1.0f, getWidth()/2, getHeight()/2);
    }

    private OverScroller mOverScroller;
    private AccelerateInterpolator mAccelerateInterpolator;
    private DecelerateInterpolator mDecelerateInterpolator;
    private ScaleHelper mScaleHelper;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    private boolean mNeedReScale;

    private int mMinimumVelocity;
    private int mMaximumVelocity;

    private int mLastCenterX;//缩放中心点
    private int mLastCenterY;//缩放中心点

    private float mMinZoom = 1.0f;//最小缩放比例
    private float mMaxZoom = 3.0f;//最大缩放比例
    private float mDoubleClickZoom;
    public float mCurrentZoom = 1.0f;
    private boolean mScrollBegin;

    /**
     * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the size
     * tracking in onDraw depends on it.
     */
    private void init(Context context) {
        mOverScroller = new OverScroller(getContext());
        mScaleHelper = new ScaleHelper();
        // 获取最小的滚动速度
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        // 获取最大的滚动速度
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Velocity components below the system minimum are zeroed. A fling starts only when the scroll
     * position lies strictly between 0 and the range on at least one axis. Bounds run from 0 to
     * max(0, content minus viewport) with no overscroll. For example, with content 2000 and
     * viewport 1000 the X bound is 0..1000.
     */
    public boolean fling(int velocityX, int velocityY) {
        if (Math.abs(velocityX) < mMinimumVelocity) {
            velocityX = 0;
        }
        if (Math.abs(velocityY) < mMinimumVelocity) {
            velocityY = 0;
        }
        final int scrollY = getScrollY();
        final int scrollX = getScrollX();
        final boolean canScrollHorizontal =
                scrollX > 0 && (scrollX < getScrollRangeX());
        final boolean canScrollVertical =
                scrollY > 0 && (scrollY < getScrollRangeY());
        final boolean canFling = canScrollHorizontal || canScrollVertical;
        if (canFling) {
            velocityX = Math.max(-mMaximumVelocity, Math.min(velocityX, mMaximumVelocity));
            velocityY = Math.max(-mMaximumVelocity, Math.min(velocityY, mMaximumVelocity));
            int height = getHeight() - getPaddingBottom() - getPaddingTop();
            int width = getWidth() - getPaddingRight() - getPaddingLeft();
            int contentHeight = getContentHeight();
            int contentWidth = getContentWidth();
            mOverScroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, Math.max(0, contentWidth - width), 0, Math.max(0, contentHeight - height), 0, 0);
            notifyInvalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Zooming out eases with acceleration, zooming in with deceleration. Each interpolator is
     * created once and reused, and computeScroll() drives the animation after the posted redraw.
     */
    public void smoothScale(float scale, int x, int y) {
        if (mCurrentZoom > scale) {//缩小
            if (mAccelerateInterpolator == null) {
                mAccelerateInterpolator = new AccelerateInterpolator();
            }
            mScaleHelper.startScale(mCurrentZoom, scale, x, y, mAccelerateInterpolator);
        } else {
            if (mDecelerateInterpolator == null) {
                mDecelerateInterpolator = new DecelerateInterpolator();
            }
            mScaleHelper.startScale(mCurrentZoom, scale, x, y, mDecelerateInterpolator);
        }
        notifyInvalidate();
    }

    /**
     * The redraw on the next animation frame is what makes the framework call computeScroll().
     */
    private void notifyInvalidate() {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * scale is a factor on the current zoom, clamped to 1..3. factor is the relative growth, and
     * the focal point's content position grows by it. For example, zoom 1, scale 2, x=100,
     * scrollX=0 gives factor 1, so scroll moves 100 right. From zoom 2, scale 2 clamps to 3,
     * giving factor 0.5.
     */
    public void setScale(float scale, int x, int y) {
        View view = child();
        if (view == null) {
            return;
        }
        float targetZoom = mCurrentZoom * scale;
        if (targetZoom > mMaxZoom) {
            targetZoom = mMaxZoom;
        } else if (targetZoom < mMinZoom) {
            targetZoom = mMinZoom;
        }

        mLastCenterX = x;
        mLastCenterY = y;

        float factor = targetZoom / mCurrentZoom - 1;

        mCurrentZoom = targetZoom;

        int sx = getScrollX();
        int sy = getScrollY();

        int newScrollX = (int) (factor * (sx + x));//控制缩放时view偏移 容器中心点（或者双指）即缩放中心
        int newScrollY = (int) (factor * (sy + y));
        // The range already uses the new zoom. A negative range means the scaled child is narrower
        // than the container, so it scales around its centre. Otherwise it pins to the left edge
        // and scrolling does the panning.
        if(getScrollRangeX()<0){
            view.setPivotX(view.getWidth()/2);
            view.setTranslationX(0);
        }else {
            view.setPivotX(0);
            int tx = view.getLeft();
            tx = -tx;//控制x位置（避免缩小时移动到屏幕中心）
            view.setTranslationX(tx);
        }
        if(getScrollRangeY()<0){
            view.setPivotY(view.getHeight()/2);
            view.setTranslationY(0);
        }else {
            int ty = view.getTop();//避免容器顶部空白
            ty = -ty;
            view.setTranslationY(ty);
            view.setPivotY(0);
        }

        view.setScaleX(mCurrentZoom);
        view.setScaleY(mCurrentZoom);
        processScroll(newScrollX, newScrollY,getScrollRangeX(),getScrollRangeY());

        // Passes the same zoom and focus to the GL renderer. The cast fails silently if child 0 is
        // not a YXCGLSurfaceView, and in that case no redraw is posted here.
        try {
            ((YXCGLSurfaceView)view).setScale(mCurrentZoom,x,y);
            notifyInvalidate();
        }catch (Exception e){

        }
    }

    public boolean nearRight = false;

    /**
     * Adds the deltas to the current scroll and clamps each axis to 0..max. When max is negative,
     * the first clamp gives a negative value, which the second pass turns into 0. nearRight is
     * true only when X was cut at the right limit. The method always returns true.
     */
    public boolean processScroll(int dx, int dy, int maxX, int maxY) {
        final int oldX = getScrollX();
        final int oldY = getScrollY();
        int newScrollX = oldX + dx;
        int newScrollY = oldY + dy;

        if (newScrollX > maxX) {
            newScrollX = maxX;
            nearRight = true;
        } else if (newScrollX < 0) {
            newScrollX = 0;
            nearRight = false;
        } else {
            nearRight = false;
        }

        if (newScrollY > maxY) {
            newScrollY = maxY;
        } else if (newScrollY < 0) {
            newScrollY = 0;
        }

        if (newScrollX < 0) {
            newScrollX = 0;
        }
        if (newScrollY < 0) {
            newScrollY = 0;
        }
        Log.e(TAG, "newScrollX = " + newScrollX + " ,newScrollY = " + newScrollY);

        scrollTo(newScrollX, newScrollY);
        return true;
    }

    /**
     * The scaled child width minus the padded container width. For example, a child of 1000 at
     * zoom 2 in a 1000 container gives 1000. A negative result means nothing to scroll.
     */
    public int getScrollRangeX() {
        int width = getWidth() - getPaddingRight() - getPaddingLeft();
        int contentWidth = getContentWidth();
        return contentWidth - width;
    }

    /**
     * Returns 0 without a child, which makes the range negative.
     */
    private int getContentWidth() {
        View view = child();
        if (view == null) {
            return 0;
        }
        return (int) (view.getWidth() * mCurrentZoom);
    }

    public int getScrollRangeY() {
        int height = getHeight() - getPaddingBottom() - getPaddingTop();
        int contentHeight = getContentHeight();
        return contentHeight - height;
    }

    private int getContentHeight() {
        View view = child();
        if (view == null) {
            return 0;
        }
        int height = view.getHeight();
        return (int) (height * mCurrentZoom);
    }

    public View child() {
        return getChildAt(0);
    }

    /**
     * Applies a re-scale flagged by onDraw once the new layout sizes exist. Factor 1.0 keeps the
     * zoom and reuses the last focal point. The flag stays set while there is no child.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mNeedReScale) {
            View view = child();
            if (view == null) {
                return;
            }
            setScale(1.0f, mLastCenterX, mLastCenterY);
            mNeedReScale = false;
        }
    }

    private int mLastChildWidth;
    private int mLastChildHeight;
    private int mLastWidth;
    private int mLastHeight;

    /**
     * With no child it keeps posting redraws until one is added. Any change in child or container
     * size since the last frame requests a layout, so onLayout can refit the zoom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        View view = child();
        if (view == null) {
            notifyInvalidate();
            return;
        }
        if (mLastChildWidth != view.getWidth() || mLastChildHeight != view.getHeight() || mLastWidth != getWidth() || mLastHeight != getHeight()) {
            mNeedReScale = true;
        }
        mLastChildWidth = view.getWidth();
        mLastChildHeight = view.getHeight();
        mLastWidth = getWidth();
        mLastHeight = getHeight();

        if (mNeedReScale) {
            requestLayout();
        }
    }

    /**
     * The scale animation is applied first. The helper's getCurScale() is passed as a factor, so
     * setScale multiplies it onto the current zoom and clamps it. Fling positions become deltas
     * for processScroll, and redraws continue until the OverScroller finishes.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScaleHelper.computeScrollOffset()) {
            setScale(mScaleHelper.getCurScale(), mScaleHelper.getStartX(), mScaleHelper.getStartY());
        }

        if (mOverScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mOverScroller.getCurrX();
            int y = mOverScroller.getCurrY();

            if (oldX != x || oldY != y) {
                int maxX = getScrollRangeX();
                int maxY = getScrollRangeY();
                processScroll(x - oldX, y - oldY, maxX, maxY);
            }

            if (!mOverScroller.isFinished()) {
                notifyInvalidate();
            }
        }
    }

    /**
     * Throws ClassCastException unless the child's params are MarginLayoutParams. A WRAP_CONTENT
     * height is measured UNSPECIFIED, so the child may grow taller than the container. For
     * example, a parent of 800 with 20 padding passes 780 only as a hint.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        final int usedTotal = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed;
        final int childHeightMeasureSpec;
        if (lp.height == LayoutParams.WRAP_CONTENT) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentHeightMeasureSpec) - usedTotal), MeasureSpec.UNSPECIFIED);
        } else {
            childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Positive direction asks whether a scroll to the right remains. Negative needs both a current
     * offset and a positive range.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (direction > 0) {
            return getScrollX() < getScrollRangeX();
        } else {
            return getScrollX() > 0 && getScrollRangeX() > 0;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction > 0) {
            return getScrollY() < getScrollRangeY();
        } else {
            return getScrollY() > 0 && getScrollRangeY() > 0;
        }
    }
}
