/*
 * Same response dispatch as FMFForMeeting, written as a switch, for a FlatMapFunctionCallback. A
 * 401 returns onTokenExpire's observable and 200 calls onSuccess. A 2xx reply without a body
 * reports IO_ERROR, and a non-2xx reply reports its HTTP code. Only the 401 path emits anything
 * downstream.
 */
package com.dratevio.meetsdk.rx;

import com.dratevio.meetsdk.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.Response;

public class FlatMapFunction<T, R> implements Function<Response<BaseResponse<T>>, Observable<Response<BaseResponse<R>>>> {

    public static final int NET_WORK_ERROR = 10000;
    public static final int IO_ERROR = 10001;
    public static final int TIME_OUT_ERROR = 10002;

    private FlatMapFunctionCallback<T, R> callback;

    public FlatMapFunction(FlatMapFunctionCallback<T, R> callback) {
        this.callback = callback;
    }

    @Override
    public Observable<Response<BaseResponse<R>>> apply(Response<BaseResponse<T>> response) throws Exception {

        if (response.isSuccessful()) {
            if (response.body() != null) {
                callback.data = response.body().getData();
                switch (response.body().getCode()){
                    case 401:
                        return callback.onTokenExpire();
                    case 200:
                        callback.onSuccess(response.body().getData());
                        break;
                    // Any other business code triggers three hooks in order: onError, the
                    // three-argument onErrorCodeData, then the data-only overload; no break is
                    // needed because default is the last case.
                    default:
                        callback.onError(response.body().getCode(), response.body().getMsg());
                        callback.onErrorCodeData(response.body().getCode(), response.body().getMsg(), response.body().getData());
                        callback.onErrorCodeData(response.body().getData());
                }

            } else {
                callback.onError(IO_ERROR, response.message());
            }
        } else {
            callback.onError(response.code(), response.message());
        }
        return Observable.empty();
    }
}
