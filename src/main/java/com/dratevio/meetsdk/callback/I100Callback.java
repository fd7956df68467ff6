package com.dratevio.meetsdk.callback;

import android.os.Bundle;

/**
 * Base listener for errors and warnings; warning codes never arrive through onError.
 */
public interface I100Callback {
    /**
     * 错证码返回，不包含警告码
     * @param errorCode 错误码
     * @param msg 错误信息
     * @param errMap 错误内容
     */
    void onError(int errorCode, String msg, Bundle errMap);

    /**
     * 警告码返回
     * @param warningCode 警告码
     * @param msg 警告信息
     * @param warningMap 警告内容
     */
    void onWarning(int warningCode, String msg, Bundle warningMap);

}
