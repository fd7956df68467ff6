/*
 * Lays out meeting video tiles in a RecyclerView one page at a time and tracks the horizontal
 * offset that decides which page is shown. mOffsetX is the shared state. The scroll callbacks
 * clamp it and add to it, getPageIndexByOffset turns it into a page index using a fixed page width
 * for the current orientation, and onLayoutChildren then rebuilds only that page: a full-screen
 * speaker tile on page 0, or a 1-, 2-, 3- or 4-tile arrangement elsewhere. After each layout,
 * onLayoutCompleted pushes the page count and page index to a PageListener, and the scroll helpers
 * use the stored count to reject out-of-range pages. setContext must be called before any layout
 * or scroll query, because those read orientation and meeting state from the activity.
 */
package com.melrarix.liteav.meeting.ui.widget.page;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.dratevio.meetsdk.util.MyLog;

/**
 * Also supplies scroll vectors, so a smooth scroller can learn how far the target page lies from
 * the current offset.
 */
public class MeetingPageLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {


    public static final int HORIZONTAL = 1;
    /**
     * Tile slots: on the speaker page the local user sits at position 3 and the peer at 2; on grid
     * pages they are 0 and 1, as returned by getMySelfPos and getPeerPos.
     */
    public static final int SPEAKER_PEER_POS = 2;
    public static final int SPEAKER_MYSELF_POS = 3;
    public static final int GRID_MYSELF_POS = 0;
    private static final String TAG = MeetingPageLayoutManager.class.getName();

    private RecyclerView mRecyclerView;

    /**
     * 最大滑动x距离
     */
    private int mMaxScrollX;

    private int mRows; //每页显示的行
    private int mColumns; //每页显示的列
    /**
     * Tiles per page, rows times columns; it must be non-zero because every page and position
     * conversion divides by it.
     */
    private int mOnePageSize;
    /**
     * The scroll methods keep this within 0..mMaxScrollX; onConfigurationChanged and
     * resetFirstPage assign it directly.
     */
    private int mOffsetX = 0; //当前位移X
    /**
     * Item size is filled in once by resetPageCount while it is still zero, so a later size change
     * keeps the first values.
     */
    private int mItemWidth = 0; //条目宽
    private int mItemHeight = 0; //条目高
    /**
     * Passed as already-used space when measuring in addOrRemove, so each child is measured to
     * exactly one item's size.
     */
    private int mWidthUsed = 0;
    private int mHeightUsed = 0;
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    //每个item的位置信息
    private SparseArray<Rect> mItemFrames = new SparseArray<>();
    /**
     * Stays -1 until the first onLayoutCompleted, so scrollToPage and smoothScrollToPage reject
     * every page before then.
     */
    private int mLastPageCount = -1;
    /**
     * Last page reported through setPageIndex; findNextPageFirstPos and findPrePageFirstPos step
     * from it.
     */
    private int mLastPageIndex = -1;
    private PageListener mPageListener = null;
    private boolean mAllowContinuousScroll = true;
    /**
     * When false, setPageIndex ignores calls made while scrolling and only reports the page once
     * scrolling goes idle.
     */
    private boolean mChangeSelectInScrolling = true;
    private MeetingMainActivity mContext;
    /**
     * Set by onScreenChanged and onConfigurationChanged and read back through getCurrentPage.
     */
    private int currentPage;
    /**
     * Fixed page widths for getPageIndexByOffset and onConfigurationChanged: the width in
     * portrait, the height in landscape; setConstantSize replaces the defaults.
     */
    private int mConstantWidth = 1080;
    private int mConstantHeight = 1920;

    /**
     * With 2 rows and 2 columns, for example, a page holds 4 tiles.
     */
    public MeetingPageLayoutManager(int row, int column, int orientation) {
        this.mRows = row;
        this.mColumns = column;
        mOnePageSize = row * column;
    }

    public void setContext(MeetingMainActivity mContext) {
        this.mContext = mContext;
    }

    public void setConstantSize(int constantWidth, int constantHeight) {
        this.mConstantWidth = constantWidth;
        this.mConstantHeight = constantHeight;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept so that scrollToPage and smoothScrollToPage can drive the view; both do nothing
        // while this is null.
        this.mRecyclerView = view;
    }

    public boolean isSpeakerMode() {
        // Page 0 is the speaker page, so this is true whenever the offset rounds to page 0.
        int currentIndex = getPageIndexByOffset();
        return currentIndex == 0;
    }

    public int getMySelfPos() {
        return isSpeakerMode() ? SPEAKER_MYSELF_POS : GRID_MYSELF_POS;
    }

