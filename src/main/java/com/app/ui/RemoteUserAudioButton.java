/*
 * A remote user's audio button: selecting it shows the sound-on icon, then volume events for that
 * user switch it between three signal icons. It listens for volume events only while attached to a
 * window. Events are ignored when the button is not selected or the uid doesn't match the one
 * given to setUser.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.app.AppEventHandler;
import com.dratevio.meeting.R;

public class RemoteUserAudioButton extends AppCompatImageButton {

    private String uid;

    private AppEventHandler evt = new AppEventHandler() {
        @Override
        public void onUserVolumn(int volumn, String uid) {
            if (!isSelected()) return;
            if (TextUtils.equals(RemoteUserAudioButton.this.uid, uid)) {
                // The volume is divided by 3 and clamped to 0..2: 2 gives index 0, 4 gives 1, 7
                // gives 2, and 100 is clamped to 2.
                int index = volumn / 3;
                if (index < 0)
                    index = 0;
                else if (index >= 3)
                    index = 2;
                setImageResource(new int[]{
                                R.drawable.ic_meeting_signal_1,
                                R.drawable.ic_meeting_signal_2,
                                R.drawable.ic_meeting_signal_3
                        }[index]
                );
            }

        }
    };

    public RemoteUserAudioButton(Context context) {
        super(context);
    }

    public RemoteUserAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registration is tied to attach and removal to detach, so a detached button stops receiving
     * volume updates.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppEventHandler.addEventHandler(new Enum[]{
                AppEventHandler.Events.onUserVolumn
        }, evt);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppEventHandler.removeEventHandler(new Enum[]{
                AppEventHandler.Events.onUserVolumn
        }, evt);
    }

    public void setUser(String uid) {
        this.uid = uid;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // This icon is shown until the next matching volume event replaces it with a signal
            // icon.
            setImageResource(R.drawable.meeting_snd_on);
        } else {
            setImageResource(R.drawable.meeting_snd_off);
        }
    }

}
