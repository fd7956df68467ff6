/*
 * Dialog with a title, one text field, a clear icon and cancel/OK buttons, all built from a fixed
 * layout in the constructor. A text watcher shows the clear icon only while the field has text.
 * The clear icon empties the field, cancel dismisses the dialog, and OK calls onOk. Subclasses
 * override onOk to read tv_content before dismissing.
 */
package com.app.meeting;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevio.meeting.R;

public class InputDialog extends Dialog implements View.OnClickListener{
    public final EditText tv_content;
    protected final View iv_close;
    protected final TextView tv_title;

    public void setContent(String content){
        tv_content.setText(content);
        // Puts the cursor after the last character; content must not be null because its length is
        // read.
        tv_content.setSelection(content.length());
    }

    public void setTitle(String title){
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }

    public InputDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        setContentView(R.layout.dialog_input);
        tv_content=(EditText)findViewById(R.id.tv_content);

        // setMaxEms caps the field's width at 50 ems; it does not limit how many characters can be
        // typed.
        tv_content.setMaxEms(50);
        iv_close=findViewById(R.id.iv_close);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_input);
        tv_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int vis=TextUtils.isEmpty(s)? View.INVISIBLE :View.VISIBLE;
                if(iv_close.getVisibility()!=vis) {
                    iv_close.setVisibility(vis);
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

    @Override
    public void onClick(View v) {
        int id =v.getId();

        if(R.id.btn_cancel==id){
            dismiss();
        }else if(R.id.btn_ok==id){
            onOk();
        }else if(R.id.iv_close==id){
            // Clearing goes through the watcher above, which then hides the clear icon.
            tv_content.setText(null);
        }
    }

    /**
     * Hook for subclasses; the base version closes the dialog without reading the text.
     */
    protected void onOk(){
        dismiss();
    }
}
