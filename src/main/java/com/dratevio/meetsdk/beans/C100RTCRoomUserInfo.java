/*
 * Mutable per-participant room state: profile, media and status flags, role code and an attached
 * video view. Identity rests on peerId alone, because equals and hashCode both read only that
 * field. Two objects with different names but the same peerId therefore count as one key in hash
 * sets and maps. merge refreshes an existing object in place from a newer snapshot and keeps its
 * identity and its view.
 */
package com.dratevio.meetsdk.beans;

import com.video.client.YXCloudVideoView;

public class C100RTCRoomUserInfo {
    public String displayName;          //用户名称
    public String avatarUrl;            //用户头像的链接地址
    public int audioVolume;             //音量大小
    public String peerId;               //peerId
    public long join_time;              //入会时间
    public long video_open_time;        //视频打开时间
    public boolean audio;               //音频状态
    public boolean video;               //视频状态
    public boolean share;               //共享状态
    public int shareStatus;             //共享状态
    public boolean lastVideoStatus;     //分组预留字段
    public boolean recordStatus;        //录屏状态
    public boolean focusStatus;         //焦点状态
    public boolean voiceEnhance;        //声音增强状态
    public boolean raiseHand;           //举手状态
    public int roleCode;                //角色编码
    public boolean isSelf=false;        //是否是自己
    public YXCloudVideoView videoView;  //视频View

    @Override
    public String toString() {
        return "MeetUserInfo{" +
                ", displayName='" + displayName + '\'' +
                ", timeMs=" + join_time +
                ", videoMs=" + video_open_time +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof C100RTCRoomUserInfo)) {
            return false;
        }
        C100RTCRoomUserInfo info = (C100RTCRoomUserInfo)obj;
        if (info == null) {
            return false;
        }
        // Two objects whose peerId is null are equal, and hashCode returns 0 for that case, which
        // keeps the two methods consistent.
        return this.peerId == null ? info.peerId == null : this.peerId.equals(info.peerId);
    }

    @Override
    public int hashCode() {
        return peerId == null ? 0 : peerId.hashCode();
    }

    /**
     * A null argument leaves this object unchanged. Every field except peerId and videoView is
     * overwritten, so the object keeps its identity and its bound view, e.g. merging a snapshot
     * with audio=false mutes this entry but does not touch its view.
     */
    public void merge(C100RTCRoomUserInfo info){
        if (info != null) {
            displayName = info.displayName;
            avatarUrl = info.avatarUrl;
            join_time = info.join_time;
            voiceEnhance = info.voiceEnhance;
            audio = info.audio;
            video = info.video;
            share = info.share;
            shareStatus = info.shareStatus;
            lastVideoStatus = info.lastVideoStatus;
            roleCode = info.roleCode;
            raiseHand = info.raiseHand;
            recordStatus = info.recordStatus;
            focusStatus = info.focusStatus;
            audioVolume = info.audioVolume;
            isSelf = info.isSelf;
            video_open_time = info.video_open_time;
        }
    }
}
