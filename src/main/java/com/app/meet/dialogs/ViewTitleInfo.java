/*
 * Meeting details panel that shows the title, number, owner name, link and, when enabled, the
 * password from an EnteredMeeting. Taps on the number row or link row go to TitleInfoCallback, and
 * taps on the background call onCancel. The last data accepted by setInfo is kept, so the same
 * details are filled in again after a configuration change rebuilds the layout.
 */
package com.app.meet.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.meet.enums.DialogType;
import com.app.meet.interfaces.TitleInfoCallback;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.EnteredMeeting;

@SuppressLint("ViewConstructor")
public class ViewTitleInfo extends FrameLayout {

    private TextView tvTitleShow;
    private TextView tvTitle;
    private TextView tvMeetingNo;
    private TextView tvMeetingHolder;
    private TextView tvMeetingLink;
    private TextView tvPassword;
    private LinearLayout llMeetingLink;
    private LinearLayout llMeetingNumber;
    private LinearLayout llPassword;

    private TitleInfoCallback callback;

    private EnteredMeeting enteredMeeting;

    public ViewTitleInfo(@NonNull Context context, DialogType dialogType, TitleInfoCallback callback) {
        super(context);
        this.setTag(dialogType);
        this.callback = callback;
        init();
    }

    private void init() {
        // init runs again on configuration changes, so the old views are cleared before inflating
        // to avoid duplicates.
        removeAllViews();
        inflate(getContext(), R.layout.layout_view_title_info, this);

        tvTitleShow = findViewById(R.id.tv_show_title);
        tvTitle = findViewById(R.id.tv_title);
        tvMeetingNo = findViewById(R.id.tv_meeting_no);
        tvMeetingHolder = findViewById(R.id.tv_meeting_holder);
        tvMeetingLink = findViewById(R.id.tv_meeting_link);
        llMeetingLink = findViewById(R.id.ll_meeting_link);
        llMeetingNumber = findViewById(R.id.ll_meeting_no);
        llPassword = findViewById(R.id.ll_password);
        tvPassword = findViewById(R.id.tv_meeting_pass);

        // Empty listeners make these texts clickable, so taps on them are consumed instead of
        // passing to an enclosing listener.
        tvTitleShow.setOnClickListener(v -> {

        });
        tvTitle.setOnClickListener(v -> {
        });
        tvMeetingNo.setOnClickListener(v -> {
        });
        tvMeetingLink.setOnClickListener(v -> {
        });
        tvMeetingHolder.setOnClickListener(v -> {
        });


        llMeetingNumber.setOnClickListener(v -> {
            callback.onMeetingNumber();
        });
        llMeetingLink.setOnClickListener(v -> {
            callback.onMeetingLink();
        });


        setOnClickListener(v -> callback.onCancel());
    }

    public void setInfo(EnteredMeeting data) {
        // A null meeting or conference is ignored: the views keep their earlier text and
        // enteredMeeting keeps the earlier value, which is what gets redisplayed after a rotation.
        if (data == null || data.conference == null) return;
        this.enteredMeeting = data;
        tvTitle.setText(data.conference.title);
        tvMeetingNo.setText(data.conference.conferenceNo);
        tvMeetingHolder.setText(data.conference.ownerName);
        tvMeetingLink.setText(data.conference.links);
        // Only 0 hides the password row; 1 or any other value shows it and fills in the password.
        if (data.conference.passwordEnable == 0) {
            llPassword.setVisibility(GONE);
        } else {
            llPassword.setVisibility(VISIBLE);
            tvPassword.setText(data.conference.password);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        init();
        // Must follow init, because init replaces the views; called before it, the data would land
        // in discarded views. If setInfo was never called, enteredMeeting is null and this returns
        // at once.
        setInfo(enteredMeeting);
    }
}
