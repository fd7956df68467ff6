/*
 * Video settings (resolution code, frame rate and bitrate) with their starting defaults.
 */
package com.melrarix.liteav.meeting.model.impl.base;

public class MeetingConfig {
    public int resolution = 110;
    public int fps = 15;
    public int bitrate = 1000;
}
