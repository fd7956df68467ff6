/*
 * Success and error hooks that FlatMapFunction2 calls for each response it dispatches.
 */
package com.dratevio.meetsdk.rx;

import com.dratevio.meetsdk.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.Response;

public interface FlatMapFunctionCallback2<T, R> {


    Observable<Response<BaseResponse<R>>> onSuccess(T data);


    void onError(final int code, final String message);

}
