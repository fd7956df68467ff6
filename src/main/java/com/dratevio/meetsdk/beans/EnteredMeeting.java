/*
 * Result of entering a meeting, read from JSON: user and room ids, title, begin time, owner, the
 * caller's role name, two tokens, duration, type, conference details and attendees. The token JSON
 * keys contain hyphens, which Java names cannot hold, so @SerializedName binds them to
 * XConferenceToken and XChannelToken.
 */
package com.dratevio.meetsdk.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnteredMeeting {
    public String userid;               //用户id
    public String roomid;               //会议室id
    public String title;                 //会议室标题
    public String beginTime;            //会议室开始时间
    public String ownerName;            //创建会议室 用户名
    public String roleName;             //角色名称
    @SerializedName("X-Conference-Token")
    public String XConferenceToken;     //会议室token
    @SerializedName("X-Channel-Token")
    public String XChannelToken;        //IM token
    public int duration;
    public int type;
    public MeetingInfo conference;
    public List<Attend> attendList;

    /**
     * title, beginTime, ownerName and type are left out. attendList entries print with Attend's
     * default toString, because Attend does not override it.
     */
    @Override
    public String toString() {
        return "EnteredMeeting{" +
                "duration=" + duration +
                ", conference=" + conference +
                ", attendList=" + attendList +
                ", XConferenceToken='" + XConferenceToken + '\'' +
                ", XChannelToken='" + XChannelToken + '\'' +
                ", roleName='" + roleName + '\'' +
                ", userId='" + userid + '\'' +
                ", roomId='" + roomid + '\'' +
                '}';
    }
}
