/*
 * Turns a Retrofit response that wraps BaseResponse into callback calls inside an RxJava flatMap.
 * Business code 401 hands the stream to the callback's onTokenExpire observable. Code 200 goes to
 * onSuccess, and any other code goes to onError and then onErrorCodeData. Every path except 401
 * emits nothing downstream.
 */
package com.dratevio.meetsdk.rx;

import com.dratevio.meetsdk.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.Response;

public class FMFForMeeting<T, R> implements Function<Response<BaseResponse<T>>, Observable<Response<BaseResponse<R>>>> {

    public static final int NET_WORK_ERROR = 10000;
    public static final int IO_ERROR = 10001;
    public static final int TIME_OUT_ERROR = 10002;

    private FMFForMeetingCallback<T, R> callback;

    public FMFForMeeting(FMFForMeetingCallback<T, R> callback) {
        this.callback = callback;
    }

    @Override
    public Observable<Response<BaseResponse<R>>> apply(Response<BaseResponse<T>> response) throws Exception {

        if (response.isSuccessful()) {
            if (response.body() != null) {
                // Set before any hook runs, so each hook, onTokenExpire included, can read the
                // payload through callback.data.
                callback.data = response.body().getData();
                if (response.body().getCode() == 401) {
                    return callback.onTokenExpire();
                } else if (response.body().getCode() == 200) {
                    callback.onSuccess(response.body().getData());
                } else {
                    callback.onError(response.body().getCode(), response.body().getMsg());
                    callback.onErrorCodeData(response.body().getCode(), response.body().getMsg(), response.body().getData());
                }
            } else {
                // A 2xx reply with no parsed body is reported as IO_ERROR with the HTTP status
                // message.
                callback.onError(IO_ERROR, response.message());
            }
        } else {
            callback.onError(response.code(), response.message());
        }
        return Observable.empty();
    }
}
