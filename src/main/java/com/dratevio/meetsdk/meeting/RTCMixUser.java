/*
 * Plain holder pairing a room id with a user id.
 */
package com.dratevio.meetsdk.meeting;

public class RTCMixUser {
    public String roomId;
    public String userId;

}
