/*
 * Base for full-height dialogs whose window width depends on the host activity and on the widths
 * of the attached displays. The constructor drops the title bar, measures every display and sizes
 * the window once. After that, each onFold event delivered to evt resizes the window again through
 * initWindowConfig. show registers evt and, for MeetingMainActivity hosts, keeps the system bars
 * hidden; dismiss and the cancel/dismiss listeners hide the bars again, and dismiss unregisters
 * evt. The activity is held weakly, so every entry point first returns if it is gone, and show,
 * cancel and dismiss also stop early for a finishing or destroyed activity.
 */
package com.app.meeting.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.AppActivity;
import com.app.ui.SlidingDrawer;
import com.zenlenix.EventHandler;
import com.blankj.utilcode.util.ScreenUtils;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;
import com.dratevio.meeting.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseDialog extends Dialog {

    /**
     * Host activity, cast from the constructor's Context, so that Context has to be an Activity or
     * the constructor throws.
     */
    WeakReference<Activity> mActivity;
    boolean statusOpen;
    /**
     * Set in show from the content view's R.id.drawer; stays null when the layout has no such
     * view.
     */
    SlidingDrawer drawer;
    /**
     * Build.MODEL values for which show hides the bars through ImmersionBar instead of the
     * not-focusable immersive sequence.
     */
    public static List<String> spModels = new ArrayList<>();
    /**
     * Only read for a MeetingMainActivity host in landscape: true gives the full screen width,
     * false gives 350 dp.
     */
    boolean isFullWidth = false;

    static {
        spModels.add("22061218C");
    }

    /**
     * Uses the platform full-screen, no-action-bar theme.
     */
    public AbsBaseDialog(Context context, boolean isFullWidth) {
        this(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen , isFullWidth);

    }

    public AbsBaseDialog(Context context, int themeResId, boolean isFullWidth) {
        super(context, themeResId);

        this.isFullWidth = isFullWidth;
        mActivity = new WeakReference<>((Activity) context);
        // 使用自定义布局的话，必须先去掉 dialog 的 title，否则在用代码设置 dialog 的 width 为 MATCH_PARENT 时，在有的设备上左右会有空隙
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mActivity.get() == null) {
            return;
        }
        // Finds the narrowest and widest display width; the first display seeds both values, and
        // with no displays both stay 0.
        DisplayManager displayManager = (DisplayManager) mActivity.get().getSystemService(Context.DISPLAY_SERVICE);
        int max =0;
        int min =0;
        Display[] displays = displayManager.getDisplays();
        for(int i = 0;i < displays.length ; i++){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displays[i].getMetrics(displayMetrics);
            if (i == 0) {
                max = displayMetrics.widthPixels;
                min = displayMetrics.widthPixels;
            }
            if (displayMetrics.widthPixels > max) {
                max = displayMetrics.widthPixels;
            } else if (displayMetrics.widthPixels < min) {
                min = displayMetrics.widthPixels;
            }
        }

        // State 1 (widest width) is chosen when all displays share one width or the current screen
        // is the widest; otherwise it is 0 (narrowest). Example: displays 1080 and 2200 px wide
        // give 1 on a 2200 px screen and 0 on a 1080 px screen.
        initWindowConfig( (max==min || ScreenUtils.getScreenWidth()==max) ? 1 : 0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Both listeners re-hide the system bars for a MeetingMainActivity host, so the meeting
        // screen is back to hidden bars whichever way the dialog closes.
        setOnCancelListener(dialog -> {
            if (mActivity.get() instanceof MeetingMainActivity) {
                ImmersionBar.with(mActivity.get(), this).hideBar(BarHide.FLAG_HIDE_BAR).init();
            }
        });
        setOnDismissListener(dialog -> {
            if (mActivity.get() instanceof MeetingMainActivity) {
                ImmersionBar.with(mActivity.get(), this).hideBar(BarHide.FLAG_HIDE_BAR).init();
            }
        });
    }

    /**
     * Built fresh on each call; it names the single event, onFold, that evt is added and removed
     * for.
     */
    private Enum[] getEvents() {

        return new Enum[] {
                EventHandler.Events.onFold
        };

    }

    /**
     * Fold callback: for an AppActivity host, state 0 sizes the window to the narrowest display
     * width and any other value to the widest; other hosts ignore state.
     */
    protected EventHandler evt = new EventHandler() {
        @Override
        public void onFold(int state) {
            Log.e("LayoutStateChangeCallback" , "get event");
            initWindowConfig(state);
        }
    };


    /**
     * Width rules: an AppActivity host gets the measured display min or max by state. A
     * MeetingMainActivity host gets the screen width, except 350 dp in landscape when isFullWidth
     * is false. Any other host gets the screen width. Height is always MATCH_PARENT, dimmed at
     * 0.5.
     */
    private void initWindowConfig(int state) {

        if (mActivity.get() == null) {
            return;
        }
        Window window = this.getWindow();
        // 去掉 dialog 默认的 padding
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置 dialog 进入退出动画
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.alphaAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        if(mActivity.get() instanceof AppActivity){
            DisplayManager displayManager = (DisplayManager) mActivity.get().getSystemService(Context.DISPLAY_SERVICE);
            int max =0;
            int min =0;
            Display[] displays = displayManager.getDisplays();
            for(int i = 0;i < displays.length ; i++){
                DisplayMetrics displayMetrics = new DisplayMetrics();
                displays[i].getMetrics(displayMetrics);
                if (i == 0) {
                    max = displayMetrics.widthPixels;
                    min = displayMetrics.widthPixels;
                }
                if (displayMetrics.widthPixels > max) {
                    max = displayMetrics.widthPixels;
                } else if (displayMetrics.widthPixels < min) {
                    min = displayMetrics.widthPixels;
                }
            }

            if(state == 0) {
                wl.width = min;
            }else{
                wl.width = max;
            }
        }else if(mActivity.get() instanceof MeetingMainActivity){
            if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if(this.isFullWidth) {
                    wl.width = ScreenUtils.getScreenWidth();
                }else{
                    wl.width = DisplayUtil.dp2Px(mActivity.get(), 350);
                }
            } else {
                wl.width = ScreenUtils.getScreenWidth();
            }
        }else{
            wl.width = ScreenUtils.getScreenWidth();
        }
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);
        // 设置软键盘显示方式
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }


    /**
     * Sets sticky immersive flags that hide the status and navigation bars while the layout
     * extends under them; below KitKat it does nothing.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                    // Hide navigation bar
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    // Make navigation bar translucent or transparent
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    // Hide status bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    // Make status bar translucent or transparent
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            view.setSystemUiVisibility(uiOptions);
        }
    }


    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Needs the content view to be set already, because it looks up R.id.drawer in it. Returns
     * silently when the dialog is already showing or the activity is gone, finishing or destroyed.
     */
    @Override
    public void show() {
        if (mActivity.get() == null) {
            return;
        }
        if (isShowing()) {
            return;
        }
        if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
            return;
        }
        drawer = (SlidingDrawer) findViewById(R.id.drawer);
        // Closing or cancelling the drawer dismisses the whole dialog; the drawer is opened before
        // the window appears.
        if(drawer!=null){
            drawer.setOnCancelListener(()->{
                dismiss();
            });
            drawer.setOnDrawerCloseListener(()->{
                dismiss();
            });
            drawer.open();
        }
        // evt is registered only for AppActivity and MeetingMainActivity hosts, the same hosts for
        // which dismiss removes it.
        if(mActivity.get() instanceof AppActivity){
            EventHandler.addEventHandler(getEvents() , evt);
            super.show();
        } else if (mActivity.get() instanceof MeetingMainActivity) {
            EventHandler.addEventHandler(getEvents() , evt);
            if(spModels.contains(Build.MODEL)) {
                ImmersionBar.with(mActivity.get(), this).hideBar(BarHide.FLAG_HIDE_BAR).init();
                super.show();
            }else{
                // The window is shown not-focusable so it can appear and take the immersive flags
                // before it gets focus; focus is restored right after.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                super.show();
                fullScreenImmersive(getWindow().getDecorView());
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }else {
            super.show();
        }

    }

    /**
     * Dialog.cancel finishes by calling dismiss, so the dismiss override below also unregisters
     * evt on this path. For a finishing or destroyed activity, this method only unregisters evt
     * and skips super.cancel.
     */
    @Override
    public void cancel() {
        if (mActivity.get() == null) {
            return;
        }
        if(!isShowing()) {
            return;
        }
        if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
            EventHandler.removeEventHandler(getEvents() , evt);
            return;
        }
        if (mActivity.get() instanceof MeetingMainActivity) {
            ImmersionBar.with(mActivity.get()).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
        super.cancel();
    }

    @Override
    public void dismiss() {
        if (mActivity.get() == null) {
            return;
        }
        if(!isShowing()) {
            return;
        }
        // For a finishing or destroyed activity, only evt is removed and super.dismiss is skipped.
        if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
            EventHandler.removeEventHandler(getEvents() , evt);
            return;
        }

        // Otherwise bars are re-hidden and the fold listener dropped only after the window is gone.
        super.dismiss();
        if (mActivity.get() instanceof MeetingMainActivity) {
            ImmersionBar.with(mActivity.get()).hideBar(BarHide.FLAG_HIDE_BAR).init();
            EventHandler.removeEventHandler(getEvents() , evt);
        }
        else if(mActivity.get() instanceof AppActivity){
            EventHandler.removeEventHandler(getEvents() , evt);
        }

    }
}
