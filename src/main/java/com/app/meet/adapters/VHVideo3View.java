/*
 * Three-tile layout: inflates t9_video_3 and fills its three T9ItemViews from three
 * RemoteUserItems, first item to first tile.
 */
package com.app.meet.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.meet.RemoteUserItem;
import com.dratevio.meeting.R;

public class VHVideo3View extends ConstraintLayout {
    T9ItemView itemView1;
    T9ItemView itemView2;
    T9ItemView itemView3;


    public VHVideo3View(Context context) {
        this(context, null);
    }

    public VHVideo3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Old children are removed so each rerun of init, including the one on configuration
        // change, leaves one copy of the layout with fresh, empty tiles.
        removeAllViews();
        inflate(getContext(),R.layout.t9_video_3,this);
        itemView1=findViewById(R.id.item_1);
        itemView2=findViewById(R.id.item_2);
        itemView3=findViewById(R.id.item_3);
    }

    /**
     * Every item must be non-null, or reading c100RTCRoomUserInfo throws.
     */
    public void fillData(RemoteUserItem item0,RemoteUserItem item1,RemoteUserItem item2){
        itemView1.fillData(item0.c100RTCRoomUserInfo);
        itemView2.fillData(item1.c100RTCRoomUserInfo);
        itemView3.fillData(item2.c100RTCRoomUserInfo);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding drops previous tile data, so fillData has to be called again afterwards.
        init();
    }
}
