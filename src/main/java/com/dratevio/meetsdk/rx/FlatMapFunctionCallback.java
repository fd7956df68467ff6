/*
 * Hooks for FlatMapFunction: token expiry, success and error must be implemented, both
 * onErrorCodeData overloads are optional no-ops, and data is filled before any hook runs.
 */
package com.dratevio.meetsdk.rx;

import com.dratevio.meetsdk.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.Response;

public abstract class FlatMapFunctionCallback<T, R> {
    public abstract Observable<Response<BaseResponse<R>>> onTokenExpire();

    public abstract void onSuccess(T data);


    public abstract void onError(final int code, final String message);

    public void onErrorCodeData(int code, String message, T data) {

    }

    public void onErrorCodeData(T data) {

    }

    public T data;

}
