/*
 * Single-tile layout: inflates t9_video_1, binds its one T9ItemView and fills it from a
 * RemoteUserItem.
 */
package com.app.meet.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.RemoteUserItem;
import com.dratevio.meeting.R;

public class VHVideo1View extends ConstraintLayout {
    T9ItemView itemView1;
    T9ItemView t9ItemView;


    public VHVideo1View(Context context) {
        this(context, null);
    }

    public VHVideo1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Clears any earlier inflation so a rebuild after a configuration change does not stack a
        // second copy of the layout; the new tile starts blank until fillData runs again.
        removeAllViews();
        inflate(getContext(),R.layout.t9_video_1,this);
        itemView1=findViewById(R.id.item_1);
    }

    public void fillData(RemoteUserItem item0){
        itemView1.fillData(item0.c100RTCRoomUserInfo);

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        init();
    }
}
