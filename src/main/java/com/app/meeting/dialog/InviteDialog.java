/*
 * A bottom-anchored invite dialog with two actions: sending the meeting link through
 * ShareUtils.shareTextToWX, or copying the link to the clipboard. Both actions read the link from
 * the static MeetingMainActivity.join_meeting_info, which must be set before a button is tapped.
 */
package com.app.meeting.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.app.TheApp;
import com.zenlenix.Utils;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.utils.ShareUtils;
import com.dratevio.meeting.R;

public class InviteDialog extends AbsBaseDialog implements View.OnClickListener, SizeAwareLinearLayout.SizeListener {

    public interface OnShareListener {

        void onShare(boolean share);
    }

    public OnShareListener onShareListener;
    SizeAwareLinearLayout main_container;

    public InviteDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen, true);
        setContentView(R.layout.dialog_invite);
        main_container = (SizeAwareLinearLayout) findViewById(R.id.main_container);
        main_container.setSizeListener(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Makes this dialog the click handler for both invite buttons. onClick then tells them
        // apart by view id.
        int[] ids = new int[]{R.id.btn_qiye_weixin, R.id.btn_weixin};
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    protected void onOk() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_cancel == id) {
            dismiss();
        } else if (R.id.btn_weixin == id || R.id.btn_qq == id) {
            {
                try {
                    // The shared text is the title string with the conference link appended
                    // directly after it. Any Throwable raised while building or sending the text
                    // lands in the catch below.
                    ShareUtils.shareTextToWX(getContext().getString(R.string.text_share_title_1) + MeetingMainActivity.join_meeting_info.conference.links);
                } catch (Throwable ex) {
                    Utils.toast("无法分享");
                    // The failure is reported as onShare(false) through the main handler with zero
                    // delay, so it runs after the current click handling returns. It is only
                    // reported if a listener is set.
                    TheApp.main_handler.postDelayed(() -> {
                        if (onShareListener != null) {
                            onShareListener.onShare(false);
                        }
                    }, 0);
                }
            }
        } else if (R.id.btn_qiye_weixin == id) {
            {
                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the raw link, labelled with the txt_invite_link string, and then
                // confirms with a toast.
                manager.setPrimaryClip(ClipData.newPlainText(getContext().getString(R.string.txt_invite_link), MeetingMainActivity.join_meeting_info.conference.links));

                Utils.toast(R.string.tip_copy_invite_ok);
            }
        }
    }
}
