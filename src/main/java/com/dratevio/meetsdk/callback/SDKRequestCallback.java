package com.dratevio.meetsdk.callback;

public abstract class SDKRequestCallback<T> {
    /**
     * Public field that this class never assigns; results arrive through the callback argument of
     * onResult.
     */
    public T data;

    /**
     * 任何状态成功或失败都会回调
     * @param code 错误码 0: 成功  others: 失败
     * @param data 错误信息 code==0时，data为空  code!=0时，data提示失败原因
     * @param callback 请求结果
     */
    public abstract void onResult(int code, String data, T callback);
}
