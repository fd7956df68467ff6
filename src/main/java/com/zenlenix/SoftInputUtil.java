package com.zenlenix;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers. attachSoftInput watches the window of a view and reports each time the
 * keyboard shows or hides (or changes height): its height and how far it covers the bottom of the
 * watched view (0 when it does not).
 */
public class SoftInputUtil {

    public interface ISoftInputChanged {
        void onChanged(boolean isSoftInputShow, int softInputHeight, int viewOffset);
    }

    private boolean isSoftInputShowing = false;
    private int lastHeight = 0;

    public void attachSoftInput(final View anyView, final ISoftInputChanged listener) {
        if (anyView == null || listener == null) return;
        final View rootView = anyView.getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int rootHeight = rootView.getHeight();
                if (rootHeight <= 0) return;
                int covered = rootHeight - visible.bottom;
                // Less than a quarter of the window is taken as system bars, not a keyboard.
                boolean show = covered > rootHeight / 4;
                int height = show ? covered : 0;
                if (show == isSoftInputShowing && height == lastHeight) return;
                isSoftInputShowing = show;
                lastHeight = height;
                int offset = 0;
                if (show) {
                    int[] loc = new int[2];
                    anyView.getLocationOnScreen(loc);
                    int viewBottom = loc[1] + anyView.getHeight();
                    offset = Math.max(0, viewBottom - visible.bottom);
                }
                listener.onChanged(show, height, offset);
            }
        });
    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
