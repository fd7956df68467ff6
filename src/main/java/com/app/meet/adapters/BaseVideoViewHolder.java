/*
 * Abstract RecyclerView holder for a meeting tile: subclasses attach, show and close an
 * RTCVideoView, fill C100RTCRoomUserInfo data, and react to mic, role, voice-enhance and name
 * updates.
 */
package com.app.meet.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.meet.views.RTCVideoView;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;

public abstract class BaseVideoViewHolder extends RecyclerView.ViewHolder {

    public BaseVideoViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setVideoView(RTCVideoView videoView);
    public abstract void showVideo();
    public abstract void closeVideo();


    public abstract void fillData(C100RTCRoomUserInfo item);

    /**
     * Each subclass decides how value is read alongside audioOpen.
     */
    public abstract void micStatusChanged(boolean audioOpen, int value);
    public abstract void roleChanged(int roleCode);
    public abstract void voiceEnhance(boolean isEnhance);

    public abstract void userNameChanged(String userName,String peerId,String openId);

}
