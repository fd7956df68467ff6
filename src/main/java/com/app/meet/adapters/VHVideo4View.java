/*
 * Four-tile layout: inflates t9_video_4 and maps four RemoteUserItems onto its four T9ItemViews in
 * argument order.
 */
package com.app.meet.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.RemoteUserItem;
import com.dratevio.meeting.R;

public class VHVideo4View extends ConstraintLayout {
    T9ItemView itemView1;
    T9ItemView itemView2;
    T9ItemView itemView3;
    T9ItemView itemView4;


    public VHVideo4View(Context context) {
        this(context, null);
    }

    public VHVideo4View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Clears previous children so re-inflation after a configuration change replaces the
        // layout instead of adding to it.
        removeAllViews();
        inflate(getContext(),R.layout.t9_video_4,this);
        itemView1=findViewById(R.id.item_1);
        itemView2=findViewById(R.id.item_2);
        itemView3=findViewById(R.id.item_3);
        itemView4=findViewById(R.id.item_4);
    }

    /**
     * All four items must be non-null; a tile whose c100RTCRoomUserInfo is null keeps its current
     * content.
     */
    public void fillData(RemoteUserItem item0,RemoteUserItem item1,RemoteUserItem item2,RemoteUserItem item3){
        itemView1.fillData(item0.c100RTCRoomUserInfo);
        itemView2.fillData(item1.c100RTCRoomUserInfo);
        itemView3.fillData(item2.c100RTCRoomUserInfo);
        itemView4.fillData(item3.c100RTCRoomUserInfo);

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fresh tiles show default indicators and no video until the caller fills them again.
        init();
    }
}
