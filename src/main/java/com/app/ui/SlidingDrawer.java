package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dratevio.meeting.R;

/**
 * A drawer declared in layouts around one content view (id R.id.content) that slides in from the
 * right. It starts closed. open() shows the content; close() hides it at once and animateClose()
 * slides it out first; both then tell the close listener. A tap on the drawer outside its content
 * tells the cancel listener, or closes the drawer when there is none.
 */
public class SlidingDrawer extends FrameLayout {

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private static final int ANIM_DURATION = 250;

    private View mContent;
    private boolean mOpened = false;
    private OnDrawerCloseListener mCloseListener;
    private OnCancelListener mCancelListener;

    public SlidingDrawer(Context context) {
        super(context);
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = findViewById(R.id.content);
        if (mContent == null && getChildCount() > 0) mContent = getChildAt(0);
        if (mContent != null) mContent.setVisibility(INVISIBLE);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) mContent = null;
    }

    public View getContent() {
        return mContent;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        mCloseListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        mCancelListener = listener;
    }

    public void open() {
        mOpened = true;
        if (mContent == null) return;
        mContent.animate().cancel();
        mContent.setVisibility(VISIBLE);
        int w = getWidth();
        if (w > 0) {
            mContent.setTranslationX(w);
            mContent.animate().translationX(0).setDuration(ANIM_DURATION).start();
        } else {
            mContent.setTranslationX(0);
        }
    }

    public void close() {
        if (!mOpened) return;
        mOpened = false;
        if (mContent != null) {
            mContent.animate().cancel();
            mContent.setVisibility(INVISIBLE);
            mContent.setTranslationX(0);
        }
        if (mCloseListener != null) mCloseListener.onDrawerClosed();
    }

    public void animateClose() {
        if (!mOpened) return;
        if (mContent == null || getWidth() <= 0) {
            close();
            return;
        }
        mContent.animate().translationX(getWidth()).setDuration(ANIM_DURATION).withEndAction(this::close).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mOpened) return super.onTouchEvent(event);
        // Only touches outside the content cancel; those on it that its views did not take end here.
        if (event.getAction() == MotionEvent.ACTION_UP && !onContent(event)) {
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            } else {
                animateClose();
            }
        }
        return true;
    }

    private boolean onContent(MotionEvent event) {
        if (mContent == null || mContent.getVisibility() != VISIBLE) return false;
        float x = event.getX() - mContent.getTranslationX(), y = event.getY() - mContent.getTranslationY();
        return x >= mContent.getLeft() && x < mContent.getRight() && y >= mContent.getTop() && y < mContent.getBottom();
    }
}
