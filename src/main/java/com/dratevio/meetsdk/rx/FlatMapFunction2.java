/*
 * Dispatches a Retrofit response wrapping BaseResponse to a FlatMapFunctionCallback2 inside a
 * flatMap and always returns Observable.empty(), so downstream stages see only completion.
 */
package com.dratevio.meetsdk.rx;

import com.dratevio.meetsdk.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.Response;

public class FlatMapFunction2<T, R> implements Function<Response<BaseResponse<T>>, Observable<Response<BaseResponse<R>>>> {

    public static final int NET_WORK_ERROR = 10000;
    public static final int IO_ERROR = 10001;
    public static final int TIME_OUT_ERROR = 10002;

    private FlatMapFunctionCallback2<T, R> callback;

    public FlatMapFunction2(FlatMapFunctionCallback2<T, R> callback) {
        this.callback = callback;
    }

    @Override
    public Observable<Response<BaseResponse<R>>> apply(Response<BaseResponse<T>> response) throws Exception {

        if (response.isSuccessful()) {
            if (response.body() != null) {
                // There is no token handling here: 401 goes to onError like any other non-200
                // business code.
                switch (response.body().getCode()){

                case 200:
                        callback.onSuccess(response.body().getData());
                        break;
                    default:
                        callback.onError(response.body().getCode(), response.body().getMsg());
                        break;
                }
            } else {
                // A 2xx reply with no parsed body becomes IO_ERROR; a non-2xx reply reports its
                // own HTTP status code and message.
                callback.onError(IO_ERROR, response.message());
            }
        } else {
            callback.onError(response.code(), response.message());
        }
        return Observable.empty();
    }
}
