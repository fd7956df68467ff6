package com.dratevio.meetsdk.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.dratevio.meetsdk.CommonManager;

import java.util.UUID;

/**
 * Identity of this device as the meeting server sees it (join, reconnection, control commands).
 */
public class DeviceUtil {
    private static final String key_device_id = "device_id";

    /**
     * Generated once as a random UUID and kept in the SDK's preferences, so every later call,
     * also after a restart, returns the same id.
     */
    public static synchronized String getDeviceId() {
        String deviceId = SPUtil.getString(Utils.getApp(), CommonManager.TAG, key_device_id, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SPUtil.putString(Utils.getApp(), CommonManager.TAG, key_device_id, deviceId);
        }
        return deviceId;
    }
}
