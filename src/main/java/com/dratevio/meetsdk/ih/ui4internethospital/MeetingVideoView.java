/*
 * Extends the SDK's cloud video view with zoom, panning, fling and a loading spinner around a GL
 * surface kept at child index 0. setScale multiplies the current zoom, clamps it to 1–3, sets the
 * child's pivot, translation and scale, then moves the scroll position through processScroll,
 * which clamps it to a range built from child size times zoom. smoothScale and fling only start
 * ScaleHelper or OverScroller animations; computeScroll advances them each frame and feeds the
 * results back into setScale and processScroll. onDraw detects size changes so that onLayout can
 * reapply the current zoom.
 */
package com.dratevio.meetsdk.ih.ui4internethospital;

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

import com.blankj.utilcode.util.SizeUtils;
import com.app.meeting.view.CircularProgressView;
import com.video.client.YXCGLSurfaceView;
import com.video.client.YXCloudVideoView;
import com.dratevio.meetsdk.R;
import com.melrarix.liteav.meeting.ui.zoom.ScaleHelper;
import com.dratevio.meetsdk.util.MyLog;
import com.dratevio.meetsdk.util.PrintStackUtil;

import java.util.Objects;

public class MeetingVideoView extends YXCloudVideoView {

    /**
     * Read through the synchronized isPlaying() and written by setPlaying, which also drives this
     * view's visibility.
     */
    public boolean isPlaying;
    /**
     * False while the spinner is shown, true after hideProgress.
     */
    public boolean loadSuccess = false;
    public GLSurfaceView mSelfView;

    public synchronized boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 设置视频播放层是否在顶部
     *
     * @param onTop
     */
    @Override
    public void setZOrderOnTop(boolean onTop) {
        // Forwards only once the inherited GL surface exists, so calls made before a surface is
        // created are dropped.
        if (getGLSurfaceView() != null) {
            super.setZOrderOnTop(onTop);
        }
    }

    /**
     * 设置播放状态
     *
     * @param playing
     */
    public synchronized void setPlaying(boolean playing) {
        MyLog.LOGI("pageSwitch setPlaying: " + getUserId() + " " + playing);
        // Assigns the flag and branches on it in one step; going VISIBLE also runs the
        // setVisibility override below, which reapplies the zoom.
        if (!(isPlaying = playing)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    // 参加会议的user id
    private String mMeetingUserId;

    public String getMeetingUserId() {
        return getUserId();
    }

    /**
     * 设置是否为本地播放
     *
     * @param selfView
     */
    public void setSelf(boolean selfView) {
        // Throws NullPointerException with this message when no surface exists yet; mirroring is
        // switched on whatever the flag's value.
        Objects.requireNonNull(this.mGLSurfaceView, "surface view is null can't set self flag");
        mGLSurfaceView.isSelf = selfView;
        mGLSurfaceView.setMirror(true);
    }

    public void setSelfView(boolean selfView) {
        // Any existing surface is detached from its parent and released first, so a false argument
        // leaves the view with no surface at all.
        isSelfView = selfView;
        if (mGLSurfaceView != null) {
            ViewGroup parent = (ViewGroup) mGLSurfaceView.getParent();
            if (parent != null) {
                parent.removeView(mGLSurfaceView);
            }
            mGLSurfaceView.release();
            mGLSurfaceView = null;
        }
        if (isSelfView) {
            // Inserted at index 0 so child() returns it and zoom acts on the video rather than on
            // the spinner.
            mGLSurfaceView = new YXCGLSurfaceView(getContext(), getUserId(), false, 1);
            mGLSurfaceView.isSelf = true;
            addView(mGLSurfaceView, 0);
        }
    }

    /**
     * 重置视频控件
     */
    @Override
    public void resetGLView() {
        PrintStackUtil.print("MeetingVideoView resetGLView");
        // Every call discards the old surface and builds a fresh visible one at index 0 for the
        // current user id.
        removeView(mGLSurfaceView);
        if (mGLSurfaceView != null) {
            ViewGroup parent = (ViewGroup) mGLSurfaceView.getParent();
            if (parent != null) {
                parent.removeView(mGLSurfaceView);
            }
            mGLSurfaceView.release();
            mGLSurfaceView = null;
        }
        mGLSurfaceView = new YXCGLSurfaceView(getContext(), getUserId(), false, 1);
        mGLSurfaceView.setVisibility(VISIBLE);
        addView(mGLSurfaceView, 0);
    }

    /**
     * 清理视屏控件
     */
    @Override
    public void clearGLView() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setVisibility(GONE);
        }
        // Also sets loadSuccess to true, before the superclass clears its own state.
        hideProgress();
        super.clearGLView();
    }

