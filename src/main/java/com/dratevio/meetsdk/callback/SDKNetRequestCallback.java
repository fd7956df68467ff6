package com.dratevio.meetsdk.callback;

public abstract class SDKNetRequestCallback<T> {
    /**
     * Public field that this class never assigns; results arrive through the extra argument of
     * onResult.
     */
    public T t;

    /**
     * 任何状态成功或失败都会回调
     * @param code 错误码 0: 成功  others: 失败
     * @param data 错误信息 data.toString() code==0时，若输出“null”应为成功，其他输出均为失败
     * @param extra 请求结果
     */
    public abstract void onResult(int code, String data, T extra);
}
