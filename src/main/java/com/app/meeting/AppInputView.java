/*
 * EditText that switches the background of an optional companion view between focused and
 * unfocused drawables as focus changes. After a paste it leaves the cursor at the end of the text.
 * Each constructor calls init, which turns text selection off.
 */
package com.app.meeting;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.dratevio.meeting.R;

public class AppInputView extends EditText {

    private boolean auto_blank = false;
    View btn_view=null;

    public AppInputView(Context context) {
        super(context);
        init();
    }

    public AppInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setAutoBlank(boolean auto_blank) {
        this.auto_blank = auto_blank;
    }

    public void attachBottomView(View btn_view) {
        this.btn_view = btn_view;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // With no attached view, focus changes get only the default EditText handling.
        if(btn_view==null){
            return;
        }else {
            if (focused) {
                btn_view.setBackgroundResource(R.drawable.bg_input_focus);
            } else {
                btn_view.setBackgroundResource(R.drawable.bg_input);
            }
        }
    }

    void init(){
        setTextIsSelectable(false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        // The cursor goes to the end of the whole text, not the end of the pasted part. The paste
        // is reported handled even if the superclass did not handle it.
        if (id == android.R.id.paste) {
            setSelection(getText().length());
            return true;
        }
        return handled;
    }

    /**
     * Left empty, so edits add no behavior here; added TextWatchers are notified separately.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    }
}
