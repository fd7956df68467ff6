/*
 * Bottom-bar item that inflates its layout into itself and shows an icon, a label and a count
 * badge. Every constructor ends in the three-argument one, which calls init to look up the child
 * views that setSubject and setNumber later use.
 */
package com.app.meet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevio.meeting.R;

public class MeetingBottomItemView extends ConstraintLayout {

    private TextView tvNumber, tvSub;
    private ImageView ivSub;
    private View viewRedDot;

    public MeetingBottomItemView(Context context) {
        this(context, null);
    }

    public MeetingBottomItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingBottomItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.layout_meeting_bottom_item, this);
        tvNumber = findViewById(R.id.tv_number);
        tvSub = findViewById(R.id.tv_sub);
        ivSub = findViewById(R.id.iv_sub);
        viewRedDot = findViewById(R.id.view_red_dot);

        // INVISIBLE rather than GONE, so the item keeps its layout size when the badge appears
        // later.
        tvNumber.setVisibility(INVISIBLE);
        viewRedDot.setVisibility(INVISIBLE);
    }


    public void setMicValue() {
    }


    public void setSubject(int subIcon, int subTxt) {
        ivSub.setImageResource(subIcon);
        tvSub.setText(subTxt);
    }


    /**
     * Any call makes the badge visible, zero included; numbers above 99 show as 99+, so 150 gives
     * "99+" while 99 gives "99".
     */
    public void setNumber(int number) {
        tvNumber.setVisibility(VISIBLE);
        if (number > 99) {
            tvNumber.setText("99+");
        } else {
            tvNumber.setText(String.valueOf(number));
        }
    }

}
