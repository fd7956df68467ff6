/*
 * A subclass of ViewContainer that passes each of the three view constructors through unchanged,
 * giving the app its own container type.
 */
package com.app.pv;

import android.content.Context;
import android.util.AttributeSet;

import com.zenlenix.ViewContainer;

public class BaseViewContainer extends ViewContainer {
    public BaseViewContainer(Context context) {
        super(context);
    }

    public BaseViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
