package com.app.meet.enums;

/**
 * <p>
 * 通话类型
 */
public enum AudioType {
    /**
     * Route values for AudioTypeListCallback; AudioOutputCallback uses the SDK's
     * AudioDeviceManager.AudioType instead.
     */
    BLUETOOTH, // 蓝牙通话
    SPEAKER, // 扬声器
    EARPIECE, // 听筒
    HEADSET // 耳机
}