    private CircularProgressView progressView;
    private boolean isProcessShowing = false;

    public MeetingVideoView(Context context) {
        this(context, null);
    }

    private final Runnable measureAndLayout = () -> {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    private void addProgressView() {
        // Created lazily by showProgress and appended after the surface, so it draws on top and
        // stays off index 0 while a surface exists.
        progressView = new CircularProgressView(getContext());
        progressView.setColor(new int[]{getContext().getResources().getColor(R.color.colorWhite),
                getContext().getResources().getColor(R.color.colorWhite),
                getContext().getResources().getColor(R.color.colorWhite),
                getContext().getResources().getColor(R.color.colorWhite)});
        // A 36dp square, centred by FrameLayout gravity.
        int dp36 = SizeUtils.dp2px(36);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dp36, dp36);
        layoutParams.gravity = Gravity.CENTER;
        addView(progressView, layoutParams);
    }

    public void showProgress() {
        // The flag stops repeated calls from re-adding the spinner; the child list is still logged
        // on every call.
        if (!isProcessShowing) {
            if (progressView == null) {
                addProgressView();
            }
            progressView.setVisibility(VISIBLE);
            loadSuccess = false;
            isProcessShowing = true;
        }
        Log.d("showProgress", "---------------------");
        for (int i = 0; i < getChildCount(); i++) {
            Log.d("showProgress", getChildAt(i).toString());
        }
        Log.d("showProgress", "---------------------");
    }

    public void hideProgress() {
        // The spinner is removed and dropped, so the next showProgress builds a new one.
        if (progressView != null) {
            progressView.setVisibility(GONE);
            removeView(progressView);
            progressView = null;
        }
        // Set even when no spinner was showing.
        loadSuccess = true;
        isProcessShowing = false;
    }

    private boolean isSelfView;

