/*
 * Wraps any content view in a full-screen ConstraintLayout container so the controller can manage
 * it as a dialog keyed by its DialogType. The constructor reads the type from the content view's
 * tag and throws NullPointerException if it is missing or TYPE_NONE. It then inflates the base
 * dialog layout and adds the content view over it. show and hide only toggle this container's
 * visibility.
 */
package com.app.meet.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.enums.DialogType;
import com.dratevio.meeting.R;

@SuppressLint("ViewConstructor")
public class DialogView<T extends View> extends ConstraintLayout {

    private final T view;
    private DialogType type = DialogType.TYPE_NONE;

    public DialogView(Context context, T view) {
        super(context, null);
        this.view = view;
        // The cast expects the tag to be a DialogType, so setTag(dialogType) must run before
        // wrapping; every View* class here does that in its constructor.
        this.type = (DialogType) view.getTag();
        if (this.type == DialogType.TYPE_NONE || this.type == null) {
            throw new NullPointerException("Please set a DialogType for dialog view in method view.setTag(dialogType)");
        }
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_meeting_base_dialog_view, this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the inflated base layout, so the content view is drawn above it and fills
        // the container.
        addView(view, params);
    }

    public T getContainView() {
        return view;
    }

    public DialogType getDialogType() {
        if (type == null || type == DialogType.TYPE_NONE) {
            throw new NullPointerException("Please set a DialogType for dialog view in method view.setTag(dialogType)");
        }
        return this.type;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
