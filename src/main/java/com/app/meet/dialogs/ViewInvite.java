/*
 * Invite sheet with two share entries that forward to InviteCallback, while taps on the background
 * call onCancel. On a configuration change the content is inflated again, so resources for the new
 * configuration take effect and the listeners are attached to the new views.
 */
package com.app.meet.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.app.meet.enums.DialogType;
import com.app.meet.interfaces.InviteCallback;
import com.dratevio.meeting.R;

@SuppressLint("ViewConstructor")
public class ViewInvite extends FrameLayout {

    private LinearLayout llLinks;
    private LinearLayout llWeChat;
    private InviteCallback callback;


    public ViewInvite(@NonNull Context context, DialogType dialogType, InviteCallback callback) {
        super(context);
        this.callback = callback;
        this.setTag(dialogType);
        init();
    }

    private void init() {
        // Needed because init runs again on configuration changes; without it, a second copy of
        // the layout would stack on the first.
        removeAllViews();
        inflate(getContext(), R.layout.dialog_invite, this);

        // The ids and field names are used as they stand: llLinks triggers onInviteLinks and
        // llWeChat triggers onInviteWeChat.
        llLinks = findViewById(R.id.btn_qiye_weixin);
        llWeChat = findViewById(R.id.btn_weixin);

        llLinks.setOnClickListener(v -> callback.onInviteLinks());
        llWeChat.setOnClickListener(v -> callback.onInviteWeChat());
        setOnClickListener(v -> callback.onCancel());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        init();
    }
}
