/*
 * Two-tile layout: inflates t9_video_2 and fills its two T9ItemViews from two RemoteUserItems, in
 * order.
 */
package com.app.meet.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.RemoteUserItem;
import com.dratevio.meeting.R;

public class VHVideo2View extends ConstraintLayout {
    T9ItemView itemView1;
    T9ItemView itemView2;


    public VHVideo2View(Context context) {
        this(context, null);
    }

    public VHVideo2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Removing old children before inflating avoids a duplicate layout when init reruns on
        // configuration change; the tiles then lose earlier data and video until refilled.
        removeAllViews();
        inflate(getContext(),R.layout.t9_video_2,this);
        itemView1=findViewById(R.id.item_1);
        itemView2=findViewById(R.id.item_2);
    }

    /**
     * Both items must be non-null; a null c100RTCRoomUserInfo is ignored by the tile.
     */
    public void fillData(RemoteUserItem item0,RemoteUserItem item1){
        itemView1.fillData(item0.c100RTCRoomUserInfo);
        itemView2.fillData(item1.c100RTCRoomUserInfo);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        init();
    }
}
