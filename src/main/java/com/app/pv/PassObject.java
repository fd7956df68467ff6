/*
 * Pairs a password EditText with an image button that switches the field between hidden and
 * visible text. The button is shown only while the field has text and listen_change is true.
 */
package com.app.pv;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratevio.meeting.R;

public class PassObject implements View.OnClickListener {
    final EditText et_pass;
    final ImageView btn_toogle_pass;
    /**
     * When this is false, text changes no longer alter the button's visibility, which stays as it
     * was last set.
     */
    public boolean listen_change = true;

    public PassObject(EditText et, ImageView btn_toogle_pass) {
        this.et_pass = et;
        this.btn_toogle_pass = btn_toogle_pass;
        btn_toogle_pass.setOnClickListener(this);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listen_change) {
                    btn_toogle_pass.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btn_toogle_pass) {
            int fg = et_pass.getInputType();
            // Counts as visible only when the input type's variation is VISIBLE_PASSWORD. Any
            // other type is treated as hidden.
            boolean visible = (fg & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            // Switches to the other variation. The cursor is then placed at the end of the text,
            // and the button image is swapped to match the new state.
            et_pass.setInputType(visible ? (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT));
            et_pass.setSelection(et_pass.getText().toString().length());
            btn_toogle_pass.setImageResource(visible ? R.drawable.ic_pass_show : R.drawable.ic_pass_hide);
        }
    }

}
