/*
 * Arranges meeting participants' video views into horizontally scrolled pages. The first member
 * fills page 0 alone, the rest are tiled up to four per page in a 2x2 grid, and the last page's
 * tiling depends on how many remain. The children are the video views of
 * activity.mMemberEntityList, which the overridden getChildCount and getChildAt expose and attach
 * on demand, so setContext must run before the first measure or touch. onMeasure and onLayout size
 * and place the pages side by side at multiples of mWidth, and the scroll position picks the
 * visible page. Drags move pages with scrollBy, flings snap to a page through the Scroller that
 * computeScroll plays back, and on page 0 a zoomed focus or shared-screen view takes pinches,
 * drags and flings instead, with currentPage, offsetX, pageCount and totalWidth tying these paths
 * together.
 */
package com.app.test;

import android.content.Context;
import android.content.res.Configuration;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.meeting.ui.MeetingVideoView;
import com.melrarix.liteav.meeting.ui.MemberEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class VideoContainer extends ViewGroup {
    int    screenWidth  = ScreenUtils.getScreenWidth();
    /**
     * Usable screen height, minus the status and navigation bars, captured once when the view is
     * built; unlike mHeight it is not refreshed on rotation.
     */
    int    screenHeight = ScreenUtils.getScreenHeight() - ImmersionBar.getStatusBarHeight(getContext()) - ImmersionBar.getNavigationBarHeight(getContext());
    /**
     * Tile inset in pixels, 0.75dp converted by initSize; tile edges keep this distance from page
     * borders and from neighbouring tiles.
     */
    int    gap;
    /**
     * Size of one page; page n spans x from n * mWidth to (n + 1) * mWidth in content coordinates.
     */
    int    mWidth, mHeight;
    /**
     * Quarter-tile size, half the page minus gap; for example a 1080-pixel-wide page with a
     * 2-pixel gap gives itemWidth 538.
     */
    int    itemWidth, itemHeight;
    private static final String           TAG            = "VideoContainer";
    private              ScaleGestureDetector scaleGestureDetector;
    /**
     * Width of all pages side by side, mWidth * pageCount; scrolling is held to at most totalWidth
     * - mWidth, the start of the last page.
     */
    private              int                 totalWidth;
    private              OnScrollPageListener listener;
    private              Scroller             mScroller;
    /**
     * Owner whose member list, focus, share and speaker views this container reads; set through
     * setContext.
     */
    MeetingMainActivity  activity;
    /**
     * Number of pages, refreshed from getPageCount in onMeasure, onLayout and the status setters.
     */
    int pageCount = 0;
    private long    measureMs  = 0L;
    private boolean canLayout  = false;
    private boolean layoutOnce = false;

    /**
     * Sizes a page to the usable screen for the current orientation: in portrait the bars come off
     * the height, in landscape off the width. It then derives the tile sizes and constrains itself
     * to the parent's top-left corner (0 is the parent id). In portrait it adds a status-bar top
     * margin; in landscape it adds status-bar and navigation-bar side margins. totalWidth uses the
     * pageCount current at the call, which is 0 during construction until onMeasure recomputes it.
     */
    public void initSize() {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mWidth = ScreenUtils.getScreenWidth();
            mHeight = ScreenUtils.getScreenHeight() - ImmersionBar.getNavigationBarHeight(getContext()) - ImmersionBar.getStatusBarHeight(getContext());
        } else {
            mWidth = ScreenUtils.getScreenWidth() - ImmersionBar.getNavigationBarHeight(getContext()) - ImmersionBar.getStatusBarHeight(getContext());
            mHeight = ScreenUtils.getScreenHeight();
        }
        totalWidth = mWidth * pageCount;
        gap = DisplayUtil.dp2Px(getContext(), 0.75f);
        itemWidth = mWidth / 2 - gap;
        itemHeight = mHeight / 2 - gap;
        // When no parent has assigned params yet, fresh ConstraintLayout params of page size are
        // created so the constraints and margins below still apply.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ConstraintLayout.LayoutParams(mWidth, mHeight);
        }
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).topToTop = 0;
            ((ConstraintLayout.LayoutParams) params).leftToLeft = 0;
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((ConstraintLayout.LayoutParams) params).topMargin = ImmersionBar.getStatusBarHeight(getContext());
                ((ConstraintLayout.LayoutParams) params).leftMargin = 0;
                ((ConstraintLayout.LayoutParams) params).rightMargin = 0;
                ((ConstraintLayout.LayoutParams) params).bottomMargin = 0;
            } else {
                ((ConstraintLayout.LayoutParams) params).topMargin = 0;
                ((ConstraintLayout.LayoutParams) params).leftMargin = ImmersionBar.getStatusBarHeight(getContext());
                ((ConstraintLayout.LayoutParams) params).rightMargin = ImmersionBar.getNavigationBarHeight(getContext());
                ((ConstraintLayout.LayoutParams) params).bottomMargin = 0;
            }
        }
        setLayoutParams(params);
    }

    /**
     * Same derivation as initSize() but with a caller-given page size; in portrait all margins are
     * zero, so the given size sits flush with the parent's top-left corner.
     */
    public void initSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        totalWidth = mWidth * pageCount;
        gap = DisplayUtil.dp2Px(getContext(), 0.75f);
        itemWidth = mWidth / 2 - gap;
        itemHeight = mHeight / 2 - gap;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ConstraintLayout.LayoutParams(mWidth, mHeight);
        }
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).topToTop = 0;
            ((ConstraintLayout.LayoutParams) params).leftToLeft = 0;
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((ConstraintLayout.LayoutParams) params).topMargin = 0;
                ((ConstraintLayout.LayoutParams) params).leftMargin = 0;
                ((ConstraintLayout.LayoutParams) params).rightMargin = 0;
                ((ConstraintLayout.LayoutParams) params).bottomMargin = 0;
            } else {
                ((ConstraintLayout.LayoutParams) params).topMargin = 0;
                ((ConstraintLayout.LayoutParams) params).leftMargin = ImmersionBar.getStatusBarHeight(getContext());
                ((ConstraintLayout.LayoutParams) params).rightMargin = ImmersionBar.getNavigationBarHeight(getContext());
                ((ConstraintLayout.LayoutParams) params).bottomMargin = 0;
            }
        }
        setLayoutParams(params);
    }

    /**
     * Gives the vertical offset that onInterceptTouchEvent passes to the speaker view's
     * isBlockingStatus.
     */
    public int getLayoutOffset() {
        return verticalOffset;
    }

    public VideoContainer(@NonNull Context context) {
        this(context, null);
    }

    public VideoContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including gestureDetector and the scale listener, run before this body,
     * so setDetector finds the detector already built. initSize runs before list and map exist and
     * before any activity is set. The black background shows through the gaps between tiles, and
     * clipping to the outline keeps children drawn inside the view's bounds.
     */
    public VideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(android.R.color.black);
        setDetector();
        initSize();
        list = new LinkedList<>();
        map = new HashMap<>();
        mScroller = new Scroller(getContext());
        scaleGestureDetector = new ScaleGestureDetector(context, mSimpleOnScaleGestureListener);
        setClipToOutline(true);
    }

    /**
     * Fills list and the view hierarchy with twenty placeholder VideoItemViews named user_test_0
     * to user_test_19, each given a numeric id from a freshly seeded Random.
     */
    private void addTestData() {
        for (int i = 0; i < 20; i++) {
            MemberEntity entity = new MemberEntity();
            entity.setUserName("user_test_" + i);
            entity.setUserId("" + new Random(System.currentTimeMillis()).nextInt());
            VideoItemView videoItemView = new VideoItemView(getContext());
            videoItemView.setInfo(entity);
            list.add(videoItemView);
            addView(videoItemView);
        }
    }

    // Lets any fling velocity trigger onFling
    private void setDetector() {
        // Writes the detector's private minimum-fling threshold through reflection; if the field
        // is absent or inaccessible, the exception is printed and the default threshold stays.
        try {
            Field mGestureDetectorfield;
            mGestureDetectorfield = gestureDetector.getClass().getDeclaredField("mMinimumFlingVelocity");
            mGestureDetectorfield.setAccessible(true);
            mGestureDetectorfield.set(gestureDetector, 0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the first measure, layout or touch: getPageCount, the gesture handlers
     * and onInterceptTouchEvent read activity without a null check.
     */
    public void setContext(MeetingMainActivity activity) {
        this.activity = activity;
    }

    boolean needVerticalOffset = false, needHorizontalOffset = false;
    boolean dragging = false;

    int horizontalOffset, verticalOffset;

    /**
     * The listener is optional; each callback site in this class checks it for null.
     */
    public void setOnScrollPageListener(OnScrollPageListener listener) {
        this.listener = listener;
    }

    int currentOffsetX = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initSize();
        int scrollX = currentPage * mWidth;
        offsetX = scrollX;
        mHandler.postDelayed(() -> {
            requestLayout();
            invalidate();
            mScroller.startScroll(getScrollX(), 0, 0, 0, 0);
            int finalX = scrollX >= totalWidth ? totalWidth - mWidth : scrollX;
            mScroller.setFinalX(finalX);
            if (currentPage == 0) {
                View first = getChildAt(0);
                if (first != null) {
                    first.bringToFront();
                }
            }
        }, 0);
    }

    /**
     * Whether a shared screen or a focused member is shown; either one lets three members spread
     * over two pages, and they pick which view page-0 pinches and drags control.
     */
    boolean shareStatus = false;
    boolean focusStatus = false;

    public enum SyncStatus {
        shareStart,
        shareStop,
        userAdd,
        userRemove,
        order
    }

    /**
     * Video item views this container has added itself; syncUserInfo keeps it in step with the
     * activity's member list, while measure and layout read the member list directly.
     */
    List<VideoItemView>               list;
    Map<String, MeetingVideoView>     map;

    /**
     * Reconciles list with activity.mMemberEntityList in two passes. First, each member's video
     * view not yet tracked is added to list and attached, ignoring addView failures such as a view
     * that already has a parent. Then tracked views whose member has left are dropped, walking
     * backwards so removing index i does not shift entries still to be visited. A departing main
     * view stays attached and is only dropped from list, and a relayout follows so pages are
     * rebuilt from the new membership.
     */
    public void syncUserInfo() {
        for (MemberEntity entity : activity.mMemberEntityList) {
            if (!list.contains(entity.getVideoView())) {
                log("syncUserInfo add " + entity.getUserRTXId());
                list.add(entity.getVideoView());
                try {
                    addView(entity.getVideoView());
                } catch (Exception e) {
                }
            }
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            MemberEntity tempMember = list.get(i).getMember();
            if (!activity.mMemberEntityList.contains(tempMember)) {
                VideoItemView videoView = list.remove(i);
                if (videoView != null) {
                    if (!videoView.isMainView()) {
                        removeView(videoView);
                    }
                }
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getChildAt(int index) {
        try {
            View videoView = activity.mMemberEntityList.get(index).getVideoView();
            if (videoView.getParent() == null) {
                addView(videoView);
            }
            return videoView;
        } catch (Exception e) {
            requestLayout();
            return null;
        }
    }

    @Override
    public int getChildCount() {
        if (activity != null && activity.mMemberEntityList != null) {
            return activity.mMemberEntityList.size();
        }
        return super.getChildCount();
    }

    /**
     * Stops tracking the view in list only; it stays attached to this group.
     */
    public void removeShare(VideoItemView itemView) {
        list.remove(itemView);
    }

    /**
     * Turns a height spec into a plain size. AT_MOST takes the larger of the limit and itemHeight,
     * so it never falls below the limit, while EXACTLY and UNSPECIFIED take the spec size as is;
     * for example, AT_MOST 1900 with itemHeight 958 yields 1900.
     */
    public int measureRealHeight(int measureSpec) {
        int defaultSize = itemHeight;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                defaultSize = Math.max(defaultSize, size);
                break;
            case MeasureSpec.EXACTLY:
            default:
                defaultSize = size;
                break;
        }
        return defaultSize;
    }

    /**
     * Width counterpart of measureRealHeight, with itemWidth as the floor under AT_MOST.
     */
    public int measureRealWidth(int measureSpec) {
        int defaultSize = itemWidth;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                defaultSize = Math.max(defaultSize, size);
                break;
            case MeasureSpec.EXACTLY:
            default:
                defaultSize = size;
                break;
        }
        return defaultSize;
    }

    /**
     * Member at index in the activity's list, or null when the index is out of range or the list
     * is unavailable; double taps report their member through it.
     */
    public MemberEntity getMember(int index) {
        try {
            return activity.mMemberEntityList.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure records a measured size first, which keeps the early return below legal
        // before setMeasuredDimension is reached.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = measureRealWidth(widthMeasureSpec);
        int measureHeight = measureRealHeight(heightMeasureSpec);

        int count = getChildCount();
        // The page count and listener are refreshed on every measure pass, so onTotalPageChanged
        // can fire repeatedly with the same value.
        pageCount = getPageCount();
        if (listener != null) {
            listener.onTotalPageChanged(pageCount);
        }
        for (int i = 0; i < count; i++) {
            int pageIndex = getCurrentPageByIndex(i);
            // Page 0 holds only member 0, sized to the whole page less a gap on each side. With a
            // single page no other member is measured, so with two members, or three outside share
            // and focus mode, only the first is shown.
            if (pageIndex == 0) {
                View child = getChildAt(i);
                if (child == null) return;
                ViewGroup.LayoutParams lp = getLayoutParams(child);
                lp.width = mWidth - gap * 2;
                lp.height = mHeight - gap * 2;
                child.setLayoutParams(lp);
                measureChild(child, measureWidth, measureHeight);

                if (pageCount == 1) {
                    break;
                }
            } else if (pageIndex == pageCount - 1) {// last page
                // indCount is the number of members after the first, modulo 4, and selects the
                // last page's tiling: 0 is a full 2x2 page, 1 a single full-page tile, 2 two
                // full-width half-height tiles, 3 two quarters above one full-width tile. For
                // example, 7 members give pages 0, 1 (indices 1 to 4) and 2 (indices 5 and 6), and
                // 6 % 4 = 2 picks the two-tile layout.
                int indCount = (count - 1) % 4;
                switch (indCount) {
                    // Each of the four tiles is wrapped on its own, so a missing view skips only
                    // its own tile.
                    case 0:
                        try {
                            View view1 = getChildAt(i);
                            ViewGroup.LayoutParams lp1 = getLayoutParams(view1);
                            lp1.width = itemWidth - gap * 2;
                            lp1.height = itemHeight - gap * 2;
                            view1.setLayoutParams(lp1);
                            measureChild(view1, measureWidth, measureHeight);
                        } catch (Exception e) {
                        }
                        try {
                            View view2 = getChildAt(i + 1);
                            ViewGroup.LayoutParams lp2 = getLayoutParams(view2);
                            lp2.width = itemWidth - gap * 2;
                            lp2.height = itemHeight - gap * 2;
                            view2.setLayoutParams(lp2);
                            measureChild(view2, measureWidth, measureHeight);
                        } catch (Exception e) {
                        }

                        try {
                            View view3 = getChildAt(i + 2);
                            ViewGroup.LayoutParams lp3 = getLayoutParams(view3);
                            lp3.width = itemWidth - gap * 2;
                            lp3.height = itemHeight - gap * 2;
                            view3.setLayoutParams(lp3);
                            measureChild(view3, measureWidth, measureHeight);
                        } catch (Exception e) {
                        }

                        try {
                            View view4 = getChildAt(i + 3);
                            ViewGroup.LayoutParams lp4 = getLayoutParams(view4);
                            lp4.width = itemWidth - gap * 2;
                            lp4.height = itemHeight - gap * 2;
                            view4.setLayoutParams(lp4);
                            measureChild(view4, measureWidth, measureHeight);
                        } catch (Exception e) {
                        }
                        break;
                    case 1:
                        View view5 = getChildAt(i);
                        ViewGroup.LayoutParams lp5 = getLayoutParams(view5);
                        lp5.width = mWidth - gap * 2;
                        lp5.height = mHeight - gap * 2;
                        view5.setLayoutParams(lp5);
                        measureChild(view5, measureWidth, measureHeight);
                        break;
                    case 2:
                        View view6 = getChildAt(i);
                        ViewGroup.LayoutParams lp6 = getLayoutParams(view6);
                        lp6.width = mWidth - gap * 2;
                        lp6.height = itemHeight - gap * 2;
                        view6.setLayoutParams(lp6);
                        measureChild(view6, measureWidth, measureHeight);

                        View view7 = getChildAt(i + 1);
                        ViewGroup.LayoutParams lp7 = getLayoutParams(view7);
                        lp7.width = mWidth - gap * 2;
                        lp7.height = itemHeight - gap * 2;
                        view7.setLayoutParams(lp7);
                        measureChild(view7, measureWidth, measureHeight);
                        break;
                    case 3:
                        View view8 = getChildAt(i);
                        ViewGroup.LayoutParams lp8 = getLayoutParams(view8);
                        lp8.width = itemWidth - gap * 2;
                        lp8.height = itemHeight - gap * 2;
                        view8.setLayoutParams(lp8);
                        measureChild(view8, measureWidth, measureHeight);

                        View view9 = getChildAt(i + 1);
                        ViewGroup.LayoutParams lp9 = getLayoutParams(view9);
                        lp9.width = itemWidth - gap * 2;
                        lp9.height = itemHeight - gap;
                        view9.setLayoutParams(lp9);
                        measureChild(view9, measureWidth, measureHeight);

                        View view10 = getChildAt(i + 2);
                        ViewGroup.LayoutParams lp10 = getLayoutParams(view10);
                        lp10.width = mWidth - gap * 2;
                        lp10.height = itemHeight - gap * 2;
                        view10.setLayoutParams(lp10);
                        measureChild(view10, measureWidth, measureHeight);
                        break;
                }
                // Nothing follows the last page, so the loop ends here.
                break;
            } else {
                // A middle page always holds four members in a 2x2 grid; the right-hand column is
                // given itemWidth - gap, one gap wider than the left column.
                View child = getChildAt(i);
                ViewGroup.LayoutParams lp = getLayoutParams(child);
                lp.width = itemWidth - gap * 2;
                lp.height = itemHeight - gap * 2;
                child.setLayoutParams(lp);
                measureChild(child, measureWidth, measureHeight);

                View child1 = getChildAt(i + 1);
                ViewGroup.LayoutParams lp1 = getLayoutParams(child1);
                lp1.width = itemWidth - gap;
                lp1.height = itemHeight - gap * 2;
                child1.setLayoutParams(lp1);
                measureChild(child1, measureWidth, measureHeight);

                View child2 = getChildAt(i + 2);
                ViewGroup.LayoutParams lp2 = getLayoutParams(child2);
                lp2.width = itemWidth - gap * 2;
                lp2.height = itemHeight - gap * 2;
                child2.setLayoutParams(lp2);
                measureChild(child2, measureWidth, measureHeight);

                View child3 = getChildAt(i + 3);
                ViewGroup.LayoutParams lp3 = getLayoutParams(child3);
                lp3.width = itemWidth - gap;
                lp3.height = itemHeight - gap * 2;
                child3.setLayoutParams(lp3);
                measureChild(child3, measureWidth, measureHeight);
                // Together with the loop's own increment, this moves i to the first member of the
                // next page.
                i += 3;
            }
        }
        // totalWidth follows the freshly counted pages, so the drag limits, snaps and onLayout's
        // overflow check use them.
        totalWidth = mWidth * pageCount;
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Returns the child's params, or fresh WRAP_CONTENT params when it has none, so sizes can be
     * written before setLayoutParams; a null child gives null.
     */
    private ViewGroup.LayoutParams getLayoutParams(View child) {
        if (child == null) return null;
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return lp;
    }

    /**
     * Page 0 holds the first member and each further page up to four, so the count is 2 + (n - 2)
     * / 4: 5 members give 2 pages, 6 give 3. Up to two members, or three when neither sharing nor
     * focus is on, fit on a single page. Whenever it answers 0 or 1 it also resets offsetX to 0,
     * so any caller, including getCurrentPageByIndex, puts the offset-derived page back on the
     * first.
     */
    public int getPageCount() {
        if (activity.mMemberEntityList.size() <= 0) {
            offsetX = 0;
            return 0;
        }
        if (activity.mMemberEntityList.size() <= 2) {
            offsetX = 0;
            return 1;
        }
        if (activity.mMemberEntityList.size() <= 3 && !shareStatus && !focusStatus) {
            offsetX = 0;
            return 1;
        }
        return 2 + (activity.mMemberEntityList.size() - 2) / 4;
    }

    /**
     * Maps member index to page: index 0 is page 0, indices 1 to 4 page 1, 5 to 8 page 2, and so
     * on; with a single page every index is page 0. It calls getPageCount each time, including
     * that method's offsetX reset.
     */
    public int getCurrentPageByIndex(int i) {
        if (getPageCount() == 1) {
            return 0;
        } else {
            if (i == 0) {
                return 0;
            }
            return 1 + (i - 1) / 4;
        }
    }

    /**
     * Page implied by offsetX, the last snap target, rather than by the live scroll position,
     * clamped to the last page. With pageCount 0 the clamp returns -1, and with no width yet it
     * returns 0.
     */
    public int getCurrentPageByOffset() {
        if (mWidth == 0) {
            return 0;
        } else {
            int pageIndex = offsetX / mWidth;
            if (pageIndex >= pageCount) {
                return pageCount - 1;
            }
            return pageIndex;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childNum = getChildCount();
        pageCount = getPageCount();
        for (int i = 0; i < childNum; i++) {
            int pageIndex = getCurrentPageByIndex(i);
            if (pageIndex == 0) {
                View child = getChildAt(i);
                if (child == null) return;
                // The two offset hooks shift every tile edge; both return 0, so positions are the
                // plain grid.
                int left = pageIndex * mWidth + 0 + gap + addHorizontalOffset();
                int top = 0 + gap + addVerticalOffset();
                int right = pageIndex * mWidth + mWidth - gap + addHorizontalOffset();
                int bottom = mHeight - gap + addVerticalOffset();
                child.layout(left, top, right, bottom);
                if (pageCount == 1) break;
            } else if (pageIndex == pageCount - 1) {
                // Same indCount selection as onMeasure; a failure inside a case abandons its
                // remaining tiles and asks for another layout.
                int indCount = (childNum - 1) % 4;
                switch (indCount) {
                    case 3:
                        try {
                            View view1 = getChildAt(i);
                            int left1 = pageIndex * mWidth + gap + addHorizontalOffset();
                            int top1 = 0 + gap + addVerticalOffset();
                            int right1 = pageIndex * mWidth + itemWidth - gap + addHorizontalOffset();
                            int bottom1 = itemHeight - gap + addVerticalOffset();
                            view1.layout(left1, top1, right1, bottom1);

                            View view2 = getChildAt(i + 1);
                            int left2 = pageIndex * mWidth + itemWidth + gap + addHorizontalOffset();
                            int top2 = 0 + gap + addVerticalOffset();
                            int right2 = (pageIndex + 1) * mWidth + addHorizontalOffset();
                            int bottom2 = itemHeight - gap + addVerticalOffset();
                            view2.layout(left2, top2, right2, bottom2);

                            View view3 = getChildAt(i + 2);
                            int left3 = pageIndex * mWidth + gap + addHorizontalOffset();
                            int top3 = itemHeight + gap + addVerticalOffset();
                            int right3 = (pageIndex + 1) * mWidth - gap + addHorizontalOffset();
                            int bottom3 = mHeight - gap + addVerticalOffset();
                            view3.layout(left3, top3, right3, bottom3);
                        } catch (Exception e) {
                            requestLayout();
                        }
                        break;
                    case 1:
                        try {
                            View view1 = getChildAt(i);
                            int left1 = pageIndex * mWidth + gap + addHorizontalOffset();
                            int top1 = 0 + gap + addVerticalOffset();
                            int right1 = (pageIndex + 1) * mWidth - gap + addHorizontalOffset();
                            int bottom1 = mHeight - gap + addVerticalOffset();
                            view1.layout(left1, top1, right1, bottom1);
                            log(String.format("onLayout index = %d, l = %d, t = %d , r = %d, b = %d", i, (pageIndex * mWidth + gap), gap, (pageIndex + 1) * mWidth - gap, mHeight - gap));
                        } catch (Exception e) {
                            requestLayout();
                        }
                        break;
                    case 2:
                        try {
                            View view1 = getChildAt(i);
                            int left1 = pageIndex * mWidth + gap + addHorizontalOffset();
                            int top1 = 0 + gap + addVerticalOffset();
                            int right1 = (pageIndex + 1) * mWidth - gap + addHorizontalOffset();
                            int bottom1 = itemHeight - gap + addVerticalOffset();
                            view1.layout(left1, top1, right1, bottom1);

                            View view2 = getChildAt(i + 1);
                            int left2 = pageIndex * mWidth + gap + addHorizontalOffset();
                            int top2 = itemHeight + gap + addVerticalOffset();
                            int right2 = (pageIndex + 1) * mWidth - gap + addHorizontalOffset();
                            int bottom2 = mHeight - gap + addVerticalOffset();
                            view2.layout(left2, top2, right2, bottom2);
                        } catch (Exception e) {
                            requestLayout();
                        }
                        break;
                    case 0:
                        try {
                            View view1 = getChildAt(i);
                            int left1 = pageIndex * mWidth + gap + addHorizontalOffset();
                            int top1 = 0 + gap + addVerticalOffset();
                            int right1 = pageIndex * mWidth + itemWidth - gap + addHorizontalOffset();
                            int bottom1 = itemHeight - gap + addVerticalOffset();
                            view1.layout(left1, top1, right1, bottom1);

                            View view2 = getChildAt(i + 1);
                            int left2 = pageIndex * mWidth + itemWidth + gap + addHorizontalOffset();
                            int top2 = 0 + gap + addVerticalOffset();
                            int right2 = (pageIndex + 1) * mWidth - gap + addHorizontalOffset();
                            int bottom2 = itemHeight - gap + addVerticalOffset();
                            view2.layout(left2, top2, right2, bottom2);

                            View view3 = getChildAt(i + 2);
                            int left3 = pageIndex * mWidth + gap + addHorizontalOffset();
                            int top3 = itemHeight + gap + addVerticalOffset();
                            int right3 = pageIndex * mWidth + itemWidth - gap + addHorizontalOffset();
                            int bottom3 = mHeight - gap + addVerticalOffset();
                            view3.layout(left3, top3, right3, bottom3);

                            View view4 = getChildAt(i + 3);
                            int left4 = pageIndex * mWidth + itemWidth + gap + addHorizontalOffset();
                            int top4 = itemHeight + gap + addVerticalOffset();
                            int right4 = (pageIndex + 1) * mWidth - gap + addHorizontalOffset();
                            int bottom4 = mHeight - gap + addVerticalOffset();
                            view4.layout(left4, top4, right4, bottom4);
                        } catch (Exception e) {
                            requestLayout();
                        }
                        break;
                }
                break;
            } else {
                try {
                    View view1 = getChildAt(i);
                    int left1 = pageIndex * mWidth + gap + addHorizontalOffset();
                    int top1 = 0 + gap + addVerticalOffset();
                    int right1 = pageIndex * mWidth + itemWidth - gap + addHorizontalOffset();
                    int bottom1 = itemHeight - gap + addVerticalOffset();
                    view1.layout(left1, top1, right1, bottom1);

                    View view2 = getChildAt(i + 1);
                    int left2 = pageIndex * mWidth + itemWidth + gap + addHorizontalOffset();
                    int top2 = 0 + gap + addVerticalOffset();
                    int right2 = (pageIndex + 1) * mWidth + addHorizontalOffset();
                    int bottom2 = itemHeight - gap + addVerticalOffset();
                    view2.layout(left2, top2, right2, bottom2);

                    View view3 = getChildAt(i + 2);
                    int left3 = pageIndex * mWidth + gap + addHorizontalOffset();
                    int top3 = itemHeight + gap + addVerticalOffset();
                    int right3 = pageIndex * mWidth + itemWidth - gap + addHorizontalOffset();
                    int bottom3 = mHeight - gap + addVerticalOffset();
                    view3.layout(left3, top3, right3, bottom3);

                    View view4 = getChildAt(i + 3);
                    int left4 = pageIndex * mWidth + itemWidth + gap + addHorizontalOffset();
                    int top4 = itemHeight + gap + addVerticalOffset();
                    int right4 = (pageIndex + 1) * mWidth + addHorizontalOffset();
                    int bottom4 = mHeight - gap + addVerticalOffset();
                    view4.layout(left4, top4, right4, bottom4);
                    // Skips past the three further tiles just placed, as in onMeasure.
                    i = i + 3;
                } catch (Exception e) {
                    requestLayout();
                }
            }
        }
        if (listener != null) {
            listener.onPageChanged(getCurrentPageByOffset(), getPageCount());
            listener.onTotalPageChanged(pageCount);
        }
        // Example: three 1080-wide pages are scrolled to 2160, then a member leaves and two pages
        // remain; totalWidth becomes 2160, so the view is sent to 1080, the start of page 1.
        if (getScrollX() >= totalWidth) {
            currentPage = getCurrentPageByOffset();
            mScroller.startScroll(getScrollX(), 0, 0, 0, 0);
            mScroller.setFinalX(totalWidth - mWidth);
        }
    }

    /**
     * Queues an immediate jump to page 0, since a zero-duration scroll retargeted by setFinalX
     * finishes on the next computeScroll pass. currentPage and offsetX are reset with it, so touch
     * handling and page queries agree at once.
     */
    public void scrollToZero() {
        mScroller.startScroll(getScrollX(), 0, 0, 0, 0);
        mScroller.setFinalX(0);
        currentPage = 0;
        offsetX = 0;
    }

    /**
     * Scroll target of the last snap in pixels, a multiple of mWidth; getCurrentPageByOffset
     * derives the page from it.
     */
    int offsetX = 0;
    /**
     * Page the view last settled on; pinch, drag and fling handling treat page 0 specially, and
     * scrollToPagePosition measures from its start.
     */
    private int currentPage = 0;

    /**
     * Snaps from the current drag position to a page. A fling faster than 150 px/s moves one page:
     * a positive velocity (finger moving right) goes back, down to 0, and a negative one forward,
     * up to the last page start. A slower release moves a page only when the drag from
     * currentPage's start exceeds a third of mWidth; with mWidth 1080, ending at 1500 from page 1
     * (1080) is 420 past, over 360, so it goes to 2160. The four-argument startScroll keeps the
     * Scroller's default 250 ms.
     */
    private synchronized void scrollToPagePosition(float velocity) {
        int destination = currentPage * mWidth;
        int scrollX = getScrollX();
        int deltaX = scrollX - destination;
        mScroller.startScroll(scrollX, 0, 0, 0);
        if (Math.abs(velocity) > 150) { // 按最小滑动速度计算
            if (velocity > 0) {
                destination = Math.max(0, destination - mWidth);
            } else {
                destination = Math.min(totalWidth - mWidth, destination + mWidth);
            }
        } else {
            if (destination > scrollX) {
                destination = Math.abs(deltaX) > mWidth / 3 ? destination -= mWidth : destination;
            } else {
                destination = Math.abs(deltaX) > mWidth / 3 ? destination += mWidth : destination;
            }
        }
        offsetX = destination;
        mScroller.setFinalX(destination);
        Log.i("Scrolling", String.format("scrollX = %d,finalX = %d", scrollX, destination));
        invalidate();
        // onFlingToTarget receives the target page first and the page being left second.
        mHandler.post(() -> {
            if (listener != null) {
                listener.onFlingToTarget(getCurrentPageByOffset(), currentPage);
            }
        });
        // currentPage changes only once the 250 ms animation time has passed, so page-0 checks
        // during the snap still see the old page; touches meanwhile are swallowed because the
        // Scroller is running.
        mHandler.postDelayed(() -> {
            if (listener != null) {
                listener.onPageChanged(getCurrentPageByOffset(), getPageCount());
            }
            currentPage = getCurrentPageByOffset();
        }, 250);
    }

    public void log(String thred) {
        Log.i(TAG, thred);
    }

    /**
     * One main-thread handler shared by every instance, used only for post and postDelayed; its
     * message handling adds nothing.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * scalebegin is true between onScaleBegin and onScaleEnd, and while it is set onScroll leaves
     * the pages alone; scrollbegin is raised when a drag moves pages away from page 0.
     */
    boolean scrollbegin                       = false;
    boolean scalebegin                        = false;
    /**
     * Routes pinches to the zoomable view on page 0: the focus member's view when focus mode is
     * on, otherwise the shared screen when sharing, each scaled around the pinch focal point.
     * Pinches are not consumed when the view is disabled, are consumed without effect while a snap
     * runs, and do nothing on other pages.
     */
    private ScaleGestureDetector.SimpleOnScaleGestureListener mSimpleOnScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            if (!isEnabled()) {
                return false;
            }
            if (!mScroller.isFinished()) return true;
            if (currentPage == 0) {
                if (focusStatus) {
                    if (activity.focusMember != null && activity.focusMember.isSelf2()) {
                        activity.focus.videoView.setScale(scaleFactor, (int) detector.getFocusX(), (int) detector.getFocusY());
                    } else {
                        activity.focus.videoView.setScale(scaleFactor, (int) detector.getFocusX(), (int) detector.getFocusY());
                    }
                } else if (shareStatus) {
                    if (activity.share != null && activity.share.videoView != null) {
                        activity.share.videoView.setScale(scaleFactor, (int) detector.getFocusX(), (int) detector.getFocusY());
                    }
                }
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
     * Records sharing, recomputes the page count (three members need a second page only while
     * sharing or focusing) and reports a change. A relayout is requested when sharing starts
     * without focus, or when both end up off, so toggling sharing while focus is on does not
     * relayout.
     */
    public void setShareStatus(boolean status) {
        shareStatus = status;
        int count = getPageCount();
        if (count != pageCount) {
            pageCount = count;
            if (listener != null) {
                listener.onTotalPageChanged(pageCount);
            }
        }
        if ((!focusStatus && status) || (!focusStatus && !shareStatus)) {
            requestLayout();
        }
    }

    /**
     * Mirror of setShareStatus for focus mode: relayout when focus turns on without sharing, or
     * when both end up off.
     */
    public void setFocusScreen(boolean b) {
        focusStatus = b;
        int count = getPageCount();
        if (count != pageCount) {
            pageCount = count;
            if (listener != null) {
                listener.onTotalPageChanged(pageCount);
            }
        }
        if ((!shareStatus && b) || (!focusStatus && !shareStatus)) {
            requestLayout();
        }
    }

    /**
     * Layout hooks whose value onLayout adds to every tile edge; both return 0.
     */
    public int addVerticalOffset() {
        return 0;
    }

    public int addHorizontalOffset() {
        return 0;
    }

    /**
     * Interprets single-pointer gestures for onTouchEvent: taps, double taps, drags and flings.
     * setDetector clears its minimum fling velocity, so the 150 px/s test inside
     * scrollToPagePosition alone decides between a fast fling and a slow release.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!mScroller.isFinished()) return true;
            if (listener != null) {
                listener.onSingleTap();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!mScroller.isFinished()) {
                return true;
            }
            if (currentPage == 0) {
                float scaleZoom = 1;
                if (focusStatus) {
                    scaleZoom = activity.focus.videoView.mCurrentZoom;
                } else if (shareStatus) {
                    scaleZoom = activity.share.videoView.mCurrentZoom;
                }
                if (scaleZoom < 1.1f) {
                    scrollToPagePosition(velocityX);
                } else {
                    if (focusStatus) {
                        boolean nearRight;
                        if (activity.focusMember.isSelf2()) {
                            nearRight = activity.getMySelfEntity().videoViewBackup.nearRight;
                        } else {
                            nearRight = activity.focus.videoView.nearRight;
                        }
                        if (nearRight && -velocityX > 0) {
                            scrollToPagePosition(velocityX);
                        } else {
                            if (activity.focusMember.isSelf2()) {
                                activity.getMySelfEntity().videoViewBackup.fling((int) -velocityX, (int) -velocityY);
                            } else {
                                activity.focus.videoView.fling((int) -velocityX, (int) -velocityY);
                            }
                        }
                    } else if (shareStatus) {
                        if (activity.share.videoView.nearRight && -velocityX > 0) {
                            scrollToPagePosition(velocityX);
                        } else {
                            activity.share.videoView.fling((int) -velocityX, (int) -velocityY);
                        }
                    } else {
                        scrollToPagePosition(velocityX);
                    }
                }
            } else {
                scrollToPagePosition(velocityX);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!mScroller.isFinished()) return true;
            dealDoubleTap(e);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mScroller.isFinished() && !scalebegin && e2 != null && e2.getPointerCount() < 2 && e1 != null && e1.getPointerCount() < 2) {
                if (currentPage == 0) {
                    float scaleZoom = 1;
                    if (focusStatus) {
                        scaleZoom = activity.focus.videoView.mCurrentZoom;
                    } else if (shareStatus) {
                        scaleZoom = activity.share.videoView.mCurrentZoom;
                    }
                    if (scaleZoom != 1) {
                        if (focusStatus) {
                            if (activity.focusMember.isSelf2()) {
                                activity.getMySelfEntity().videoViewBackup.processScroll((int) distanceX, (int) distanceY, activity.getMySelfEntity().videoViewBackup.getScrollRangeX(), activity.getMySelfEntity().videoViewBackup.getScrollRangeY());
                            } else {
                                activity.focus.videoView.processScroll((int) distanceX, (int) distanceY, activity.focus.videoView.getScrollRangeX(), activity.focus.videoView.getScrollRangeY());
                            }
                        } else if (shareStatus) {
                            activity.share.videoView.processScroll((int) distanceX, (int) distanceY, activity.share.videoView.getScrollRangeX(), activity.share.videoView.getScrollRangeY());
                        }
                        scalebegin = false;
                        return true;
                    }
                    // distanceX is the previous minus the current x, so a negative value drags
                    // toward scrollX below 0; it is zeroed at the left end, and a positive value
                    // is zeroed at the last page start, keeping the drag within the pages. A
                    // single page never scrolls.
                    if (mScroller.isFinished() && getPageCount() != 1) {
                        if (getScrollX() <= 0) {
                            if (distanceX < 0) {
                                distanceX = 0;
                            }
                        } else if (getScrollX() >= totalWidth - mWidth && distanceX > 0) {
                            distanceX = 0;
                        }
                        scrollBy((int) distanceX, 0);
                        postInvalidate();
                    }
                    scalebegin = false;
                    return true;
                }
                // Same clamped page drag for pages other than 0, which also raises scrollbegin.
                if (mScroller.isFinished() && getPageCount() != 1) {
                    if (getScrollX() <= 0) {
                        if (distanceX < 0) {
                            distanceX = 0;
                        }
                    } else if (getScrollX() >= totalWidth - mWidth && distanceX > 0) {
                        distanceX = 0;
                    }
                    scrollbegin = true;
                    scrollBy((int) distanceX, 0);
                    postInvalidate();
                }
                scalebegin = false;
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    });

    /**
     * Finds the tile under a double tap on the page given by offsetX. Tiles whose left edge lies
     * within that page's span are shifted back by the page offset and hit-tested against the touch
     * point, which is in view coordinates; this matches once the scroll position rests at the page
     * start. The first hit reports its member through getMember, and a tap in a gap reports
     * nothing.
     */
    private void dealDoubleTap(MotionEvent event) {
        int page = getCurrentPageByOffset();
        int pageOffset = mWidth * page;
        float x = event.getX();
        float y = event.getY();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getLeft() >= pageOffset && getChildAt(i).getLeft() <= pageOffset + mWidth) {
                Rect rect = new Rect(getChildAt(i).getLeft() - pageOffset, getChildAt(i).getTop(), getChildAt(i).getRight() - pageOffset, getChildAt(i).getBottom());
                if (rect.contains((int) x, (int) y)) {
                    if (listener != null) {
                        listener.onDoubleTap(getMember(i));
                    }
                    return;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScroller.isFinished()) return true;
        if (currentPage == 0) {         // 当在主屏幕时，取决于主屏幕区域是否有任何布局重叠
            return !activity.speaker.getVideoView().isBlockingStatus(ev, getLayoutOffset());
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("ontouchevent", "videocontainer +" + event.getAction());
        if (!mScroller.isFinished()) {
            return true;
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Callbacks this container sends to its owner: page changes after a snap and during layout,
     * the total page count from measure, layout and the status setters, the member under a double
     * tap, the fling target, and confirmed single taps.
     */
    public interface OnScrollPageListener {
        void onPageChanged(int currentPage, int pageCount);

        boolean isBlockTouchEvent(MotionEvent event);

        void onTotalPageChanged(int pageCount);

        void onDoubleTap(MemberEntity doubleTap);

        void onFlingToTarget(int fromPage, int toPage);

        void onSingleTap();
    }
}
