/*
 * Text input dialog with cancel, OK and a clear icon. Subclasses override onOk and read tv_content
 * there; the base class calls onOk after dismissing the dialog. A TextWatcher shows the clear icon
 * only while the field has text.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevio.meeting.R;

public class InputDialog extends AbsBaseDialog implements View.OnClickListener{
    protected final EditText tv_content;
    protected final View iv_close;

    protected final TextView tv_title;
    public void setContent(String content){
        tv_content.setText(content);
    }

    /**
     * The title view is made visible only when a title is set.
     */
    public void setTitle(String title){
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }
    public InputDialog(Context context){
        super(context,false);
        setContentView(R.layout.dialog_input);
        tv_content=findViewById(R.id.tv_content);
        iv_close=findViewById(R.id.iv_close);
        tv_title=findViewById(R.id.tv_title);
        tv_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // as text comes and goes. Visibility is changed only when it differs from the
                // current state.
                int visible=TextUtils.isEmpty(s)?View.INVISIBLE:View.VISIBLE;
                if(iv_close.getVisibility()!=visible){
                    iv_close.setVisibility(visible);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_close.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }
    /**
     * Hook for subclasses. It is empty here, so OK on a plain InputDialog only closes it.
     */
    protected void onOk(){
    }

    @Override
    public void onClick(View v){
        int id=v.getId();
        if(R.id.btn_cancel==id){
            dismiss();
        }else if(R.id.btn_ok==id){
            // dismiss() runs first, so onOk sees a closed dialog, but the field text is still
            // intact.
            dismiss();
            onOk();
        }else if(R.id.iv_close==id){
            // Clearing the text fires the watcher above, which hides this icon.
            tv_content.setText(null);
        }
    }
}
