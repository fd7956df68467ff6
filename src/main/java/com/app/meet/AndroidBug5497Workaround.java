/*
 * Resizes a content view inside a FrameLayout so it fits above the soft keyboard. A global-layout
 * listener measures the window's visible frame after each layout. When that height changes, a
 * shrink of more than a quarter of the root view's height is treated as the keyboard showing, and
 * the view is set to the visible height. Otherwise it returns to the height recorded at the first
 * layout.
 */
package com.app.meet;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    /**
     * The instance stays reachable through the listener registered on the view, so the result need
     * not be kept.
     */
    public static void assistActivity(Activity activity, View mChildOfContent) {
        new AndroidBug5497Workaround(activity, mChildOfContent);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int statusBarHeight;
    private int navigationBarHeight;
    private int contentHeight;
    private Activity activity;
    private boolean isfirst = true;

    private AndroidBug5497Workaround(Activity activity, View mChildOfContent) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int navigationId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        navigationBarHeight = activity.getResources().getDimensionPixelSize(navigationId);
        this.activity = activity;
        this.mChildOfContent = mChildOfContent;
        this.mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout's height becomes the keyboard-hidden height that is restored
                // later.
                if(isfirst) {
                    contentHeight = AndroidBug5497Workaround.this.mChildOfContent.getHeight();
                    isfirst = false;
                }
                possiblyResizeChildOfContent();
            }
        });
        // The cast requires FrameLayout.LayoutParams, so the view must sit directly in a
        // FrameLayout.
        frameLayoutParams = (FrameLayout.LayoutParams) this.mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        // usableHeightPrevious starts at 0, so the first callback always applies a height.
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // For example, a root of 2000 px and a visible frame of 1200 px give a difference of
            // 800, above 500, so the height becomes 1200. A visible 1900 gives 100 and restores
            // contentHeight.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                } else {
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                }
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = contentHeight;
            }
            // The new height is recorded, so the layout pass this triggers finds no change and
            // does not resize again.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame leaves out screen areas covered by the keyboard or the system bars.
        return r.bottom - r.top;
    }
}
