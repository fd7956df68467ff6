/*
 * Base dialog for the meeting screens: the constructor ties the dialog to the host Activity
 * through a weak reference, measures every attached display, then applies one shared window setup
 * (transparent, dimmed, full height, resize on keyboard) and makes the dialog cancelable.
 * Subclasses set their content view in their own constructors, so by the time show() runs it can
 * find an optional sliding drawer in that layout, route the drawer's cancel and close events to
 * dismiss(), and open it. show() does nothing once the Activity is gone, finishing or destroyed,
 * or when the dialog is already up.
 */
package com.dratevio.meetsdk.ih.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.dratevio.meetsdk.R;
import com.dratevio.meetsdk.ih.ui4internethospital.SlidingDrawer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

abstract public class AbsBaseDialog extends Dialog {
    boolean statusOpen;

    /**
     * Weak so a dialog that outlives its screen does not keep the Activity alive; the code checks
     * get() for null before relying on it.
     */
    WeakReference<Activity> mActivity;

    /**
     * Set in show() from the layout's drawer view; stays null when the layout has none.
     */
    SlidingDrawer drawer;

    /**
     * MessageDialog and OptionDialog both pass false here.
     */
    boolean isFullWidth;

    public static List<String> spModels;

    static {
        spModels = new ArrayList<>();
        spModels.add("22061218C");
    }

    public AbsBaseDialog(Context context, int theme,boolean isFullWidth) {
        super(context, theme);
        this.isFullWidth =isFullWidth;
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        mActivity = new WeakReference<>((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (mActivity.get() != null) {
            DisplayManager mDisplayManager = (DisplayManager) mActivity.get().getSystemService(Context.DISPLAY_SERVICE);
            final Display[] mDisplays = mDisplayManager.getDisplays();
            boolean dualScreen = false;
            int maxWidth =0;
            int minWidth =0;
            // Track the widest and narrowest display, with the first display seeding both.
            // Example: widths 1080 and 2160 give min 1080 and max 2160.
            for (int i = 0;i<mDisplays.length;i++) {

                DisplayMetrics dm1 = new DisplayMetrics();
                mDisplays[i].getMetrics(dm1);
                if(i ==0){
                    maxWidth = dm1.widthPixels;
                    minWidth = dm1.widthPixels;
                }
                if(dm1.widthPixels >maxWidth){
                    maxWidth = dm1.widthPixels;
                }else if(dm1.widthPixels < minWidth) {
                    minWidth = dm1.widthPixels;
                }
            }
            // The flag is set when every display has the same width, which includes the
            // one-display case, or when the app's screen width equals the widest display. Example:
            // a single 1080-pixel display sets it through the first check.
            if(maxWidth == minWidth){
                dualScreen = true;
            }
            if(ScreenUtils.getScreenWidth() == maxWidth){
                dualScreen = true;
            }
            initWindowConfig(dualScreen ? 1 : 0);

            // Tapping outside or pressing back closes the dialog.
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    }

    private void initWindowConfig(int isDoubleScreen) {
        if (mActivity.get() != null) {
            Window window = getWindow();
            // Transparent background so the layout draws its own shape; the window behind is
            // dimmed at 0.5 and the dialog takes the full height, with the width left to the
            // theme.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.alphaAnim);
            WindowManager.LayoutParams dialogParams = window.getAttributes();
            dialogParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            dialogParams.dimAmount = 0.5f;
            window.setAttributes(dialogParams);

            // The window resizes when the soft keyboard opens so input fields stay in view.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }
    }


    @TargetApi (Build.VERSION_CODES.KITKAT)
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void show() {
        // Each guard skips showing silently; adding a window for a finishing or destroyed Activity
        // would fail with a bad window token.
        if (mActivity.get() == null) {
            return;
        }
        if (isShowing()){
            return;
        }
        if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
            return;
        }
        // The drawer is optional: layouts without R.id.drawer just show the plain dialog.
        drawer = findViewById(R.id.drawer);
        if (drawer != null) {
            drawer.setOnCancelListener(() -> dismiss());
            drawer.setOnDrawerCloseListener(() -> dismiss());
            drawer.open();
        }
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public AbsBaseDialog(Context context,boolean isFullWidth) {
        // Defaults to the full-screen, no-action-bar device theme.
        this(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen,isFullWidth);
    }

    /**
     * Placement hook for subclasses; OptionDialog returns BOTTOM.
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