    public ViewParent getViewParent() {
        return isSelfView ? getParent() : getParent();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Forwards a float-centred scale straight to the GL surface, without touching mCurrentZoom or
     * scrolling.
     */
    public void setScale(float scale, float scaleCenterX, float scaleCenterY) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setScale(scale, scaleCenterX, scaleCenterY);
        }
    }

    public void pause(boolean needClear) {
    }

    public void resume(boolean needClear) {
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // With int centre arguments this resolves to the relative setScale below, so a factor of 1
        // keeps the current zoom while re-centring pivots and clamping scroll to the present size.
        if (visibility == VISIBLE) {
            // 重置所有状态
            setScale(1, getWidth() / 2, getHeight() / 2);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 切换横竖屏，缩放还原
        reset();
    }

    public void reset() {
        // Zoom is set to 1 before the call, so setScale(1, ...) yields realScale 1, a zero scroll
        // delta, and only re-clamps scroll to the smaller range.
        mCurrentZoom = 1;
        setScale(1, getWidth() / 2, getHeight() / 2);
    }

    private OverScroller mOverScroller;
    private ScaleHelper mScaleHelper;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public MeetingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mOverScroller = new OverScroller(getContext());
        // Drives smoothScale animations, which computeScroll then steps.
        mScaleHelper = new ScaleHelper();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        mMinimumVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

        // Lets onDraw run for this container, which the size-change detection depends on.
        setWillNotDraw(false);

        setBackgroundColor(Color.BLACK);

    }

    /////////////////////////////////////////布局相关////////////////////////////////////////////////////////////////////

    /**
     * 惯性滑动，仅在当前可滚动时生效
     *
     * @param velocityX
     * @param velocityY
     * @return 是否开始滑动
     */
    public boolean fling(int velocityX, int velocityY) {
        // Velocities below the system minimum are zeroed per axis, so a slow flick moves only
        // along its faster axis.
        velocityX = Math.abs(velocityX) < mMinimumVelocity ? 0 : velocityX;
        velocityY = Math.abs(velocityY) < mMinimumVelocity ? 0 : velocityY;
        int currentX = getScrollX();
        int currentY = getScrollY();

        // An axis can fling whenever its content is larger than the viewport.
        boolean canScrollHorizontal = getScrollRangeX() > 0;
        boolean canScrollVertical = getScrollRangeY() > 0;
        boolean canScroll = canScrollHorizontal || canScrollVertical;

        // Returns true whenever either axis has range, even if both velocities were zeroed above.
        if (canScroll) {
            velocityX = Math.max(-mMaximumVelocity, Math.min(velocityX, mMaximumVelocity));
            velocityY = Math.max(-mMaximumVelocity, Math.min(velocityY, mMaximumVelocity));

            int height = getHeight() - getPaddingBottom() - getPaddingTop();
            int width = getWidth() - getPaddingRight() - getPaddingLeft();
            int contentHeight = getContentHeight();
            int contentWidth = getContentWidth();

            // Bounds are 0 to content minus viewport with no overscroll; e.g. content 1620 wide in
            // a 1080 viewport allows X from 0 to 540.
            mOverScroller.fling(
                    getScrollX(),
                    getScrollY(),
                    velocityX,
                    velocityY,
                    0,
                    Math.max(0, contentWidth - width),
                    0,
                    Math.max(0, contentHeight - height),
                    0,
                    0
            );

            // Starts the frame loop in which computeScroll consumes the scroller.
            notifyInvalidate();
            return true;
        }

        return false;
    }

    /**
     * 缩放至目标值
     *
     * @param scale
     * @param dx
     * @param dy
     */
    public void smoothScale(float scale, int dx, int dy) {
        // Zooming out uses an accelerating curve and zooming in a decelerating one; each
        // interpolator is created once and reused.
        if (mCurrentZoom > scale) {
            if (mAccelerateInterpolator == null) {
                mAccelerateInterpolator = new AccelerateInterpolator();
            }
            mScaleHelper.startScale(mCurrentZoom, scale, dx, dy, mAccelerateInterpolator);
        } else {
            if (mDecelerateInterpolator == null) {
                mDecelerateInterpolator = new DecelerateInterpolator();
            }
            mScaleHelper.startScale(mCurrentZoom, scale, dx, dy, mDecelerateInterpolator);
        }

        notifyInvalidate();
    }

    private void notifyInvalidate() {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private DecelerateInterpolator mDecelerateInterpolator;
    private AccelerateInterpolator mAccelerateInterpolator;

    /**
     * Zoom limits applied by setScale; mCurrentZoom is the absolute zoom of child 0.
     */
    private float mMinZoom = 1;
    private float mMaxZoom = 3;
    public float mCurrentZoom = 1;

    /**
     * 缩放
     *
     * @param scale   相对当前缩放的倍数，结果限制在 1 - 3倍
     * @param centerX
     * @param centerY
     */
    public void setScale(float scale, int centerX, int centerY) {
        if (child() == null) {
            return;
        }

        // The argument is a factor on the current zoom; e.g. zoom 2 with factor 2 gives 4, clamped
        // to 3, so realScale = 3 / 2 = 1.5.
        scale = mCurrentZoom * scale;
        if (scale > mMaxZoom) {
            scale = mMaxZoom;
        } else if (scale < mMinZoom) {
            scale = mMinZoom;
        }

        // Stored for onLayout, which reapplies the zoom around this point after a size change.
        mLastCenterX = centerX;
        mLastCenterY = centerY;

        float realScale = scale / mCurrentZoom;
        mCurrentZoom = scale;

        int scrollX = getScrollX();
        int scrollY = getScrollY();

        // Scroll shifts so the focal point stays put; e.g. realScale 1.5, scrollX 100, centerX 200
        // gives dx = 0.5 × 300 = 150.
        int dx = (int) ((realScale - 1.0f) * (scrollX + centerX));
        int dy = (int) ((realScale - 1.0f) * (scrollY + centerY));

        // Ranges are read after mCurrentZoom is updated; content narrower than the viewport scales
        // about its centre, otherwise about its left edge, with translation cancelling the child's
        // layout offset so scrolling exposes it.
        if (getScrollRangeX() < 0) {
            child().setPivotX(child().getWidth() / 2);
            child().setTranslationX(0);
        } else {
            child().setPivotX(0);
            child().setTranslationX(-child().getLeft());
        }

        if (getScrollRangeY() < 0) {
            child().setPivotY(child().getHeight() / 2);
            child().setTranslationY(0);
        } else {
            child().setTranslationY(-child().getTop());
            child().setPivotY(0);
        }

        child().setScaleX(mCurrentZoom);
        child().setScaleY(mCurrentZoom);

        // processScroll adds dx and dy to the current scroll and clamps them to the new ranges.
        processScroll(dx, dy, getScrollRangeX(), getScrollRangeY());

        // The cast fails if child 0 is not a GL surface; that exception is swallowed and no redraw
        // is posted.
        try {
            ((YXCGLSurfaceView) child()).setScale(mCurrentZoom, centerX, centerY);
            notifyInvalidate();
        } catch (Exception e) {

        }
    }

    public boolean processScroll(int newScrollX, int newScrollY, int scrollRangeX, int scrollRangeY) {

        int oldScrollX = getScrollX();
        int oldScrollY = getScrollY();

        // The arguments are deltas, not positions.
        newScrollX += oldScrollX;
        newScrollY += oldScrollY;
        // nearRight is true only when the requested X passes the right end of the range.
        if (newScrollX > scrollRangeX) {
            nearRight = true;
            newScrollX = scrollRangeX;
        } else if (newScrollX < 0) {
            nearRight = false;
            newScrollX = 0;
        } else {
            nearRight = false;
        }

        if (newScrollY > scrollRangeY) {
            newScrollY = scrollRangeY;
        } else if (newScrollY < 0) {
            newScrollY = 0;
        }

        // Catches the negative-range case: with range -20 a request of 5 is first set to -20, then
        // raised to 0.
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

    public boolean nearRight = false;
    private static final String TAG = "MeetingVideoView";

    public int getScrollRangeX() {
        // Zoomed content width minus padded viewport; e.g. child 1080 at zoom 1.5 gives 1620 -
        // 1080 = 540.
        int visibleWindowWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        return getContentWidth() - visibleWindowWidth;
    }

    private int getContentWidth() {
        if (child() == null) {
            return 0;
        }

        return (int) (child().getWidth() * mCurrentZoom);
    }

    public int getScrollRangeY() {
        int visibleWindowHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        return getContentHeight() - visibleWindowHeight;
    }

    private int getContentHeight() {
        if (child() == null) {
            return 0;
        }
        return (int) (child().getHeight() * mCurrentZoom);
    }

    private View child() {
        // Index 0 is where setSelfView and resetGLView place the GL surface.
        return getChildAt(0);
    }

    private int mLastWidth;
    private int mLastHeight;
    private int mLastChildWidth;
    private int mLastChildHeight;
    private boolean mNeedReScale;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Set by onDraw when a size changed; reapplying factor 1 at the last focal point refreshes
        // pivot, translation and scroll for the new sizes.
        if (mNeedReScale) {
            if (child() == null) {
                return;
            }
            setScale(1, mLastCenterX, mLastCenterY);
            mNeedReScale = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a child the view keeps posting invalidations each frame until one appears.
        if (child() == null) {
            notifyInvalidate();
            return;
        }

        // Any difference between the current and last-drawn sizes of this view or its child
        // schedules a rescale in the next layout pass.
        if (mLastChildWidth != child().getWidth()
                || mLastChildHeight != child().getHeight()
                || mLastWidth != getWidth()
                || mLastHeight != getHeight()) {
            mNeedReScale = true;
        }

        mLastChildWidth = child().getWidth();
        mLastChildHeight = child().getHeight();

        mLastWidth = getWidth();
        mLastHeight = getHeight();

        if (mNeedReScale) {
            requestLayout();
        }
    }

    private int mLastCenterX;
    private int mLastCenterY;

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Scale animation is stepped before fling; the helper's current scale reaches setScale,
        // which treats it as a factor on mCurrentZoom.
        if (mScaleHelper.computeScrollOffset()) {
            setScale(mScaleHelper.getCurScale(), mScaleHelper.getStartX(), mScaleHelper.getStartY());
        }

        if (mOverScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mOverScroller.getCurrX();
            int y = mOverScroller.getCurrY();

            // The scroller gives absolute positions, converted here to the deltas processScroll
            // expects.
            if (oldX != x || oldY != y) {
                int scrollRangeY = getScrollRangeY();
                processScroll(x - oldX, y - oldY, getScrollRangeX(), scrollRangeY);
            }

            // Keeps frames coming only while the fling is still running.
            if (!mOverScroller.isFinished()) {
                notifyInvalidate();
            }
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                        + widthUsed,
                lp.width);

        final int usedTotal = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin +
                heightUsed;

        final int childHeightMeasureSpec;
        // A wrap-content height is measured UNSPECIFIED with the remaining height as hint, so the
        // child can grow taller than this view and create vertical scroll range; e.g. parent 800
        // with margins totalling 20 yields 780 UNSPECIFIED.
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, MeasureSpec.getSize(parentHeightMeasureSpec) - usedTotal),
                    MeasureSpec.UNSPECIFIED);
        } else {
            childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                            + heightUsed,
                    lp.height);
        }

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Forward scrolling needs room below the range; with a negative range and scrollX 0 this
        // is false.
        if (direction > 0) {
            return getScrollX() < getScrollRangeX();
        } else {
            // Direction 0 falls into this branch as well.
            return getScrollX() > 0 && getScrollRangeX() > 0;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Same rules as the horizontal check, applied to Y.
        if (direction > 0) {
            return getScrollY() < getScrollRangeY();
        } else {
            return getScrollY() > 0 && getScrollRangeY() > 0;
        }
    }
}
