/*
 * Shows the current page out of a total, either as a row of up to nine dots with one highlighted
 * or as "current/total" text once the total reaches max_dot_cnt. Two paths share cur_idx and
 * cur_cnt. setTotal and setCurrentIndex toggle the ten dots and two text views built once in init.
 * setData removes all children and builds its own dots or a single text view. After setData has
 * run, the views that setTotal and setCurrentIndex update are no longer children, so callers
 * should use only one of the two paths. A total of one or less hides the whole view.
 */
package com.dratevio.meetsdk.ih.ui4internethospital;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.dratevio.meetsdk.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout {

    // 最多有多少个圆点
    public static final int max_dot_cnt = 10;
    TextView tvTotal = null;
    TextView tvCurrent = null;
    List<View> dots = null;
    /**
     * Both start at -1, so the first setTotal or setData never matches the stored values and
     * always applies.
     */
    private int cur_idx = -1;  // 当前页索引
    private int cur_cnt = -1; // 总数量

    public PageIndicatorView(Context context) {
        super(context);
        init();
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Horizontal padding of 5dp keeps the outer dots or text off the edges of the rounded
        // background.
        setPadding(SizeUtils.dp2px(5), 0, SizeUtils.dp2px(5), 0);
        this.setBackgroundResource(R.drawable.bg_page_indicator);

        // setup current and total
        tvTotal = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.page_indicator_txt_sdk, null);
        // Inflated with a null root, so the XML root's layout_ attributes are dropped and addView
        // later gives default params.
        tvCurrent = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.page_indicator_txt_sdk, null);

        // setup little dots
        dots = new ArrayList<>();
        {
            final int space = SizeUtils.dp2px(7);
            for (int i = 0; i < max_dot_cnt; i++) {
                View dot = new View(getContext());
                // Each dot is a 7dp square with gravity 16 (CENTER_VERTICAL). The margins are half
                // and a quarter of the pixel size. For example, at 21px the dots get 10px above
                // and below and 5px at each side.
                LayoutParams lpDot = new LayoutParams(space, space, 16);
                lpDot.topMargin = lpDot.bottomMargin = space / 2;
                lpDot.rightMargin = lpDot.leftMargin = space / 4;
                dot.setLayoutParams(lpDot);
                dot.setBackgroundResource(R.drawable.bg_page_indicator_dot);
                dots.add(dot);

                // Dots are added before the two text views, so the child order is the ten dots,
                // then current, then total.
                addView(dot, lpDot);

                dot.setVisibility(GONE);
            }
        }

        this.addView(tvCurrent);
        tvCurrent.setVisibility(GONE);

        this.addView(tvTotal);
        tvTotal.setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips the LinearLayout drawing step while the count or index is not positive. For
        // example, index 0 skips it.
        if (cur_cnt <= 0 || cur_idx <= 0) return;
        super.onDraw(canvas);
    }

    public void setCurrentIndex(int idx) {
        cur_idx = idx;
        // In dot mode every dot is reset and only the one at idx is highlighted, so an idx beyond
        // the dots highlights none. In text mode only the number changes, shown one-based.
        if (cur_cnt < max_dot_cnt) {
            for (int i = 0; i < dots.size(); i++) {
                if (i == idx) {
                    dots.get(i).setBackgroundResource(R.drawable.bg_page_indicator_dot_sel);
                } else {
                    dots.get(i).setBackgroundResource(R.drawable.bg_page_indicator_dot);
                }
            }
        } else {
            tvCurrent.setText(String.valueOf(idx + 1));
        }
        // A count of 1 or less leaves the current visibility unchanged. setTotal is what hides the
        // view.
        if (cur_cnt > 1) setVisibility(VISIBLE);
        requestLayout();
        invalidate();
    }

    public void setTotal(int total) {
        if (total > 1) {
            // An unchanged total returns at once without touching the dots. Index changes go
            // through setCurrentIndex.
            if (this.cur_cnt == total) return;
            this.cur_cnt = total;
            setVisibility(VISIBLE);
            // Below max_dot_cnt the total is at most 9, so the loop over dots.get(i) never passes
            // the ten built in init.
            if (total < max_dot_cnt) {
                tvTotal.setVisibility(GONE);
                tvCurrent.setVisibility(GONE);

                for (View dot : dots) {
                    dot.setBackgroundResource(R.drawable.bg_page_indicator_dot);
                    dot.setVisibility(GONE);
                }

                for (int i = 0; i < total; i++) {
                    View dot = dots.get(i);
                    dot.setVisibility(VISIBLE);
                    if (i == this.cur_idx) {
                        dot.setBackgroundResource(R.drawable.bg_page_indicator_dot_sel);
                    } else {
                        dot.setBackgroundResource(R.drawable.bg_page_indicator_dot);
                    }
                }

            } else {
                for (View dot : dots) {
                    dot.setVisibility(GONE); // 隐藏圆点
                }
                tvTotal.setVisibility(VISIBLE);
                tvCurrent.setVisibility(VISIBLE);

                // Example: cur_idx 4 and total 12 show "5" followed by "/12".
                tvCurrent.setText(String.valueOf(cur_idx + 1));
                tvTotal.setText("/" + this.cur_cnt);
            }
            requestLayout();
            invalidate();
        } else {
            // Stores a negative count that no later total above 1 can equal, so the next valid
            // setTotal rebuilds the display.
            this.cur_cnt = -10086;
            setVisibility(GONE);
        }
    }

    public void setData(int curidx, int total) {
        setData(curidx, total, false); // 数据相同则不刷新
    }

    public void setData(int curidx, int total, boolean fource) {
        // Without force, identical index and total skip all work. The fields are updated before
        // the branching below, so even the hide path records them.
        if (!fource && curidx == this.cur_idx && this.cur_cnt == total) return;
        this.cur_cnt = total;
        this.cur_idx = curidx;

        if (total <= 1) {
            // A single page shows no indicator at all, and its children are dropped.
            removeAllViews();
            setVisibility(GONE);
            return;
        } else {
            if (getVisibility() != VISIBLE)
                setVisibility(VISIBLE);
        }
        if (total < max_dot_cnt) { // 重置全部view
            removeAllViews();

            final int size_dot = SizeUtils.dp2px(7);
            // One LayoutParams object is shared by all the dots this call adds.
            LayoutParams lpDot = new LayoutParams(size_dot, size_dot, 16);
            lpDot.topMargin = lpDot.bottomMargin = size_dot / 2;
            lpDot.rightMargin = lpDot.leftMargin = size_dot / 4;

            // Read after removeAllViews, so this is 0 and every dot in the loop is newly created.
            final int childCnt = getChildCount();

            LayoutInflater inf = LayoutInflater.from(getContext());
            for (int i = 0; i < total; i++) {
                View dot;
                if (i >= childCnt) {
                    dot = new View(getContext());
                    addView(dot, lpDot);
                } else {
                    dot = getChildAt(i);
                }
                // Example: curidx 1 and total 3 give three dots with the middle one selected.
                dot.setBackgroundResource(i == cur_idx ? R.drawable.bg_page_indicator_dot_sel : R.drawable.bg_page_indicator_dot);
            }
        } else { // 超过阈值，隐藏圆点单独显示 current / total
            TextView idt;
            // A lone child can only be the text view from an earlier text-mode call, because the
            // dot path always leaves at least two children and init adds twelve.
            if (getChildCount() == 1) {
                idt = (TextView) getChildAt(0); //就1个，直接操作了吧
            } else {
                removeAllViews();
                LayoutParams lpDot = new LayoutParams(-2, -2, 16);
                idt = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.page_indicator_txt_sdk, null);
                addView(idt, lpDot);
            }
            // One-based current over total. For example curidx 11 and total 15 show "12/15".
            idt.setText(String.format("%d/%d", cur_idx + 1, total));
        }
    }
}
