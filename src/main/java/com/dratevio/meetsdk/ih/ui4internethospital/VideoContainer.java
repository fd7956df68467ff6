/*
 * Arranges participant video tiles in a horizontally paged 2x2 grid and snaps between pages with a
 * Scroller. setMemberList keeps the child views in step with a member list, then requests layout.
 * onMeasure and onLayout size and place up to four tiles per page. On the last page, the count
 * modulo 4 picks a full-screen, stacked or three-tile arrangement. All touches are taken from the
 * children: drags scroll the content, releases snap to a page, and taps and double taps go to an
 * OnScrollPageListener. Page-change callbacks are posted on a main-looper Handler and delayed, so
 * bursts of layouts or a running snap settle first.
 */
package com.dratevio.meetsdk.ih.ui4internethospital;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class VideoContainer extends ViewGroup {

    private static final String TAG = "VideoContainer";

    /**
     * Holds the members in the order last passed to setMemberList. getChildAt and getMember index
     * into this list, so a child's index here picks both its grid slot and the member reported for
     * it.
     */
    private final List<IHUserExInfo> userExInfoList = new ArrayList<>();

    /**
     * Holds member views in the order they were added. It is the source of getChildCount and
     * getPageCount, and the lock that member updates, measure and layout share.
     */
    private final List<View> viewList = new ArrayList<>();

    private Scroller mScroller;

    /**
     * Holds the width of one page in pixels. Page n starts at scroll X n * mWidth.
     */
    int mWidth;

    /**
     * Holds the tile area height, which onMeasure sets to the measured height minus the status bar
     * height.
     */
    int mHeight;

    /**
     * Holds the width of half a page minus gap. For example, mWidth 1080 and gap 2 give 538.
     */
    int itemWidth;

    int itemHeight;

    // 状态栏高度
    int topMargin;

    /**
     * Holds 0.75dp converted to pixels. It is kept as a margin on each side of a tile, so
     * neighbouring tiles sit about two gaps apart.
     */
    int gap;

    int verticalOffset;

    private boolean layoutOnce = false;

    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Only tracks whether a pinch is in progress, through scalebegin, so onScroll can ignore drags
     * during a pinch. No zoom is applied.
     */
    private ScaleGestureDetector.SimpleOnScaleGestureListener mSimpleOnScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning false while disabled tells ScaleGestureDetector the event was not
            // consumed, so the scale factor keeps accumulating from the earlier span.
            if (!isEnabled()) {
                return false;
            }
            return true;

        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scalebegin = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scalebegin = false;
        }
    };

    /**
     * Identifies the delayed page-change message. Removing it by this code lets repeated layouts
     * collapse into one callback.
     */
    private static final int WHAT_PAGE_CHANGES = 100;

    /**
     * Delivers onPageChanged on the main thread with the page derived from offsetX and the current
     * pageCount.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_PAGE_CHANGES) {
                if (listener != null) {
                    listener.onPageChanged(getCurrentPageByOffset(), pageCount);
                }
            }
        }
    };

    /**
     * Interprets single-pointer gestures. Each handler returns early while a snap animation is
     * still running, so input during a snap cannot start a second scroll.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed fires only after the double-tap timeout passes without a second
            // tap, so a double tap never also reports a single tap.
            if (!mScroller.isFinished()) {
                return true;
            }
            if (listener != null) {
                listener.onSingleTap();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Maps the tap point to the tile under it and reports that member.
            if (!mScroller.isFinished()) {
                return true;
            }
            dealDoubleTap(e);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (!mScroller.isFinished()) {
                return true;
            }
            // Skips the drag while a pinch is active or either event has two or more pointers, so
            // two-finger input never pages the grid.
            if (!scalebegin && e2 != null && e2.getPointerCount() < 2 && e1 != null && e1.getPointerCount() < 2) {
                // With only one page there is nowhere to scroll, so drags are ignored.
                if (!mScroller.isFinished() || getPageCount() == 1) {
                    scalebegin = false;
                    return true;
                }
                // distanceX is the previous x minus the current x. At the left end, a negative
                // value (finger moving right) would scroll below 0, and at the right end a
                // positive value would pass the last page, so those values are zeroed.
                if (getScrollX() <= 0) {
                    if (distanceX < 0) {
                        distanceX = 0;
                    }
                } else if (getScrollX() >= totalWidth - mWidth) {
                    if (distanceX > 0) {
                        distanceX = 0;
                    }
                }
                scrollbegin = true;
                scrollBy((int) distanceX, 0);
                postInvalidate();
                // Clears scalebegin after a one-finger drag, which also clears a flag that may
                // still be set from an earlier pinch.
                scalebegin = false;
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Because setDetector sets the minimum fling velocity to zero, almost any release with
            // movement lands here. The 150 px/s threshold in scrollToPagePosition then decides
            // between a fling and a slow drag.
            if (!mScroller.isFinished()) {
                return true;
            }
            scrollToPagePosition(velocityX);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;


        }

    });

    /**
     * Holds pageCount * mWidth, the full scrollable content width. The last page starts at
     * totalWidth - mWidth.
     */
    private int totalWidth;

    boolean shareStatus = false;

    /**
     * Holds the page count derived from the view count by (n - 1) / 4 + 1. It is refreshed in
     * requestLayout, onMeasure, onLayout and the status setters.
     */
    int pageCount = 0;

    /**
     * Holds the page a snap starts from. scrollToPagePosition measures drag distance against
     * currentPage * mWidth.
     */
    private int currentPage;

    /**
     * Holds the target scroll X of the latest snap or jump. getCurrentPageByOffset derives the
     * page from it, not from the live scroll position.
     */
    int offsetX;

    int currentOffsetX = 0;

    boolean scrollbegin = false;

    boolean scalebegin = false;

    boolean dragging;

    boolean focusStatus = false;

    public VideoContainer(Context context) {
        this(context, null);
    }

    public VideoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run before this body, so gestureDetector already exists when setDetector
     * patches it.
     */
    public VideoContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(android.R.color.black);
        setDetector();
        initSize();
        mScroller = new Scroller(getContext());
        scaleGestureDetector = new ScaleGestureDetector(context, mSimpleOnScaleGestureListener);
        // Makes the container clip its children to its outline.
        setClipToOutline(true);
    }

    /**
     * At construction the view is not measured yet, so getMeasuredWidth and getMeasuredHeight
     * return 0. Sizes stay zero or negative until onMeasure recomputes them.
     */
    public void initSize() {
        topMargin = BarUtils.getStatusBarHeight();
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        totalWidth = mWidth * pageCount;
        gap = SizeUtils.dp2px(0.75f);
        itemWidth = mWidth / 2 - gap;
        itemHeight = mHeight / 2 - gap;
    }

    /**
     * Syncs child views with the given members by equality. Members absent from the new list lose
     * their views, and new members have their infoView added and shown. The stored list is then
     * replaced by the new one, order included.
     */
    public void setMemberList(ArrayList<IHUserExInfo> userExInfoList){
        // Locks on viewList, the same lock onMeasure, onLayout and getChildCount use, so the view
        // list does not change halfway through a measure or layout pass.
        synchronized (viewList) {
            List<IHUserExInfo> addList = new ArrayList<>();
            List<IHUserExInfo> removeList = new ArrayList<>();
            // Both diffs are computed before any view is added or removed, so a member that
            // appears in both lists keeps its existing view untouched.
            for (IHUserExInfo exInfo : userExInfoList) {
                if (!this.userExInfoList.contains(exInfo))
                    addList.add(exInfo);
            }
            for (IHUserExInfo exInfo : this.userExInfoList) {
                if (!userExInfoList.contains(exInfo))
                    removeList.add(exInfo);
            }
            // Removed views are also set to GONE, so a view detached here is hidden if it is
            // attached somewhere else.
            for (IHUserExInfo remove : removeList) {
                viewList.remove(remove.infoView);
                removeView(remove.infoView);
                remove.infoView.setVisibility(View.GONE);
            }
            for (IHUserExInfo add : addList) {
                viewList.add(add.infoView);
                addView(add.infoView);
                add.infoView.setVisibility(View.VISIBLE);
            }
            // Only userExInfoList takes the new order. viewList keeps its add order, with new
            // views appended at the end.
            this.userExInfoList.clear();
            this.userExInfoList.addAll(userExInfoList);
            requestLayout();
            invalidate();
        }
    }


    @Override
    public void requestLayout() {
        // If this override runs during the superclass constructor, before field initializers have
        // run, mHandler and viewList are still null, hence the checks.
        if (mHandler!=null) {
            // Drops any pending page-change report. The next onLayout posts a fresh one.
            mHandler.removeMessages(WHAT_PAGE_CHANGES);
        }
        if (viewList!=null) {
            // Integer division truncates toward zero, so 0 views give (-1)/4 + 1 = 1, 4 views give
            // 1 and 5 views give 2. There is always at least one page.
            pageCount = (viewList.size() - 1) / 4 + 1;
        }
        super.requestLayout();
    }

    public int getLayoutOffset() {
        return verticalOffset;
    }

    /**
     * Sets GestureDetector's minimum fling velocity to 0 by reflection, so onFling fires on nearly
     * every release. If the field is missing or cannot be set, the stack trace is printed and the
     * default threshold stays in effect.
     */
    private void setDetector() {
        try {
            Field mDetector = gestureDetector.getClass().getDeclaredField("mMinimumFlingVelocity");
            mDetector.setAccessible(true);
            mDetector.set(gestureDetector, 0);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }




    /**
     * Counts viewList rather than the framework's child array, so callers that loop to this count
     * read viewList's size.
     */
    @Override
    public int getChildCount() {
        synchronized (viewList) {
            return viewList.size();
        }
    }

    /**
     * Resolves the height from a measure spec. EXACTLY and UNSPECIFIED take the spec size as it
     * stands. AT_MOST takes the larger of itemHeight and the spec size; for example, itemHeight
     * 300 with AT_MOST 800 gives 800.
     */
    public int measureRealHeight(int heightMeasureSpec) {

        int size = itemHeight;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST://wrap_content
                size = Math.max(size, heightSize);
                break;
            case MeasureSpec.EXACTLY://fill_parent,固定长度
            case MeasureSpec.UNSPECIFIED:
                size = heightSize;
                break;
        }

        return size;
    }

    /**
     * Same resolution as measureRealHeight but for width, with itemWidth as the starting value.
     */
    public int measureRealWidth(int widthMeasureSpec) {
        int size = itemWidth;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST://wrap_content
                size = Math.max(size, widthSize);
                break;
            case MeasureSpec.EXACTLY://fill_parent,固定长度
            case MeasureSpec.UNSPECIFIED:
                size = widthSize;
                break;
        }
        return size;
    }

    /**
     * Returns null when position is out of range, rather than throwing.
     */
    public IHUserExInfo getMember(int position) {
        try {
            return userExInfoList.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the view from userExInfoList, not the framework child array. An out-of-range index
     * schedules another layout and returns null, and later calls on that null throw inside the
     * callers' try blocks.
     */
    @Override
    public View getChildAt(int index) {
        try {
            return userExInfoList.get(index).infoView;
        } catch (Exception e) {
            requestLayout();
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a default measured size, which the setMeasuredDimension call at the
        // end replaces.
        synchronized (viewList) {
            try {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int realWidth = measureRealWidth(widthMeasureSpec);
                int realHeight = measureRealHeight(heightMeasureSpec);
                topMargin = BarUtils.getStatusBarHeight();
                mWidth = realWidth;
                // Subtracts the status bar height from the height. For example, 2000 given with an
                // 80 px status bar gives mHeight 1920 and, with gap 2, itemHeight 958.
                mHeight = realHeight - topMargin;
                gap = SizeUtils.dp2px(0.75f);
                itemWidth = mWidth / 2 - gap;
                itemHeight = mHeight / 2 - gap;
                pageCount = getPageCount();
                totalWidth = mWidth * pageCount;
                // Steps one page (four children) at a time and sizes tiles through layout params.
                // Since those params hold fixed pixel sizes, measureChild gives each child an
                // exact spec of that size.
                for (int index = 0; index < getChildCount(); index += 4) {
                    // Once the loop reaches the last page, the remainder of the count divided by 4
                    // picks that page's arrangement, and the loop stops after sizing it.
                    if (getCurrentPageByIndex(index) == pageCount - 1) {
                        int lastSize = getChildCount() % 4;
                        switch (lastSize) {
                            case 0:
                                // A remainder of 0 means a full last page. Each of the four tiles
                                // has its own try block, so a child that is missing or fails is
                                // skipped without affecting the others.
                                try {
                                    View childView = getChildAt(index);
                                    childView.setVisibility(View.VISIBLE);
                                    LayoutParams layoutParams = getLayoutParams(childView);
                                    layoutParams.width = itemWidth - gap * 2;
                                    layoutParams.height = itemHeight - gap * 2;
                                    childView.setLayoutParams(layoutParams);
                                    measureChild(childView, realWidth, realHeight);
                                } catch (Exception e) {
                                }
                                try {
                                    View childView = getChildAt(index + 1);
                                    childView.setVisibility(View.VISIBLE);
                                    LayoutParams layoutParams = getLayoutParams(childView);
                                    layoutParams.width = itemWidth - gap * 2;
                                    layoutParams.height = itemHeight - gap * 2;
                                    childView.setLayoutParams(layoutParams);
                                    measureChild(childView, realWidth, realHeight);
                                } catch (Exception e) {
                                }
                                try {
                                    View childView = getChildAt(index + 2);
                                    childView.setVisibility(View.VISIBLE);
                                    LayoutParams layoutParams = getLayoutParams(childView);
                                    layoutParams.width = itemWidth - gap * 2;
                                    layoutParams.height = itemHeight - gap * 2;
                                    childView.setLayoutParams(layoutParams);
                                    measureChild(childView, realWidth, realHeight);
                                } catch (Exception e) {
                                }
                                try {
                                    View childView = getChildAt(index + 3);
                                    childView.setVisibility(View.VISIBLE);
                                    LayoutParams layoutParams = getLayoutParams(childView);
                                    layoutParams.width = itemWidth - gap * 2;
                                    layoutParams.height = itemHeight - gap * 2;
                                    childView.setLayoutParams(layoutParams);
                                    measureChild(childView, realWidth, realHeight);
                                } catch (Exception e) {
                                }
                                break;
                            // A lone tile fills the whole page, less one gap on each side.
                            case 1:
                                View childView1 = getChildAt(index);
                                childView1.setVisibility(View.VISIBLE);
                                LayoutParams layoutParams1 = getLayoutParams(childView1);
                                layoutParams1.width = mWidth - gap * 2;
                                layoutParams1.height = mHeight - gap * 2;
                                childView1.setLayoutParams(layoutParams1);
                                measureChild(childView1, realWidth, realHeight);
                                break;
                            // Two tiles are stacked, each full page width and half the height.
                            case 2:
                                View childView2 = getChildAt(index);
                                childView2.setVisibility(View.VISIBLE);
                                LayoutParams layoutParams2 = getLayoutParams(childView2);
                                layoutParams2.width = mWidth - gap * 2;
                                layoutParams2.height = itemHeight - gap * 2;
                                childView2.setLayoutParams(layoutParams2);
                                measureChild(childView2, realWidth, realHeight);

                                View childView3 = getChildAt(index + 1);
                                childView3.setVisibility(View.VISIBLE);
                                LayoutParams layoutParams3 = getLayoutParams(childView3);
                                layoutParams3.width = mWidth - gap * 2;
                                layoutParams3.height = itemHeight - gap * 2;
                                childView3.setLayoutParams(layoutParams3);
                                measureChild(childView3, realWidth, realHeight);
                                break;
                            // Two half-width tiles go on top and one full-width tile below,
                            // matching the case 3 placement in onLayout.
                            case 3:
                                View childView4 = getChildAt(index);
                                childView4.setVisibility(View.VISIBLE);
                                LayoutParams layoutParams4 = getLayoutParams(childView4);
                                layoutParams4.width = itemWidth - gap * 2;
                                layoutParams4.height = itemHeight - gap * 2;
                                childView4.setLayoutParams(layoutParams4);
                                measureChild(childView4, realWidth, realHeight);

                                View childView5 = getChildAt(index + 1);
                                childView5.setVisibility(View.VISIBLE);
                                LayoutParams layoutParams5 = getLayoutParams(childView5);
                                layoutParams5.width = itemWidth - gap * 2;
                                layoutParams5.height = itemHeight - gap;
                                childView5.setLayoutParams(layoutParams5);
                                measureChild(childView5, realWidth, realHeight);

                                View childView6 = getChildAt(index + 2);
                                childView6.setVisibility(View.VISIBLE);
                                LayoutParams layoutParams6 = getLayoutParams(childView6);
                                layoutParams6.width = mWidth - gap * 2;
                                layoutParams6.height = itemHeight - gap * 2;
                                childView6.setLayoutParams(layoutParams6);
                                measureChild(childView6, realWidth, realHeight);
                                break;
                        }
                        break;
                    }

                    // Earlier pages always hold four children, so all four are sized for the 2x2
                    // grid.
                    View childView = getChildAt(index);
                    childView.setVisibility(View.VISIBLE);
                    LayoutParams layoutParams = getLayoutParams(childView);
                    layoutParams.width = itemWidth - gap * 2;
                    layoutParams.height = itemHeight - gap * 2;

                    childView.setLayoutParams(layoutParams);
                    measureChild(childView, realWidth, realHeight);
                    childView = getChildAt(index + 1);
                    childView.setVisibility(View.VISIBLE);
                    layoutParams = getLayoutParams(childView);

                    // The right-column tiles here subtract one gap instead of two, matching
                    // onLayout, where right tiles on full pages reach the page edge.
                    layoutParams.width = itemWidth - gap;
                    layoutParams.height = itemHeight - gap * 2;
                    childView.setLayoutParams(layoutParams);
                    measureChild(childView, realWidth, realHeight);
                    childView = getChildAt(index + 2);
                    childView.setVisibility(View.VISIBLE);
                    layoutParams = getLayoutParams(childView);
                    layoutParams.width = itemWidth - gap * 2;
                    layoutParams.height = itemHeight - gap * 2;
                    childView.setLayoutParams(layoutParams);
                    measureChild(childView, realWidth, realHeight);
                    childView = getChildAt(index + 3);
                    childView.setVisibility(View.VISIBLE);
                    layoutParams = getLayoutParams(childView);
                    layoutParams.width = itemWidth - gap;
                    layoutParams.height = itemHeight - gap * 2;
                    childView.setLayoutParams(layoutParams);
                    measureChild(childView, realWidth, realHeight);
                }
                // Reports mHeight, which is already reduced by the status bar height, as this
                // view's measured height.
                setMeasuredDimension(mWidth,mHeight);
            } catch (Exception e) {
                // Any failure, such as a null child from getChildAt, schedules another layout pass
                // instead of propagating.
                requestLayout();
            }
        }
    }

    /**
     * Returns the child's existing params, or new WRAP_CONTENT params if it has none, so callers
     * can set width and height directly. A null child gives null.
     */
    private LayoutParams getLayoutParams(View childView) {

        if (childView == null) {
            return null;
        }
        LayoutParams layoutParams = childView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        return layoutParams;
    }

    /**
     * onLayout中的四个变量是整个父控件当前应该在的位置
     * (此处不是此父控件的子控件位于父控件的位置，
     * 不是重叠)
     *
     * 这个里面其实没有用到传进来的这四个参数
     *
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children in absolute content coordinates, with page p spanning x from p * mWidth
        // to (p + 1) * mWidth. Scrolling shifts pages into view, and the children are never
        // repositioned for scrolling.
        synchronized (viewList) {
            pageCount = getPageCount();
            // Each iteration starts at the first index of a page. The full-page branch adds 3 and
            // the loop adds 1, so the next page starts four children later.
            for (int index = 0; index < getChildCount(); index++) {
                int currentIndex = getCurrentPageByIndex(index);
                if (currentIndex == pageCount - 1) {
                    // The remainder of the count divided by 4 picks the last-page arrangement, as
                    // in onMeasure. The outer loop stops after the last page.
                    int leftNumber = getChildCount() % 4;
                    switch (leftNumber) {
                        case 0:
                            try {
                                //添加左上
                                View childView = getChildAt(index);
                                childView.setVisibility(View.VISIBLE);
                                // With page 1, mWidth 1080, gap 2, itemWidth 538 and itemHeight
                                // 958, the top-left tile spans x from 1082 to 1616 and y from 2 to
                                // 956.
                                childView.layout(currentIndex * mWidth + gap + addHorizontalOffset(),
                                        0 + gap + addVerticalOffset(),
                                        currentIndex * mWidth + itemWidth - gap + addHorizontalOffset(),
                                        itemHeight - gap + addVerticalOffset());
                                //添加右上
                                View childView1 = getChildAt(index + 1);
                                childView1.setVisibility(View.VISIBLE);
                                childView1.layout(currentIndex * mWidth + itemWidth + gap + addHorizontalOffset(),
                                        0 + gap + addVerticalOffset(),
                                        (currentIndex + 1) * mWidth - gap + addHorizontalOffset(),
                                        itemHeight - gap + addVerticalOffset());
                                //添加左下
                                View childView2 = getChildAt(index + 2);
                                childView2.setVisibility(View.VISIBLE);
                                childView2.layout(currentIndex * mWidth + gap + addHorizontalOffset(),
                                        itemHeight + gap + addVerticalOffset(),
                                        currentIndex * mWidth + itemWidth - gap + addHorizontalOffset(),
                                        mHeight - gap + addVerticalOffset());
                                //添加右下
                                View childView3 = getChildAt(index + 3);
                                childView3.setVisibility(View.VISIBLE);
                                childView3.layout(currentIndex * mWidth + itemWidth + gap + addHorizontalOffset(),
                                        itemHeight + gap + addVerticalOffset(),
                                        (currentIndex + 1) * mWidth - gap + addHorizontalOffset(),
                                        mHeight - gap + addVerticalOffset());
                                // These logs omit the offset hooks, and the right-edge values
                                // differ from the layout calls above them, so the logged
                                // rectangles may not match the actual bounds.
                                log(String.format("onLayout index = %d, l = %d, t = %d , r = %d, b = %d", index, currentIndex * mWidth + gap, 0 + gap, currentIndex * mWidth + itemWidth - gap, itemHeight - gap));
                                log(String.format("onLayout index = %d, l = %d, t = %d , r = %d, b = %d", index + 1, currentIndex * mWidth + itemWidth + gap, 0 + gap, (currentIndex + 1) * mWidth, itemHeight - gap));
                                log(String.format("onLayout index = %d, l = %d, t = %d , r = %d, b = %d", index + 2, currentIndex * mWidth + gap, itemHeight + gap, currentIndex * mWidth + itemWidth - gap, mHeight - gap));
                                log(String.format("onLayout index = %d, l = %d, t = %d , r = %d, b = %d", index + 3, currentIndex * mWidth + itemWidth + gap, itemHeight + gap, (currentIndex + 1) * mWidth, mHeight - gap));
                            } catch (Exception e) {
                                requestLayout();
                            }
                            break;
                        // A single tile on the last page fills the page, inset by gap on every
                        // side.
                        case 1:
                            //添加到全屏
                            try {
                                View childView = getChildAt(index);
                                childView.setVisibility(View.VISIBLE);
                                childView.layout(currentIndex * mWidth + gap + addHorizontalOffset(),
                                        gap + addVerticalOffset(),
                                        (currentIndex + 1) * mWidth - gap + addHorizontalOffset(),
                                        mHeight - gap + addVerticalOffset());
                                log(String.format("onLayout index = %d, l = %d, t = %d , r = %d, b = %d", index, currentIndex * mWidth + gap, gap, (currentIndex + 1) * mWidth - gap, mHeight - gap));
                            } catch (Exception e) {
                                requestLayout();
                            }
                            break;
                        // Two tiles split the page into full-width top and bottom halves, divided
                        // at itemHeight.
                        case 2:
                            try {
                                View childView = getChildAt(index);
                                childView.setVisibility(View.VISIBLE);
                                childView.layout(currentIndex * mWidth + gap + addHorizontalOffset(),
                                        gap + addVerticalOffset(),
                                        (currentIndex + 1) * mWidth - gap + addHorizontalOffset(),
                                        itemHeight - gap + addVerticalOffset());
                                View childView1 = getChildAt(index + 1);
                                childView1.setVisibility(View.VISIBLE);

                                childView1.layout(currentIndex * mWidth + gap + addHorizontalOffset(),
                                        itemHeight + gap + addVerticalOffset(),
                                        (currentIndex + 1) * mWidth - gap + addHorizontalOffset(),
                                        mHeight - gap + addVerticalOffset());
                                log(String.format("onLayout index = %d, l = %d, t = %d , r = %d, b = %d", index, currentIndex * mWidth + gap, gap, (currentIndex + 1) * mWidth - gap, itemHeight - gap));
                                log(String.format("onLayout index = %d, l = %d, t = %d , r = %d, b = %d", index + 1, currentIndex * mWidth + gap, itemHeight + gap, (currentIndex + 1) * mWidth - gap, mHeight - gap));
                            } catch (Exception e) {
                                requestLayout();
                            }
                            break;
                        // The first two tiles share the top row, and the third spans the full
                        // width of the bottom row.
                        case 3:
                            try {
                                View childView = getChildAt(index);
                                childView.setVisibility(View.VISIBLE);

                                childView.layout(currentIndex * mWidth + gap + addHorizontalOffset(),
                                        0 + gap + addVerticalOffset(),
                                        currentIndex * mWidth + itemWidth - gap + addHorizontalOffset(),
                                        itemHeight - gap + addVerticalOffset());
                                View childView1 = getChildAt(index + 1);
                                childView1.setVisibility(View.VISIBLE);

                                // This right edge is the page edge with no gap subtracted, unlike
                                // the case 0 right tiles.
                                childView1.layout(currentIndex * mWidth + itemWidth + gap + addHorizontalOffset(), 0 + gap + addVerticalOffset(), (currentIndex + 1) * mWidth + addHorizontalOffset(), itemHeight - gap + addVerticalOffset());
                                View childView2 = getChildAt(index + 2);
                                childView2.setVisibility(View.VISIBLE);
                                childView2.layout(currentIndex * mWidth + gap + addHorizontalOffset(), itemHeight + gap + addVerticalOffset(), (currentIndex + 1) * mWidth - gap + addHorizontalOffset(), mHeight - gap + addVerticalOffset());
                                log(String.format("onLayout index = %d, l = %d, t = %d , r = %d, b = %d", index, currentIndex * mWidth + gap, 0 + gap, currentIndex * mWidth + itemWidth - gap, itemHeight - gap));
                                log(String.format("onLayout index = %d, l = %d, t = %d , r = %d, b = %d", index + 1, currentIndex * mWidth + itemWidth + gap, 0 + gap, (currentIndex + 1) * mWidth, itemHeight - gap));
                                log(String.format("onLayout index = %d, l = %d, t = %d , r = %d, b = %d", index + 2, currentIndex * mWidth + gap, itemHeight + gap, (currentIndex + 1) * mWidth - gap, mHeight - gap));
                            } catch (Exception e) {
                                requestLayout();
                            }
                            break;
                    }

                    break;
                } else {
                    // On full pages, the right column's right edge is (currentIndex + 1) * mWidth
                    // with no gap. For example, page 1 with mWidth 1080 ends at 2160.
                    try {
                        View childView = getChildAt(index);
                        childView.setVisibility(View.VISIBLE);
                        childView.layout(currentIndex * mWidth + gap + addHorizontalOffset(),
                                0 + gap + addVerticalOffset(),
                                currentIndex * mWidth + itemWidth - gap + addHorizontalOffset(),
                                itemHeight - gap + addVerticalOffset());
                        View childView1 = getChildAt(index + 1);
                        childView1.setVisibility(View.VISIBLE);
                        childView1.layout(currentIndex * mWidth + itemWidth + gap + addHorizontalOffset(),
                                0 + gap + addVerticalOffset(),
                                (currentIndex + 1) * mWidth + addHorizontalOffset(),
                                itemHeight - gap + addVerticalOffset());
                        View childView2 = getChildAt(index + 2);
                        childView2.setVisibility(View.VISIBLE);
                        childView2.layout(currentIndex * mWidth + gap + addHorizontalOffset(),
                                itemHeight + gap + addVerticalOffset(),
                                currentIndex * mWidth + itemWidth - gap + addHorizontalOffset(),
                                mHeight - gap + addVerticalOffset());
                        View childView3 = getChildAt(index + 3);
                        childView3.setVisibility(View.VISIBLE);
                        childView3.layout(currentIndex * mWidth + itemWidth + gap + addHorizontalOffset(),
                                itemHeight + gap + addVerticalOffset(),
                                (currentIndex + 1) * mWidth + addHorizontalOffset(),
                                mHeight - gap + addVerticalOffset());
                        // 整页布局完成后跳到下一页的起始下标
                        index += 3;
                    } catch (Exception e) {
                        requestLayout();
                    }
                }
            }

            // If members were removed and the scroll position now lies past the content, this
            // jumps to the start of the last page and updates offsetX and currentPage.
            if (getScrollX() >= totalWidth) {
                offsetX = Math.max(0, totalWidth - mWidth);
                currentPage = getCurrentPageByOffset();
                // A zero-duration startScroll followed by setFinalX makes the next computeScroll
                // call move straight to the final X.
                mScroller.startScroll(getScrollX(), 0, 0, 0, 0);
                mScroller.setFinalX(totalWidth - mWidth);
            }


            // Removing before posting means several layouts within 100 ms produce a single
            // onPageChanged.
            mHandler.removeMessages(WHAT_PAGE_CHANGES);
            mHandler.sendEmptyMessageDelayed(WHAT_PAGE_CHANGES, 100);
        }
    }

    /**
     * Jumps to page 0 on the next computeScroll call, using the same zero-duration trick as
     * onLayout. It resets the page state without notifying the listener.
     */
    public void scrollToZero() {
        mScroller.startScroll(getScrollX(), 0, 0, 0, 0);
        mScroller.setFinalX(0);
        currentPage = 0;
        offsetX = 0;
    }

    /**
     * 拖拽释放时候调用，让其滚动到指定position
     *
     * @param velocityX 方向
     */
    private synchronized void scrollToPagePosition(float velocityX) {
        // Snaps relative to the page the drag started on. dx is how far the content has moved from
        // that page's start: positive toward later pages, negative toward earlier ones.
        int newX = currentPage * mWidth;
        int startX = getScrollX();
        int dx = startX - newX;
        // Without a duration argument, Scroller animates over its default 250 ms. setFinalX below
        // replaces the zero distance with the real target.
        mScroller.startScroll(startX, 0, 0, 0);
        // A release faster than 150 px/s moves one page in the swipe direction. A positive
        // velocityX (finger moving right) goes back one page, and the target is clamped to the
        // range 0 to totalWidth - mWidth.
        if (Math.abs(velocityX) > 150) {
            if (velocityX > 0) {
                newX = Math.max(0, newX - mWidth);
            } else {
                newX = Math.min(totalWidth - mWidth, newX + mWidth);
            }
        } else {
            // For slower releases, moving more than a third of a page changes page. For example,
            // with mWidth 1080, page 1 and scroll X 1500, dx is 420, which exceeds 360, so the
            // target becomes 2160.
            if (newX > startX) {
                if (Math.abs(dx) > (mWidth / 3)) {
                    newX = newX - mWidth;
                }
            } else {
                if (Math.abs(dx) > (mWidth / 3)) {
                    newX = newX + mWidth;
                }
            }
        }
        // offsetX takes the target immediately, so the page reported by getCurrentPageByOffset is
        // the destination page even while the animation is still running.
        offsetX = newX;
        mScroller.setFinalX(newX);
        Log.i("Scrolling", String.format("scrollX = %d,finalX = %d", startX, newX));
        invalidate();
        // Posted right after the snap starts. The first argument is the page derived from the new
        // offset, and the second is currentPage, the page before the snap.
        mHandler.post(() -> {
            if (listener != null)
                listener.onFlingToTarget(getCurrentPageByOffset(), currentPage);
        });
        // currentPage is updated only inside this delayed callback, whether or not a listener is
        // set. Until then, the next snap starts from the old page.
        mHandler.postDelayed(() -> {
            currentPage = getCurrentPageByOffset();
            if (listener != null) {
                listener.onPageChanged(getCurrentPageByOffset(), getPageCount());
            }
        }, 250);
    }

    /**
     * Finds the tile under the double tap on the page given by offsetX. Subtracting the page's
     * left edge from each tile's bounds converts them into the view's visible coordinates, where
     * the event's x and y lie. The first tile containing the point wins.
     */
    private void dealDoubleTap(MotionEvent e) {
        int currentIndex = getCurrentPageByOffset();
        int currentLeft = currentIndex * mWidth;
        float x = e.getX(), y = e.getY();
        for (int index = 0; index < getChildCount(); index++) {
            // Keeps only children whose left edge falls within the current page, including a tile
            // starting exactly at the next page's edge.
            if (getChildAt(index).getLeft() >= currentLeft && getChildAt(index).getLeft() <= currentLeft + mWidth) {
                if (new Rect(getChildAt(index).getLeft() - currentLeft, getChildAt(index).getTop(), getChildAt(index).getRight() - currentLeft, getChildAt(index).getBottom()).contains((int) x, (int) y)) {
                    if (listener != null) {
                        listener.onDoubleTap(getMember(index));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Intercepting every event sends all touches to this container's onTouchEvent, so the tiles
     * never receive touch input.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This log expression itself passes the event to gestureDetector. The detector therefore
        // gets each event once, even while a snap runs. Removing
        // the line changes gesture handling.
        Log.i("ontouchevent", "videocontainer" + " +" + gestureDetector.onTouchEvent(event));
        // While a snap runs, the scale detector is not fed, so pinches cannot begin mid-animation.
        if (!mScroller.isFinished()) {
            return true;
        }
        scaleGestureDetector.onTouchEvent(event);

        // Returning true keeps this view receiving the rest of each gesture.
        return true;

    }



    /**
     * Advances a running snap one frame per draw, moving the scroll position and requesting
     * another frame until the Scroller finishes.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Stores the sharing flag and refreshes pageCount from the view count.
     */
    public void setShareStatus(boolean shareStatus) {
        this.shareStatus = shareStatus;
        int temp = getPageCount();
        if (temp != pageCount) {
            pageCount = temp;
        }
        // After the assignment both flags are equal, so this condition reduces to !focusStatus.
        // For example, share on with focus off relayouts, and share on with focus on does not.
        if ((!focusStatus && shareStatus) || (!focusStatus && !this.shareStatus))
            requestLayout();
    }

    /**
     * Stores the focus flag and refreshes pageCount from the view count.
     */
    public void setFocusScreen(boolean focusStatus) {
        this.focusStatus = focusStatus;
        int temp = getPageCount();
        if (temp != pageCount) {
            pageCount = temp;
        }
        // Because this.focusStatus equals focusStatus here, this condition reduces to
        // !shareStatus, so a relayout happens only when sharing is off.
        if ((!shareStatus && focusStatus) || (!this.focusStatus && !shareStatus))
            requestLayout();
    }


    /**
     * onFlingToTarget is posted as each snap starts, and onPageChanged comes 250 ms after a snap
     * and 100 ms after each layout. onSingleTap and onDoubleTap fire only when no snap is running.
     */
    public interface OnScrollPageListener {
        void onFlingToTarget(int from, int target);

        void onPageChanged(int position, int pageCount);

        void onSingleTap();

        void onDoubleTap(IHUserExInfo exInfo);
    }

    /**
     * Uses the same (n - 1) / 4 + 1 formula as requestLayout, so an empty container still reports
     * one page.
     */
    public int getPageCount() {
        return (viewList.size() - 1) / 4 + 1;
    }

    /**
     * Four tiles per page, so indices 0 to 3 are page 0 and index 5 is page 1.
     */
    public int getCurrentPageByIndex(int pos) {
        return pos / 4;
    }

    /**
     * Derives the page from offsetX and clamps it to the last page. For example, offsetX 2160 and
     * mWidth 1080 give 2, which becomes 1 when pageCount is 2. A zero width returns 0 to avoid
     * dividing by zero.
     */
    public int getCurrentPageByOffset() {
        if (mWidth == 0) return 0;
        int temp = offsetX / mWidth;
        return temp >= pageCount ? pageCount - 1 : temp;
    }

    private OnScrollPageListener listener;

    public void log(String msg) {
        Log.i(TAG, msg);
    }

    public void setOnScrollPageListener(OnScrollPageListener listener) {
        this.listener = listener;
    }

    /**
     * Added to every horizontal coordinate in onLayout. It returns 0, so tiles sit at the page
     * origin unless a subclass overrides it.
     */
    public int addHorizontalOffset() {
        return 0;
    }

    /**
     * Added to every vertical coordinate in onLayout. It returns 0, leaving tiles starting at the
     * top of the view.
     */
    public int addVerticalOffset() {
        return 0;
    }

    public enum SyncStatus {
        shareStart,
        shareStop,
        userAdd,
        userRemove,
        order;
    }
}
