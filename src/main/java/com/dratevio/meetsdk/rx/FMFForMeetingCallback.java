/*
 * Hooks that FMFForMeeting calls for a response: only onTokenExpire must be written, the rest
 * default to doing nothing, and data holds the payload of the latest response that had a body.
 */
package com.dratevio.meetsdk.rx;

import com.dratevio.meetsdk.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.Response;

public abstract class FMFForMeetingCallback<T, R> {
    public abstract Observable<Response<BaseResponse<R>>> onTokenExpire();

    public void onSuccess(T data) {}


    public void onError(final int code, final String message) {}

    public void onErrorCodeData(int code, String message, T data) {

    }

    public T data;

}
