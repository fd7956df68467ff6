package com.dratevio.meetsdk.net;

/**
 * Envelope of every server answer: {"code", "msg", "data"}. Code 200 means success and 401 an
 * expired or unknown token (RequestFunc renews and retries on it); data holds the payload.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
