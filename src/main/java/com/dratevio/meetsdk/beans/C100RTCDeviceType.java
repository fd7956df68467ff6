/*
 * Device kinds with integer codes: unknown -1, microphone 0, speaker 1, camera 2.
 */
package com.dratevio.meetsdk.beans;

public enum C100RTCDeviceType {
    C100RTCDeviceTypeUnknow(-1),
    C100RTCDeviceTypeMic(0),
    C100RTCDeviceTypeSpeaker(1),
    C100RTCDeviceTypeCamera(2);

    C100RTCDeviceType(int type) {
        this.type = type;
    }

    public int type;
}
