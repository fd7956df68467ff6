/*
 * Page-position indicator that shows one dot per page for fewer than max_dot_cnt pages and a
 * current/total number otherwise, and hides itself when there is at most one page. It has two
 * separate update paths. setTotal and setCurrentIndex show, hide and restyle the dots and the two
 * text views that init builds once. setData removes all children and rebuilds either fresh dots or
 * a single combined text view. Because setData removes the views init created, each indicator
 * should be driven by one path only.
 */
package com.app.meeting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.Utils;
import com.dratevio.meeting.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout {

    /**
     * -1 means nothing has been set yet; both update paths share these two fields.
     */
    private int cur_idx = -1;
    private int cur_cnt = -1;
    /**
     * Dot mode needs total < 10, so exactly 10 pages already switch to the number display.
     */
    public static final int max_dot_cnt=10;
    TextView tvTotal = null;
    TextView tvCurrent = null;
    List<View> dots = null;
    public PageIndicatorView(Context context) {
        super(context);
        init();
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        int pad = Utils.dip2px(5);
        setPadding(pad,0,pad,0);
        setBackgroundResource(R.drawable.bg_page_indicator);

        tvTotal = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.page_indicator_txt,null);
        tvCurrent = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.page_indicator_txt,null);

        dots = new ArrayList<>();

        int size=Utils.dip2px(7);

        for (int i = 0; i < max_dot_cnt; ++i) {
            View dot = new View(getContext());
            // The third argument is LinearLayout's weight. At density 2, a dot is 14px with 7px
            // top and bottom margins and 3px side margins.
            LayoutParams lp = new LayoutParams(size,size,16);
            lp.topMargin=lp.bottomMargin=size/2;
            lp.rightMargin=lp.leftMargin=size/4;
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(R.drawable.bg_page_indicator_dot);
            dots.add(dot);
            addView(dot,lp);
            // Dots start hidden; setTotal reveals the ones it needs.
            dot.setVisibility(View.GONE);
        }
        addView(tvCurrent);
        tvCurrent.setVisibility(View.GONE);
        addView(tvTotal);
        tvTotal.setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This skips only LinearLayout's own drawing, such as dividers. Children are drawn
        // separately in dispatchDraw, so they still appear.
        if (cur_cnt<=0||cur_idx<=0){
            return;
        }else{
            super.onDraw(canvas);
        }
    }

    public void setCurrentIndex(int idx){
        cur_idx = idx;
        // Any count below 10 takes the dot path, including -1 and the negative single-page value.
        if (this.cur_cnt < max_dot_cnt) {
            for (int i = 0; i < dots.size(); i++) {
                // An idx outside 0..9 leaves every dot unselected.
                if (i == idx){
                    dots.get(i).setBackgroundResource(
                            R.drawable.bg_page_indicator_dot_sel);
                }else{
                    dots.get(i).setBackgroundResource(
                            R.drawable.bg_page_indicator_dot);
                }
            }
        }else{
            tvCurrent.setText(String.valueOf(idx + 1));
        }

        // Only ever shows the view; with a count of 1 or less, the visibility stays as setTotal
        // left it.
        if(this.cur_cnt>1){
            setVisibility(VISIBLE);
        }
        requestLayout();
        invalidate();
    }

    public void setTotal(int total){
        if(total<=1){
            // The negative value is at most 0, so onDraw skips. It never equals a real total, so
            // the next total above 1 is applied in full.
            this.cur_cnt=-10086;
            setVisibility(View.GONE);
            return;
        }
        // An unchanged total returns before any redraw, so index changes must go through
        // setCurrentIndex.
        if (this.cur_cnt == total) {
            return;
        }
        this.cur_cnt = total;
        setVisibility(View.VISIBLE);
        if(total<max_dot_cnt) {
            //点的模式
            tvTotal.setVisibility(View.GONE);
            tvCurrent.setVisibility(View.GONE);
            // All ten dots are reset and hidden first, so shrinking from 8 pages to 3 leaves no
            // stale dots; total < 10 keeps dots.get(i) in range.
            for(View view:dots){
                view.setBackgroundResource(R.drawable.bg_page_indicator_dot);
                view.setVisibility(View.GONE);
            }
            for (int i = 0; i < total; i++) {
                View view = dots.get(i);
                view.setVisibility(View.VISIBLE);
                if (i == cur_idx){
                    view.setBackgroundResource(
                            R.drawable.bg_page_indicator_dot_sel);
                }else{
                    view.setBackgroundResource(
                            R.drawable.bg_page_indicator_dot);
                }
            }
        }else{
            //数字模式
            for(View view:dots){
                view.setVisibility(View.GONE);
            }

            tvTotal.setVisibility(View.VISIBLE);
            tvCurrent.setVisibility(View.VISIBLE);
            // Uses the stored index, which is -1 before any setCurrentIndex call, so 12 pages
            // would show "0/12".
            tvCurrent.setText(String.valueOf(cur_idx + 1));
            tvTotal.setText("/" + cur_cnt);
        }
        requestLayout();
        invalidate();
    }

    public void setData(int idx,int total){
        setData(idx,total,false);
    }

    public void setData(int idx,int total,boolean force){
        // Pass force to rebuild even when index and total are unchanged.
        if (!force&&idx == this.cur_idx && this.cur_cnt == total) {
            return;
        }
        // Stored before the one-page check, so a repeated call with the same single-page values
        // returns early above.
        this.cur_cnt = total;
        this.cur_idx = idx;

        if(total<=1){
            removeAllViews();
            setVisibility(View.GONE);
            return;
        }
        if(getVisibility()!=View.VISIBLE){
            setVisibility(View.VISIBLE);
        }
        if(total<max_dot_cnt){
            removeAllViews();
            // All children were just removed, so cc is 0, and every dot is a new View that shares
            // this one lp.
            int cc=getChildCount();
            int size=Utils.dip2px(7);
            LayoutParams lp = new LayoutParams(size,size,16);
            lp.topMargin=lp.bottomMargin=size/2;
            lp.rightMargin=lp.leftMargin=size/4;
            LayoutInflater.from(getContext());

            for(int i=0;i<total;++i){
                View dot;
                if(i>=cc){
                    dot = new View(getContext());
                    addView(dot,lp);
                }else {
                    dot = getChildAt(i);
                }

                // The dot at idx gets the selected drawable; for example, idx 2 of 5 highlights
                // the third dot.
                dot.setBackgroundResource(
                        i == idx? R.drawable.bg_page_indicator_dot_sel:R.drawable.bg_page_indicator_dot);
            }

        }else{
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,16);
            TextView tv;
            // Dot mode leaves at least two children and init adds twelve, so a single child can
            // only be the text view from an earlier text-mode call, which keeps the cast valid.
            if(getChildCount()==1){
                tv=(TextView)getChildAt(0);
            }else{
                removeAllViews();
                tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.page_indicator_txt,null);
                addView(tv,lp);
            }
            // For example, idx 4 with total 12 shows "5/12".
            tv.setText(String.format("%d/%d",idx+1,total));
        }
    }

}
