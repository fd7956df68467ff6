/*
 * Keeps one shared controller that hosts dialog containers in a single FrameLayout and tracks
 * which are on screen. Dialogs are registered by DialogType in a map and added hidden. Shown types
 * go on a stack, so the most recently shown dialog is hidden first, and the root frame becomes
 * GONE whenever the stack empties. getInstance(context, root) must run before the no-argument
 * getInstance, which returns null until then and again after release.
 */
package com.app.meet.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.meet.enums.DialogType;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class DialogViewController {

    private static DialogViewController instance;
    private final Context context;
    private final Stack<DialogType> showStack;
    private FrameLayout flContent;
    private Map<DialogType, DialogView<? extends View>> viewMap;

    private DialogViewController(Context context, FrameLayout root) {
        this.context = context;
        this.flContent = root;
        // A click listener makes the root clickable, so taps that no dialog handles are consumed
        // here instead of reaching views beneath it.
        this.flContent.setOnClickListener(v -> {
            Log.e("MeetingActivity", "DialogViewController content");
        });
        this.viewMap = new HashMap<>();
        this.showStack = new Stack<>();
    }

    public static synchronized DialogViewController getInstance() {
        return instance;
    }

    public static synchronized DialogViewController getInstance(Context context, FrameLayout root) {
        if (instance == null) {
            instance = new DialogViewController(context, root);
        }
        return instance;
    }

    public void addView(DialogView<? extends View> dialogView) {
        DialogType type = dialogView.getDialogType();
        // A second view with the same type replaces the map entry, but the earlier view stays
        // attached to flContent.
        viewMap.put(type, dialogView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flContent.addView(dialogView, params);
        dialogView.hide();
    }

    public void addAndShow(DialogView<? extends View> dialogView) {
        addView(dialogView);
        dialogView.show();
        showStack.push(dialogView.getDialogType());
    }

    public void showByType(DialogType type) {
        // The current top is hidden first, then nothing is shown if the type is still lower in the
        // stack; with [A, B], showByType(C) gives [A, C], while showByType(A) gives [A]. The type
        // must already be registered, or viewMap.get returns null and show() throws.
        hideTop(false);
        if (showStack.contains(type)) return;

        flContent.setVisibility(View.VISIBLE);
        showStack.push(type);
        viewMap.get(type).show();
    }

    public void hideTop(boolean hideAll) {
        if (showStack.size() == 0) return;

        if (hideAll) {
            // hideAll pops and hides every stacked type, top first; otherwise only the top one is
            // removed.
            while (!showStack.isEmpty()) {
                viewMap.get(showStack.pop()).hide();
            }
        } else {
            viewMap.get(showStack.pop()).hide();
        }
        if (showStack.isEmpty()) {
            flContent.setVisibility(View.GONE);
        }
    }

    public void hideAll() {
        // Hides every registered view but leaves showStack and the root frame's visibility
        // unchanged.
        for (Map.Entry<DialogType, DialogView<? extends View>> entry : viewMap.entrySet()) {
            entry.getValue().hide();
        }
    }

    public void release() {
        // Views are detached first, then the map, stack and singleton are cleared, so the next
        // getInstance(context, root) builds a fresh controller.
        flContent.removeAllViews();
        hideAll();
        viewMap.clear();
        showStack.clear();
        instance = null;
    }
}
