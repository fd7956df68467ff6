/*
 * Keeps one SlidingDrawer inside a given FrameLayout and shows or hides the container together
 * with the drawer. The container stays GONE until showByType makes it visible. hideTop animates
 * the drawer closed, and the close listener set in init then hides both the drawer and the
 * container. The controller is shared through getInstance and kept per container.
 */
package com.app.meet.drawers;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.meet.dialogs.DialogView;
import com.app.meet.enums.DialogType;
import com.app.ui.SlidingDrawer;

import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class DrawerViewController {
    /**
     * Single instance for one container. A call with another container (a recreated activity)
     * replaces it, so the old activity and its views are let go.
     */
    private static DrawerViewController instance = null;

    
    private Context context;
    private SlidingDrawer drawer;
    private FrameLayout flContent;
    private Map<DialogType, DialogView<? extends View>> viewMap;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Stack<DialogType> stack = new Stack<>();

    private DrawerViewController(Context context, FrameLayout flContent) {
        this.context = context;
        this.flContent = flContent;
        // Setting a click listener makes flContent clickable, so taps on its area are consumed
        // there and do not reach the views underneath.
        flContent.setOnClickListener(v -> {

        });
        viewMap = new ConcurrentHashMap<>();
        init();
        flContent.addView(drawer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flContent.setVisibility(View.GONE);
    }

    /**
     * The drawer is reused if it already exists, with its children cleared. If the stack holds a
     * type, the top one is popped and shown again.
     */
    private void init() {
        if (drawer != null) {
            drawer.removeAllViews();
        } else {
            drawer = new SlidingDrawer(context);
        }
        drawer.setVisibility(View.GONE);
        drawer.setOnDrawerCloseListener(() -> {//关闭完成、不可见
            drawer.setVisibility(View.GONE);
            flContent.setVisibility(View.GONE);
        });
        if (stack.size() != 0) {
            showByType(stack.pop());
        }
    }

    /**
     * Containers are compared by reference, so asking with the same FrameLayout returns the
     * existing controller and its drawer.
     */
    public static synchronized DrawerViewController getInstance(Context context, FrameLayout flContent) {
        if (instance == null || instance.flContent != flContent) {
            instance = new DrawerViewController(context, flContent);
        }
        return instance;
    }

    //根据类型显示主界面上的窗口的
    public void showByType(DialogType type) {
        flContent.setVisibility(View.VISIBLE);

    }

    public void onConfigureChanged(Configuration newConfig) {
    }

    public void addView(DialogView<? extends View> view) {
    }

    /**
     * The close listener from init hides the drawer and the container once the animation ends.
     */
    public void hideTop() {
        drawer.animateClose();
    }
    
    /**
     * Hides both views at once, without the close animation that hideTop uses.
     */
    private void removeTop() {
        drawer.setVisibility(View.GONE);
        
        flContent.setVisibility(View.GONE);
    }

    private void hideAll(){
    }
}