    public int getPeerPos() {
        return isSpeakerMode() ? SPEAKER_PEER_POS : 1;
    }

    //设置页面数
    void resetPageCount() {
        // Page count is the ceiling of items over page size. Example: 9 items, pages of 4 and
        // usable width 1080 give 3 pages, so mMaxScrollX = 2160 and any larger offset is pulled
        // back to it.
        int totalPage = this.getItemCount() / this.mOnePageSize;
        if (this.getItemCount() % this.mOnePageSize != 0) ++totalPage;
        this.mMaxScrollX = getUsableWidth() * (totalPage - 1);
        if (this.mOffsetX > this.mMaxScrollX) {
            this.mOffsetX = this.mMaxScrollX;
        }

        if (this.mItemWidth <= 0) {
            this.mItemWidth = this.getUsableWidth() / this.mColumns;
        }
        if (this.mItemHeight <= 0) {
            this.mItemHeight = this.getUsableHeight() / this.mRows;
        }

        // Usable size minus one item, so measureChildWithMargins leaves each child exactly one
        // item's width and height.
        this.mWidthUsed = this.getUsableWidth() - this.mItemWidth;
        this.mHeightUsed = this.getUsableHeight() - this.mItemHeight;

    }

    public boolean isGreatEqualTwoUser(){
         // True when the tiles fill two or more pages.
         return getTotalPageCount() >= 2;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes and a view with no usable width yet are skipped, and the existing
        // children are left untouched.
        if (state.isPreLayout() || (this.getUsableWidth() == 0)) {
            return;
        }

        // Children are placed from the view's own top-left without subtracting mOffsetX, so each
        // pass draws the chosen page in place.
        int width = getWidth();
        int height = getHeight();

        int cur_page = getPageIndexByOffset();
        int all_page = getTotalPageCount();
        int all_cnt = getItemCount();
        int page_idx = cur_page * mOnePageSize;

        // Every child is scrapped first, so each pass rebuilds only the current page from scratch.
        detachAndScrapAttachedViews(recycler);
        MyLog.LOGI("pageSwitch onLayoutChildren isPreLayout = " + state.isPreLayout() + ", isMeasuring = " + state.isMeasuring() + ", state = " + state
                + ", cur_page: " + cur_page + ", page_idx: " + page_idx
                + ", all_page: " + all_page + " all_cnt=" + all_cnt + " page_idx=" + page_idx + " pageWidth = " + getUsableWidth() + " ----" + this.mContext.getResources().getConfiguration().orientation + "    mOffsetX = " + mOffsetX);
        // Reduces the activity's shared-user lookup to a yes/no; a null result means nobody is
        // sharing.
        boolean isExistSharedUser = mContext.isExistSharedUser() == null ? false : true;
        // Page 0, or exactly six tiles with nobody sharing, shows only position 3 stretched over
        // the whole view. A failure to fetch that view is logged, not thrown.
        if (cur_page == 0 || (all_cnt == 6 && !isExistSharedUser)) {
            View child = null;
            try {
                child = recycler.getViewForPosition(3);
                measureChildWithMargins(child, 0, 0);
                addView(child);
                layoutDecorated(child, 0 + 0, 0 + 0, width + 0, height + 0);
            } catch (Exception e) {
                MyLog.LOGE(e);
            }
            MyLog.LOGD("pageSwitch speakeritem onItemVisible cur_page=" + cur_page + " all_page=" + all_page + " all_cnt=" + all_cnt + " page_idx=" + page_idx);
            if (this.mPageListener != null) {
                // The speaker page reports positions 0 to 3 as visible, even though only position
                // 3 is laid out.
                this.mPageListener.onItemVisible(0, 3);
            }
            // Recomputes the scroll limit and item size after each pass so that scrolling clamps
            // against the current item count.
            resetPageCount();
        } else if (all_page - 1 == cur_page && 1 == (all_cnt % mOnePageSize)) {//最后一页只有一个
            View child = null;
            int pos = page_idx + 0;
            try {
                child = recycler.getViewForPosition(pos);
                measureChildWithMargins(child, 0, 0);
                addView(child);
                layoutDecorated(child, 0 + 0, 0 + 0, width - 0, height - 0);
            } catch (Exception e) {
                MyLog.LOGE(e);
            }
            resetPageCount();
            MyLog.LOGD("pageSwitch 1item onItemVisible cur_page=" + cur_page + " all_page=" + all_page + " all_cnt=" + all_cnt + " page_idx=" + page_idx);
            if (this.mPageListener != null) {
                // The reported range always ends at page_idx + 3, whatever the page actually
                // holds.
                this.mPageListener.onItemVisible(page_idx, page_idx + 4 - 1);
            }
        } else if (all_page - 1 == cur_page && 2 == (all_cnt % mOnePageSize)) {//最后一页只有两个
            // When the view is wider than tall, the two tiles sit side by side; otherwise they are
            // stacked. Half of the other dimension is passed as used so that each child is
            // measured to its half.
            boolean is_h = width > height;
            int h = getUsableHeight() / 2;
            int w = getUsableWidth() / 2;
            View child = null;
            int pos = page_idx + 0;
            try {
                child = recycler.getViewForPosition(pos);
                if (is_h) {
                    measureChildWithMargins(child, w, 0);
                } else {
                    measureChildWithMargins(child, 0, h);
                }
                addView(child);
                if (is_h) {
                    layoutDecorated(child, 0 + 0, 0 + 0, w + 0, height + 0);
                } else {
                    layoutDecorated(child, 0 + 0, 0 + 0, width + 0, h + 0);
                }
            } catch (Exception e) {
                MyLog.LOGE(e);
            }

            pos = page_idx + 1;
            try {
                child = recycler.getViewForPosition(pos);
                if (is_h) {
                    measureChildWithMargins(child, w, 0);
                } else {
                    measureChildWithMargins(child, 0, h);
                }
                addView(child);
                if (is_h) {
                    layoutDecorated(child, 0 + w, 0 + 0, width + 0, height + 0);
                } else {
                    layoutDecorated(child, 0 + 0, 0 + h, width + 0, height + 0);
                }
            } catch (Exception e) {
                MyLog.LOGE(e);
            }
            resetPageCount();
            MyLog.LOGD("pageSwitch 2item onItemVisible cur_page=" + cur_page + " all_page=" + all_page + " all_cnt=" + all_cnt + " page_idx=" + page_idx);
            if (this.mPageListener != null) {
                this.mPageListener.onItemVisible(page_idx, page_idx + 4 - 1);
            }
        } else if (all_page - 1 == cur_page && 3 == (all_cnt % mOnePageSize)) {//最后一页只有三个
            // Three tiles: the first two share the top half, left and right, and the third goes in
            // the bottom half.
            int h = getUsableHeight() / 2;
            int w = getUsableWidth() / 2;
            View child = null;
            int pos = page_idx + 0;
            try {
                child = recycler.getViewForPosition(pos);
                measureChildWithMargins(child, w, h);
                addView(child);
                layoutDecorated(child, 0 + 0, 0 + 0, width / 2 + 0, height / 2 + 0);
            } catch (Exception e) {
                MyLog.LOGE(e);
            }

            pos = page_idx + 1;
            try {
                child = recycler.getViewForPosition(pos);
                measureChildWithMargins(child, w, h);
                addView(child);
                layoutDecorated(child, 0 + width / 2, 0 + 0, width + 0, height / 2 - 0);
            } catch (Exception e) {
                MyLog.LOGE(e);
            }

            pos = page_idx + 2;
            try {
                child = recycler.getViewForPosition(pos);
                // When each quarter is wider than tall, the third tile keeps half width, centred
                // from width/4 to 3*width/4; otherwise it spans the whole bottom half. Example:
                // 1920x1080 gives w 960 > h 540, so the tile spans 480 to 1440.
                if (w > h) {
                    measureChildWithMargins(child, w, h);
                    addView(child);
                    layoutDecorated(child, 0 + width / 4, 0 + h, 0 + width * 3 / 4, height + 0);
                } else {
                    measureChildWithMargins(child, 0, h);
                    addView(child);
                    layoutDecorated(child, 0 + 0, 0 + h, width + 0, height + 0);
                }
            } catch (Exception e) {
                MyLog.LOGE(e);
            }
            resetPageCount();
            MyLog.LOGD("pageSwitch 3item onItemVisible cur_page=" + cur_page + " all_page=" + all_page + " all_cnt=" + all_cnt + " page_idx=" + page_idx);
            if (this.mPageListener != null) {
                this.mPageListener.onItemVisible(page_idx, page_idx + 4 - 1);
            }
        } else {

            // Measurement uses halves of the padding-free size, while placement uses halves of the
            // full view size.
            int h = getUsableHeight() / 2;
            int w = getUsableWidth() / 2;

            int w1 = getWidth() / 2;
            int h1 = getHeight() / 2;

            View child = null;
            int pos = page_idx + 0;
            try {
                child = recycler.getViewForPosition(pos);
                measureChildWithMargins(child, w, h);
                addView(child);
                layoutDecorated(child, 0 + 0, 0 + 0, w1 + 0, h1 + 0);
            } catch (Exception e) {
                MyLog.LOGE(e);
            }

            pos = page_idx + 1;
            try {
                child = recycler.getViewForPosition(pos);
                measureChildWithMargins(child, w, h);
                addView(child);
                layoutDecorated(child, 0 + w1, 0 + 0, w1 * 2 + 0, h1 + 0);
            } catch (Exception e) {
                MyLog.LOGE(e);
            }

            pos = page_idx + 2;
            try {
                child = recycler.getViewForPosition(pos);
                measureChildWithMargins(child, w, h);
                addView(child);
                layoutDecorated(child, 0 + 0, 0 + h1, w1 + 0, h1 * 2 + 0);
            } catch (Exception e) {
                MyLog.LOGE(e);
            }

            pos = page_idx + 3;
            try {
                // The fourth slot stays empty when the adapter has no item at that position.
                if (pos < getItemCount()) {
                    child = recycler.getViewForPosition(pos);
                    measureChildWithMargins(child, w, h);
                    addView(child);
                    layoutDecorated(child, 0 + w1, 0 + h1, w1 * 2 + 0, h1 * 2 + 0);
                }
            } catch (Exception e) {
                MyLog.LOGE(e);
            }
            resetPageCount();
            MyLog.LOGD("pageSwitch 4item onItemVisible cur_page=" + cur_page + " all_page=" + all_page + " all_cnt=" + all_cnt + " page_idx=" + page_idx);
            if (this.mPageListener != null) {
                this.mPageListener.onItemVisible(page_idx, page_idx + 4 - 1);
            }
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (state.isPreLayout()) {
            return;
        }

        this.setPageCount(this.getTotalPageCount());
        MyLog.LOGD("pageSwitch onLayoutCompleted setPageIndex=" + getPageIndexByOffset() + " getTotalPageCount=" + getTotalPageCount());
        this.setPageIndex(getPageIndexByOffset(), false);
    }

    /**
     * 回收不需要的item，并且layout需要展示的item
     */
    private void recycleAndFillItems(RecyclerView.Recycler recycler, RecyclerView.State state, boolean ascending) {
        //跳过preLayout，preLayout主要用于支持动画
        if (state.isPreLayout()) {
            return;
        }

        //当前scroll offset状态下的显示区域
        Rect displayRect = new Rect(this.mOffsetX - this.mItemWidth, 0 - this.mItemHeight,
                getUsableWidth() + this.mOffsetX + this.mItemWidth, getUsableHeight() + 0 + this.mItemHeight);

        // Clips the window to the content, from x = 0 to the right edge of the last page.
        displayRect.intersect(0, 0, this.mMaxScrollX + getUsableWidth(), getUsableHeight() + 0);
        PagerConfig.Loge("displayRect = " + displayRect.toString());

        //找到当前页启示位置
        int currentPageIndex = getPageIndexByOffset();
        // Example with pages of 4 on page 3: startPos is 12 and stopPos = max(0, 12 - 8) + 16 =
        // 20, then capped at the item count.
        int startPos = mOnePageSize * currentPageIndex;
        PagerConfig.Logi("startPos = " + startPos);

        //从当前页往前两页算起，共加载四页
        int stopPos = Math.max(0, startPos - mOnePageSize * 2) + mOnePageSize * 4;
        if (stopPos > getItemCount()) {
            //最后不满一页的情况
            stopPos = getItemCount();
        }

        // The start is replaced by getSpeakerOffset, so positions below 4 are never visited here.
        startPos = getSpeakerOffset();
        PagerConfig.Loge("startPos = " + startPos);
        PagerConfig.Loge("stopPos = " + stopPos);

        //先全部从RecyclerView中detach掉，后续再attach上需要的view
        detachAndScrapAttachedViews(recycler);

        // Only the visiting order changes with the scroll direction; both loops cover
        // startPos..stopPos-1.
        if (ascending) {
            for (int i = startPos; i < stopPos; ++i) {
                addOrRemove(recycler, displayRect, i);
            }

        } else {
            for (int i = stopPos - 1; i >= startPos; --i) {
                addOrRemove(recycler, displayRect, i);
            }

        }

        PagerConfig.Loge("child count = " + getChildCount());

        // The visible range is the current page's positions, cut at the last item.
        int start = currentPageIndex * mOnePageSize;
        int end = start + mOnePageSize - 1;
        if (end >= getItemCount()) {
            end = getItemCount() - 1;
        }
        PagerConfig.Loge("visible from " + start + " to " + end);
        if (mPageListener != null) {
            mPageListener.onItemVisible(start, end);
        }
    }

    /**
     * Recycles the view when its page frame misses displayRect. Otherwise the view is added,
     * measured to one item and placed shifted left by mOffsetX, inset by its margins and offset by
     * padding.
     */
    private void addOrRemove(RecyclerView.Recycler recycler, Rect displayRect, int i) {
        View child = recycler.getViewForPosition(i);
        Rect itemRect = getItemFrameByPosition(i);
        if (!Rect.intersects(displayRect, itemRect)) {
            removeAndRecycleView(child, recycler);
        } else {
            //itemView 测量
            addView(child);
            measureChildWithMargins(child, this.mWidthUsed, this.mHeightUsed);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            layoutDecorated(child, itemRect.left - this.mOffsetX + params.leftMargin + this.getPaddingLeft(), itemRect.top + 0 + params.topMargin + this.getPaddingTop(), itemRect.right - this.mOffsetX - params.rightMargin + this.getPaddingLeft(), itemRect.bottom + 0 - params.bottomMargin + this.getPaddingTop());
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //实际要移动的距离,越界时只移动到边界;没越界,累加dx
        int travel = dx;
        // Example: offset 2000, limit 2160, dx 500 gives 2500, so travel is cut to 160 and the
        // offset stops at 2160; a dx pushing below 0 is cut to -mOffsetX.
        int unConsumed = mOffsetX + dx;

        if (unConsumed > mMaxScrollX) {
            travel = mMaxScrollX - mOffsetX;
        } else if (unConsumed < 0) {
            travel = 0 - mOffsetX;
        }

        //将水平移动的距离累加到偏移量中，以便在后面确定哪些item需要回收
        this.mOffsetX += travel;

        //调用该方法通知view在x方向上移动指定距离
        String str = String.format("dx = %d, newX = %d,result = %d, mMaxScrollX = %d,mOffsetX = %d", dx, unConsumed, travel, mMaxScrollX, mOffsetX);
        MyLog.LOGI("scrollHorizontallyBy ---- " + str);
        // Reports the new page with fromScroll true, so it is dropped when selection during
        // scrolling is turned off.
        setPageIndex(getPageIndexByOffset(), true);
        offsetChildrenHorizontal(-travel);
        // onLayoutChildren then scraps the shifted children and re-places the page chosen by the
        // new offset.
        onLayoutChildren(recycler,state);

        // Returning less than dx tells RecyclerView that the edge was reached.
        return travel;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        MyLog.LOGD("setOrientationType dy=" + dy + " mOffsetX=" + mOffsetX + " mMaxScrollX=" + mMaxScrollX + " getPageIndexByOffset=" + getPageIndexByOffset());

        //实际要移动的距离,越界时只移动到边界;没越界,累加dy
        int travel = dy;
        int dst = mOffsetX + dy;
        if (dst > mMaxScrollX) {
            travel = mMaxScrollX - mOffsetX;
        } else if (dst < 0) {
            travel = 0 - mOffsetX;
        }

        //将实际的偏移量累加到mOffsetX上
        this.mOffsetX += travel;

        setPageIndex(getPageIndexByOffset(), true);
        //调用该方法通知view在y方向上移动指定距离
        offsetChildrenVertical(-travel);
        onLayoutChildren(recycler,state);
        return travel;
    }

    @Override
    public void onScrollStateChanged(int state) {
        PagerConfig.Logi("onScrollStateChanged = " + state);
        // Records the state and, once scrolling goes idle, reports the settled page with
        // fromScroll false so it is not filtered out.
        mScrollState = state;
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            setPageIndex(getPageIndexByOffset(), false);
        }
    }

    /**
     * 获取某个childView所占的区域
     */
    private Rect getItemFrameByPosition(int position) {
        Rect frame = mItemFrames.get(position);
        if (frame == null) {
            frame = new Rect();

            // Example with pages of 4, 2 columns, usable width 1080 and items of 540x960: position
            // 6 is on page 1 (x 1080), page slot 2 puts it at row 1, column 0, and the frame is
            // (1080, 960, 1620, 1920).
            int pageIndex = position / mOnePageSize;
            int offsetX = 0, offsetY = 0;
            if (canScrollHorizontally()) {
                offsetX = pageIndex * getUsableWidth();
            } else {
                offsetY = pageIndex * getUsableHeight();
            }

            int pagePos = position % mOnePageSize;
            int row = pagePos / mColumns; //行
            int col = pagePos - row * mColumns; //列
            offsetX = offsetX + col * mItemWidth;
            offsetY = offsetY + row * mItemHeight;

            PagerConfig.Logi("pagePos = " + pagePos);
            PagerConfig.Logi("行 = " + row);
            PagerConfig.Logi("列 = " + col);
            PagerConfig.Logi("offsetX = " + offsetX);
            PagerConfig.Logi("offsetY = " + offsetY);

            frame.left = offsetX;
            frame.top = offsetY;
            //每一个item的大小都是相同的
            frame.right = frame.left + mItemWidth;
            frame.bottom = frame.top + mItemHeight;
            // Frames are cached per position, so a later change to the item size does not reach
            // frames already stored.
            mItemFrames.put(position, frame);
        }
        return frame;
    }


    //可利用的空间，去掉了padding值
    private int getUsableWidth() {
        // Padding-free width; resetPageCount, frames and scrollToPage measure pages in this unit.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public int getWidth() {
        return super.getWidth();
    }

    @Override
    public int getHeight() {
        return super.getHeight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getTotalPageCount() {
        // An empty adapter gives 0 pages; otherwise the count rounds up, so 9 items in pages of 4
        // give 3.
        if (getItemCount() <= 0) {
            return 0;
        }

        int maxPage = getItemCount() / mOnePageSize;
        if (getItemCount() % mOnePageSize != 0) {
            maxPage++;
        }

        return maxPage;
    }

    private int getPageIndexByPos(int pos) {
        return pos / this.mOnePageSize;
    }

    private int getPageWidth() {
        int pageWidth = 0;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            pageWidth = getUsableWidth();
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pageWidth = getUsableHeight();
        }
        return pageWidth;
    }

    public int getPageIndexByOffset() {
        int pageWidth = 0;
        // Uses the fixed size for the current orientation rather than the measured width. Example:
        // page width 1080, offset 1700 gives 1 with remainder 620 > 540, so page 2; offset 1500
        // leaves 420 and stays page 1.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            pageWidth = this.mConstantWidth;
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pageWidth = this.mConstantHeight;
        }
        int pageIndex = 0;
        // A zero offset, or an orientation that is neither portrait nor landscape, yields page 0.
        if(mOffsetX > 0 && pageWidth > 0){
            pageIndex = mOffsetX / pageWidth;
            int qutou = mOffsetX % pageWidth;
            if(qutou > (pageWidth / 2)){
                pageIndex += 1;
            }
        }
        PagerConfig.Logi("pageSwitch getPageIndexByOffset pageIndex = " + pageIndex);
        return pageIndex;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {

        // Children get wrap-content params by default; the layout code sizes them explicitly
        // anyway.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        // A bounded size in any non-exact mode is promoted to exact, so the view takes the full
        // size offered.
        if (widthMode != View.MeasureSpec.EXACTLY && widthSize > 0) {
            widthMode = View.MeasureSpec.EXACTLY;
        }
        if (heightMode != View.MeasureSpec.EXACTLY && heightSize > 0) {
            heightMode = View.MeasureSpec.EXACTLY;
        }
        widthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        setMeasuredDimension(widthSpec, heightSpec);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Each query also shows or hides the page indicator. Exactly six tiles with nobody sharing
        // lock the view to the speaker layout and hide the indicator.
        if (!mContext.isEnableOpt()) {
            return false;
        }

        int all_cnt = getItemCount();
        boolean isExistSharedUser = mContext.isExistSharedUser() == null ? false : true;
        if (all_cnt == 6 && !isExistSharedUser) {
            mContext.showIndicator(false);
            return false;
        } else {
            mContext.showIndicator(true);
        }

        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // Same indicator side effect as canScrollHorizontally, but the result is false in every
        // path.
        if (!mContext.isEnableOpt()) {
            return false;
        }
        int all_cnt = getItemCount();
        boolean isExistSharedUser = mContext.isExistSharedUser() == null ? false : true;
        if (all_cnt == 6 && !isExistSharedUser) {
            mContext.showIndicator(false);
            return false;
        } else {
            mContext.showIndicator(true);
        }
        return false;
    }


    int findNextPageFirstPos() {
        // Example with pages of 4: last page 1 of 3 gives next 2, so position 8; from the last
        // page it stays on the last page.
        int next = mLastPageIndex + 1;
        if (next >= getTotalPageCount()) {
            next = getTotalPageCount() - 1;
        }
        PagerConfig.Loge("computeScrollVectorForPosition next = " + next);
        return next * mOnePageSize;
    }

    int findPrePageFirstPos() {
        // Clamped at page 0, so from the first page it returns position 0.
        int pre = mLastPageIndex - 1;
        PagerConfig.Loge("computeScrollVectorForPosition pre = " + pre);
        if (pre < 0) {
            pre = 0;
        }
        PagerConfig.Loge("computeScrollVectorForPosition pre = " + pre);

        return pre * mOnePageSize;
    }

    public int getOffsetX() {
        return mOffsetX;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Vector from the current offset to the target page's top-left, used by the smooth
        // scroller to pick a direction.
        PointF result = new PointF();
        int[] cal = getSnapOffset(targetPosition);
        result.x = cal[0];
        result.y = cal[1];
        return result;
    }

    int[] getSnapOffset(int targetPosition) {
        int[] result = new int[2];
        int[] targetPageLeftTop = getPageLeftTopByPosition(targetPosition);

        // Example with pages of 4 and usable width 1080: target position 5 is on page 1 at x 1080,
        // so with offset 300 the vector is (780, 0).
        result[0] = targetPageLeftTop[0] - this.mOffsetX;
        result[1] = targetPageLeftTop[1] - 0;
        return result;
    }


    //获取某一页的top left
    private int[] getPageLeftTopByPosition(int pos) {
        int leftTop[] = new int[2];
        int targetIndex = getPageIndexByPos(pos);//将该pos转换为对应到页的索引
        // Calling canScrollHorizontally here also updates the indicator; its result picks between
        // a page's x and y origin.
        if (canScrollHorizontally()) {// 横向滑动
            leftTop[0] = targetIndex * getUsableWidth();//到左边的距离
            leftTop[1] = 0;//到顶部的距离
        } else {
            leftTop[0] = 0;
            leftTop[1] = targetIndex * getUsableHeight();
        }
        return leftTop;
    }


    //优先返回获得焦点的子View，否则返回当前页第一个条目对应的子View
    public View findSnapView() {
        // The focused child wins; otherwise the child at the current page's first position;
        // failing that, the first child.
        if (getFocusedChild() != null) {
            return getFocusedChild();
        }

        if (getChildCount() <= 0) {
            return null;
        }

        //找到当前页启示位置
        int currentPageIndex = getPageIndexByOffset();
        int startPos = this.mOnePageSize * currentPageIndex;

        for (int i = 0; i < getChildCount(); i++) {
            int position = getPosition(getChildAt(i));
            if (position == startPos) {
                return getChildAt(i);
            }
        }

        return getChildAt(0);
    }

    public int getSpeakerOffset() {
        // Fixed at 4, the first position that recycleAndFillItems visits.
        return 4;
    }


    private void setPageCount(int id) {
        // Negative counts are ignored, and the listener only hears about a count that differs from
        // the last one stored.
        if (id < 0) {
            return;
        }
        if (mPageListener != null && this.mLastPageCount != id) {
            this.mPageListener.onPageSizeChanged(id);
        }
        this.mLastPageCount = id;
    }

    private void setPageIndex(int id, boolean fromScroll) {
        PagerConfig.Loge("setPageIndex = " + id + ":" + fromScroll);
        // Repeating the stored page returns early, so the listener hears each page change only
        // once.
        int last = this.mLastPageIndex;
        if (id == last) {
            return;
        }
        // A scroll step that may not select leaves mLastPageIndex alone, so the idle call still
        // reports the page.
        if (fromScroll && !mChangeSelectInScrolling) {
            return;
        }
        if (isAllowContinuousScroll()) {
            this.mLastPageIndex = id;
        } else {
            this.mLastPageIndex = id;
        }
        // The index is stored even when no listener is set, so a listener added later only hears
        // about later changes.
        if (this.mPageListener == null || id < 0) {
            return;
        }
        this.mPageListener.onPageSelect(id);
    }

    public void setChangeSelectInScrolling(boolean enable) {
        this.mChangeSelectInScrolling = enable;
    }

    public int getCurrentPage() {
        // Holds the page stored by onScreenChanged or onConfigurationChanged, not one derived from
        // the offset.
        return currentPage;
    }

    public void onScreenChanged(int currentPage){
            this.currentPage = currentPage;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Any position maps to its page; the scroll ends at that page's first position.
        int pageIndex = getPageIndexByPos(position);
        smoothScrollToPage(pageIndex);
    }

    public void smoothPrePage() {
        int currentIndex = getPageIndexByOffset();
        // On page 0 this asks for page -1, which smoothScrollToPage rejects; smoothNextPage
        // likewise stops at the last page.
        smoothScrollToPage(--currentIndex);
    }

    public void smoothNextPage() {
        int currentIndex = getPageIndexByOffset();
        smoothScrollToPage(++currentIndex);
    }

    public void smoothScrollToPage(final int pageIndex) {
        // Bounded by mLastPageCount, so nothing moves before the first completed layout.
        if (pageIndex < 0 || pageIndex >= mLastPageCount) {
            PagerConfig.Loge("pageIndex is outOfIndex, must in [0, " + mLastPageCount + ").");
            return;
        }

        if (mRecyclerView == null) {
            PagerConfig.Loge("RecyclerView Not Found!");
            return;
        }

        //当前是第几页
        int currentIndex = getPageIndexByOffset();

        // Long jumps are shortened. Example: page 0 to page 6 first jumps instantly to page 3 and
        // then animates the last three pages.
        if (Math.abs(pageIndex - currentIndex) > 3) {
            if (pageIndex > currentIndex) {
                scrollToPage(pageIndex - 3);
            } else if (pageIndex < currentIndex) {
                scrollToPage(pageIndex + 3);
            }
        }

        // Targets the first position of the page, which computeScrollVectorForPosition turns into
        // an offset distance.
        LinearSmoothScroller scroller = new PagerGridSmoothScroller(mRecyclerView);
        scroller.setTargetPosition(pageIndex * mOnePageSize);
        startSmoothScroll(scroller);
    }


    @Override
    public void scrollToPosition(int position) {
        // Jumps to the page that holds the position instead of scrolling to the position itself.
        scrollToPage(getPageIndexByPos(position));
    }

    public void prePage() {
        int currentIndex = getPageIndexByOffset();
        // prePage and nextPage move one page from the offset-derived page; scrollToPage rejects
        // steps past either end.
        scrollToPage(--currentIndex);
    }

    public void nextPage() {
        int currentIndex = getPageIndexByOffset();
        scrollToPage(++currentIndex);
    }

    public void scrollToPage(final int pageIndex) {
        if (pageIndex < 0 || pageIndex >= mLastPageCount) {
            PagerConfig.Loge("pageIndex = " + pageIndex + " is out of bounds, mast in [0, " + mLastPageCount + ")");
            return;
        }

        if (mRecyclerView == null) {
            PagerConfig.Loge("RecyclerView Not Found!");
            return;
        }

        // Example: page 2, usable width 1080, offset 300 gives 1860, so scrollBy(1861);
        // scrollHorizontallyBy still clamps the result at mMaxScrollX.
        int dis = pageIndex * getUsableWidth();
        dis = dis - this.mOffsetX;
        //先滚动大概的距离，然后再用smoothScrollToPosition精确定位
        mRecyclerView.scrollBy(1 + dis, 0);
    }

    public void resetFirstPage() {
        // Only resets the offset; there is no relayout or listener call until the next layout
        // pass.
        mOffsetX = 0;
    }


    public void scrollBy(int dx, int dy) {
        // Ignored until the manager is attached to a RecyclerView.
        if (null != mRecyclerView) {
            this.mRecyclerView.scrollBy(dx, dy);
        }
    }

    public boolean isAllowContinuousScroll() {
        // Both branches of setPageIndex store the index the same way, so this flag does not change
        // what is stored there.
        return mAllowContinuousScroll;
    }

    public void setAllowContinuousScroll(boolean mAllowContinuousScroll) {
        this.mAllowContinuousScroll = mAllowContinuousScroll;
    }

    public void onConfigurationChanged(Configuration configuration) {
        //按旋转前的页宽换算出当前页，再换算为旋转后的偏移
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: turning to portrait with offset 3840 and sizes 1080x1920 gives page 2 and a
            // new offset of 2160.
            currentPage = mOffsetX / mConstantHeight;
            mOffsetX = currentPage * mConstantWidth;
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentPage = mOffsetX / mConstantWidth;
            mOffsetX = currentPage * mConstantHeight;
        }
    }

    /**
     * Callbacks fired by setPageCount, setPageIndex and every onLayoutChildren pass.
     */
    public interface PageListener {
        /**
         * 返回总的页面
         *
         * @param size 页面总数
         */
        public void onPageSizeChanged(int size);

        /**
         * 哪一页被显示了
         *
         * @param pageIndex 显示的第几页
         */
        public void onPageSelect(int pageIndex);

        /**
         * 第几个到第几个条目显示出来
         *
         * @param start 开始条目
         * @param end   结束条目
         */
        public void onItemVisible(int start, int end);
    }

    public void setPageListener(PageListener listener) {
        // Passing null stops the callbacks, since every call site checks for null first.
        this.mPageListener = listener;
    }


    public int getOffsetY(){
        // Always 0, because only a horizontal offset is tracked.
        return 0;
    }
}
