/*
 * Device state changes, each with a fixed integer code: add 0, remove 1, active 2.
 */
package com.dratevio.meetsdk.beans;

public enum C100RTCDeviceState {
    C100RTCDeviceStateAdd(0),
    C100RTCDeviceStateRemove(1),
    C100RTCDeviceStateActive(2);

    C100RTCDeviceState(int state){
        this.state = state;
    }

    public int state;
}
