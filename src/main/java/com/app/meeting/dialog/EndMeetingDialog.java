/*
 * Confirmation dialog, shown as soon as it is constructed, that asks whether to end the current
 * meeting of the given room. Confirming asks the meeting SDK to close the room and, on success,
 * notifies the optional callback. On error it only shows the SDK's message as a toast.
 */
package com.app.meeting.dialog;

import android.content.Context;

import com.app.TheApp;
import com.app.pv.Tab2Object;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;

public class EndMeetingDialog extends MessageDialog {
    final String roomId;
    ResultCallback callback;

    public EndMeetingDialog(Context context, String roomId, String name, String subject, ResultCallback callback) {
        this(context, roomId, name, subject);
        // Assigned after the other constructor has already shown the dialog; it is first read in
        // onOk, after the user taps OK.
        this.callback = callback;
    }

    public EndMeetingDialog(Context context, String roomId, String name, String subject) {
        super(context);
        this.roomId = roomId;
        String message = String.format(context.getString(R.string.fmt_end_meeting), subject, name);
        setTitle(com.video.client.R.string.app_name);
        setContent(TheApp.sInst.getString(R.string.tip_end_cur_meeting) + "\n\n" + message);
        btn_ok.setText(R.string.txt_end);
        btn_cancel.setText(R.string.txt_no_end);
        tv_content.setTextColor(0xFF000000);
        btn_ok.setTextColor(0xFFFF4D4F);
        show();
    }

    @Override
    protected void onOk() {
        dismiss();
        // Reset before the request is sent, so it is cleared whether the request succeeds or
        // fails.
        Tab2Object.clicked = false;
        YBMeetingSDKProxy.overMeetingRoom(roomId, new YBMeetingSDKProxy.SDKCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                dismiss();
                if (callback != null) callback.onOk();
            }

            @Override
            public void onError(int err, String msg) {
                Utils.toast(msg);
            }
        });
    }
}
