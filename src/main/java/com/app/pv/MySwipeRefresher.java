/*
 * A SwipeRefreshLayout whose two constructors, for code and for XML, both call init, an empty
 * hook, so it behaves as the base layout.
 */
package com.app.pv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefresher extends SwipeRefreshLayout {
    public MySwipeRefresher(Context context) {
        super(context);
        init();
    }

    public MySwipeRefresher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }
}
