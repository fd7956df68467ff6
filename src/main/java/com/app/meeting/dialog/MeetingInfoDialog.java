/*
 * Shows a meeting's title, number, host, link and password taken from a MeetManager, with buttons
 * that copy the number or the link to the clipboard. The password row appears only when
 * passwordEnable is non-zero. The number and link rows are hidden when
 * MeetManager.localStatus.businessType is 1. Closing plays a hide animation on main_container and
 * completes the real dismiss only when that animation ends.
 */
package com.app.meeting.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.app.meet.MeetManager;
import com.zenlenix.Utils;
import com.dratevio.meeting.R;

public class MeetingInfoDialog extends AbsBaseDialog implements View.OnClickListener {

    final View main_container;
    final MeetManager bean;
    Context mContext;
    View clConferenceNo;
    View clPassword;
    View clLink;

    public MeetingInfoDialog(Context context, MeetManager bean) {
        super(context, true);
        mContext = context;
        this.bean = bean;
        setContentView(R.layout.dialog_meeting_info);

        int[] ids = new int[]{R.id.btn_dup, R.id.btn_copy_link};
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }

        main_container = findViewById(R.id.main_container);
        // Touches that reach the root view close the dialog when the finger lifts. Returning false
        // leaves the event to the root view's normal handling.
        findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return false;
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText(bean.conference.title);
        ((TextView) findViewById(R.id.tv_meeting_no)).setText(bean.conference.conferenceNo);

        ((TextView) findViewById(R.id.tv_meeting_no)).setText(bean.conference.conferenceNo);
        ((TextView) findViewById(R.id.tv_meeting_holder)).setText(bean.conference.ownerName);
        ((TextView) findViewById(R.id.tv_meeting_link)).setText(bean.conference.links);
        ((TextView) findViewById(R.id.tv_meeting_pass)).setText(bean.conference.password);

        // A passwordEnable of 0 hides both the divider and the password container. Any other value
        // shows them.
        if (this.bean.conference.passwordEnable == 0) {
            findViewById(androidx.media.R.id.line1).setVisibility(View.GONE);
            findViewById(com.qmuiteam.qmui.R.id.container).setVisibility(View.GONE);
        } else {
            findViewById(androidx.media.R.id.line1).setVisibility(View.VISIBLE);
            findViewById(com.qmuiteam.qmui.R.id.container).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tv_meeting_pass)).setText(this.bean.conference.password);
            TextUtils.isEmpty(this.bean.conference.password);
        }

        // clPassword refers to the same container toggled above.
        clConferenceNo = findViewById(R.id._cl_1);
        clPassword = findViewById(com.qmuiteam.qmui.R.id.container);
        clLink = findViewById(R.id.cl_invite_link);

        // A businessType of 1 hides the number and link rows. The password row keeps whatever
        // visibility was set above.
        if (MeetManager.localStatus.businessType == 1) {
            clConferenceNo.setVisibility(View.GONE);
            clLink.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // While the hide animation is attached, repeated dismiss calls return early, so extra taps
        // do not restart it.
        if (main_container.getAnimation() != null) {
            return;
        }
        // The listener is attached right after starting the animation. The animation advances only
        // on later frames, so the end callback is still delivered.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_to_bottom);
        main_container.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls Dialog's own dismiss. Calling this.dismiss() here would hit the early
                // return, because the animation is still attached, and the dialog would never
                // close.
                MeetingInfoDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_dup == id) {
            {
                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the raw conference number under the txt_meeting_no label.
                manager.setPrimaryClip(ClipData.newPlainText(getContext().getString(R.string.txt_meeting_no), bean.conference.conferenceNo));

                Utils.toast(R.string.tip_copy_meeting_ok);
            }
        } else if (R.id.btn_copy_link == id) {
            {
                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the raw link under the txt_invite_link label.
                manager.setPrimaryClip(ClipData.newPlainText(getContext().getString(R.string.txt_invite_link), bean.conference.links));

                Utils.toast(R.string.tip_copy_invite_ok);
            }
        }
    }
}
