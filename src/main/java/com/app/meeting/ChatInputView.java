package com.app.meeting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenlenix.Utils;
import com.dratevio.meeting.R;

/**
 * Caps chat input at 300 characters by undoing any change that goes past the limit.
 */
public class ChatInputView extends EditText {

    public ChatInputView(Context context) {
        super(context);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The inserted characters are dropped and the text after them is kept. For
        // example, 298 chars plus a 5-char paste at 298 gives 303, so the text is cut back to 298.
        // The shorter setText re-enters here below the limit, so it does not loop.
        if(text.length()>300){
            Utils.toast(R.string.tip_chat_limit);
            setText(TextUtils.concat(text.subSequence(0, start), text.subSequence(start + lengthAfter, text.length())));
            setSelection(start);
        }
    }
}
