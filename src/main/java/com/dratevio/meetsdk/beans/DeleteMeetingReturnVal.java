/*
 * Identifiers of a deleted meeting: id, room number, theme and SDK room id.
 */
package com.dratevio.meetsdk.beans;

public class DeleteMeetingReturnVal {

    public String m_meetingId;       //会议ID
    public String m_meetingNo;       //会议室号
    public String m_meetingTheme;    //会议主题
    public String m_rtcRoomId;       //SDK房间ID
}
