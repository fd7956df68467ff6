/*
 * Pairs a user identifier with that user's integer volume level.
 */
package com.dratevio.meetsdk.beans;

public class C100RTCVolumeInfo {

    public String userId;      //重要点，音量的用户标识
    public int volume;          //重要点，音量大小的取值
}
