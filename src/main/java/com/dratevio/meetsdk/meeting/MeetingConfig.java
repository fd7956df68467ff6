/*
 * Mutable video settings holder with defaults: resolution 110, 15 fps, bitrate 1000.
 */
package com.dratevio.meetsdk.meeting;

public class MeetingConfig {
    public int resolution =110;
    public int fps = 15;
    public int bitrate = 1000;


}
