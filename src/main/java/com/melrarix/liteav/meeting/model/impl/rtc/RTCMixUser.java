package com.melrarix.liteav.meeting.model.impl.rtc;

/**
 * A user to mix into the live stream; the same as the meeting SDK's mix user.
 */
public class RTCMixUser extends com.dratevio.meetsdk.meeting.RTCMixUser {
}
