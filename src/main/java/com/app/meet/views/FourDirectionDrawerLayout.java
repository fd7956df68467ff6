/*
 * A ConstraintLayout subclass whose three constructors only forward to the superclass, so it lays
 * out its children exactly like ConstraintLayout and keeps no state of its own.
 */
package com.app.meet.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class FourDirectionDrawerLayout extends ConstraintLayout {

    public FourDirectionDrawerLayout(Context context) {
        super(context);
    }

    public FourDirectionDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FourDirectionDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void open() {

    }
}
