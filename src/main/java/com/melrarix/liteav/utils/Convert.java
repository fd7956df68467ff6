/*
 * Copies the same set of meeting fields between the SDK's MeetingInfo and the app's
 * AppMeetingInfo, one assignment per field, in both directions. The two methods mirror each other,
 * so a field added to one must be added to both to survive a round trip. Only the SDK-to-app
 * direction runs extra steps on the result after copying.
 */
package com.melrarix.liteav.utils;

import com.app.db.AppMeetingInfo;
import com.dratevio.meetsdk.beans.MeetingInfo;

public class Convert {
    /**
     * sdk的对象转app的对象
     *
     * @return
     */
    public static AppMeetingInfo convertSDK2App(MeetingInfo sdkMeeting) {
        // A null sdkMeeting throws NullPointerException at the first field read, since no null
        // check is made.
        AppMeetingInfo meetingInfo = new AppMeetingInfo();
        meetingInfo.conferenceNo = sdkMeeting.conferenceNo;
        meetingInfo.agendaId = sdkMeeting.agendaId;
        meetingInfo.allowEarlyEntry = sdkMeeting.allowEarlyEntry;
        meetingInfo.muteJoinMeeting = sdkMeeting.muteJoinMeeting;
        meetingInfo.playTips = sdkMeeting.playTips;
        meetingInfo.allowSelfUnmute = sdkMeeting.allowSelfUnmute;
        meetingInfo.links = sdkMeeting.links;
        meetingInfo.agendaPermission = sdkMeeting.agendaPermission;
        meetingInfo.passwordEnable = sdkMeeting.passwordEnable;
        meetingInfo.id = sdkMeeting.id;
        meetingInfo.beginTime = sdkMeeting.beginTime;
        meetingInfo.endTime = sdkMeeting.endTime;
        meetingInfo.title = sdkMeeting.title;
        meetingInfo.status = sdkMeeting.status;
        meetingInfo.enterTime = sdkMeeting.enterTime;
        meetingInfo.ownerName = sdkMeeting.ownerName;
        meetingInfo.ownerId = sdkMeeting.ownerId;
        meetingInfo.password = sdkMeeting.password;
        meetingInfo.ownerPasswordEnable = sdkMeeting.ownerPasswordEnable;
        meetingInfo.ownerPassword = sdkMeeting.ownerPassword;
        meetingInfo.roomId = sdkMeeting.roomId;
        meetingInfo.rtcRoomNo = sdkMeeting.rtcRoomNo;
        // getTSTime and parseTime run only after every field is assigned, so whatever they derive
        // works from the complete copied values rather than from defaults.
        meetingInfo.getTSTime();
        meetingInfo.parseTime();
        return meetingInfo;
    }

    public static MeetingInfo convertApp2SDK(AppMeetingInfo meetingInfo) {
        // No post-processing happens in this direction: the SDK object gets exactly the copied
        // field values, and nothing is recomputed.
        MeetingInfo sdkMeeting = new MeetingInfo();
        sdkMeeting.conferenceNo = meetingInfo.conferenceNo;
        sdkMeeting.agendaId = meetingInfo.agendaId;
        sdkMeeting.allowEarlyEntry = meetingInfo.allowEarlyEntry;
        sdkMeeting.muteJoinMeeting = meetingInfo.muteJoinMeeting;
        sdkMeeting.playTips = meetingInfo.playTips;
        sdkMeeting.allowSelfUnmute = meetingInfo.allowSelfUnmute;
        sdkMeeting.links = meetingInfo.links;
        sdkMeeting.agendaPermission = meetingInfo.agendaPermission;
        sdkMeeting.passwordEnable = meetingInfo.passwordEnable;
        sdkMeeting.id = meetingInfo.id;
        sdkMeeting.beginTime = meetingInfo.beginTime;
        sdkMeeting.endTime = meetingInfo.endTime;
        sdkMeeting.title = meetingInfo.title;
        sdkMeeting.status = meetingInfo.status;
        sdkMeeting.enterTime = meetingInfo.enterTime;
        sdkMeeting.ownerName = meetingInfo.ownerName;
        sdkMeeting.ownerId = meetingInfo.ownerId;
        sdkMeeting.password = meetingInfo.password;
        sdkMeeting.ownerPasswordEnable = meetingInfo.ownerPasswordEnable;
        sdkMeeting.ownerPassword = meetingInfo.ownerPassword;
        sdkMeeting.roomId = meetingInfo.roomId;
        sdkMeeting.rtcRoomNo = meetingInfo.rtcRoomNo;
        return sdkMeeting;
    }
}
