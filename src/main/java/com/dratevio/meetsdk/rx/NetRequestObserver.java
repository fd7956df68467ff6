/*
 * Observer that turns a Retrofit response, or a stream error, into one SDKRequestCallback.onResult
 * call, and ignores a null callback. onSubscribe and onComplete are final no-ops, so the
 * Disposable is never kept for cancelling.
 */
package com.dratevio.meetsdk.rx;

import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.dratevio.meetsdk.net.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import retrofit2.Response;

public class NetRequestObserver<T, E> implements Observer<T> {

    public static final int NET_WORK_ERROR = 10000;
    public static final int IO_ERROR = 10001;
    public static final int TIME_OUT_ERROR = 10002;

    SDKRequestCallback<E> callback;

    public NetRequestObserver(SDKRequestCallback<E> callback) {
        this.callback = callback;
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T value) {
        // The cast is unchecked: each value must really be a Response of BaseResponse<E>, or a
        // ClassCastException follows.
        Response<BaseResponse<E>> response = (Response<BaseResponse<E>>) value;
        if (response.isSuccessful()) {
            if (response.body() != null) {
                if (callback != null) {
                    callback.onResult(response.body().getCode(), response.body().getMsg(),
                            response.body().getData());
                }
            } else {
                if (callback != null) {
                    // A 2xx reply with no parsed body and any non-2xx reply are both reported as
                    // NET_WORK_ERROR with an empty message, so the HTTP code is not passed on.
                    callback.onResult(NET_WORK_ERROR, "", null);
                }
            }
        } else {

            if (callback != null) {
                callback.onResult(NET_WORK_ERROR, "", null);
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        if (callback == null) {
            return;
        }
        // TimeoutException is tested first because it is not an IOException; OkHttp's socket
        // timeouts are java.net.SocketTimeoutException, an IOException, so they arrive as
        // IO_ERROR.
        if (e instanceof TimeoutException) {
            callback.onResult(TIME_OUT_ERROR, e.getLocalizedMessage(),null);
        } else if (e instanceof IOException) {
            callback.onResult(IO_ERROR,  e.getLocalizedMessage(),null);
        } else {
            callback.onResult(NET_WORK_ERROR,  e.getLocalizedMessage(),null);
        }
    }

    @Override
    public final void onComplete() {

    }
}
