/*
 * RecyclerView that lets one pluggable handler decide touch interception. The handler returns True
 * or False to force the result, or Super to defer to RecyclerView's default behaviour. With no
 * handler set, the default always applies.
 */
package com.app.meet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MeetRecyclerView extends RecyclerView {
    public enum ReturnValue {
        True, False, Super
    }

    public interface OnInterceptTouchEvent {
        ReturnValue onInterceptTouchEvent(MotionEvent event);
    }


    public MeetRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MeetRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeetRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until the setter is called; a replacement takes effect on the next intercepted event.
     */
    OnInterceptTouchEvent onInterceptTouchEvent;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (onInterceptTouchEvent == null) {
            return super.onInterceptTouchEvent(e);
        }

        // For example, returning True on a move event keeps that gesture from the children; a null
        // return from the handler throws NullPointerException here.
        switch (onInterceptTouchEvent.onInterceptTouchEvent(e)) {
            case True:
                return true;
            case False:
                return false;
            default:
                return super.onInterceptTouchEvent(e);
        }
    }


    public void setOnInterceptTouchEvent(OnInterceptTouchEvent onInterceptTouchEvent) {
        this.onInterceptTouchEvent = onInterceptTouchEvent;
    }

}
