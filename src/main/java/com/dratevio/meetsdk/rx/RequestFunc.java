/*
 * Runs one SDK request with at most one automatic token renewal and reports each outcome through
 * the SDKRequestCallback. The first flatMap looks at the reply: any business code other than 401
 * is reported at once and ends the chain, while 401 switches to a refresh-token call or a fresh
 * register call. The second flatMap stores the tokens that call returns and subscribes to the
 * original request again. The final observer reports the retried reply. The stages and the
 * observer follow an observeOn to the Android main thread, so onResult is called there.
 */
package com.dratevio.meetsdk.rx;

import android.text.TextUtils;

import com.dratevio.meetsdk.CommonManager;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.dratevio.meetsdk.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;

public class RequestFunc {
    /**
     * Used only as the code passed to onResult from onError, whatever exception ended the stream.
     */
    public static final int net_request_empty_body = 10000;


    private final CommonManager commonManager;
    /**
     * Process-wide instance: the manager passed on the first getInstance call is the one kept, and
     * later arguments are ignored.
     */
    private static RequestFunc instance;

    private RequestFunc(CommonManager manager) {
        this.commonManager = manager;
    }

    public static synchronized RequestFunc getInstance(CommonManager manager) {
        if (instance == null) {
            instance = new RequestFunc(manager);
        }
        return instance;
    }

    /**
     * synchronized covers only building and subscribing the chain, while the request and its
     * callbacks run later on other threads. callback must not be null, since every path calls it
     * without a check.
     */
    public synchronized <T> void request(final Observable<Response<BaseResponse<T>>> observable,
                                         final SDKRequestCallback<T> callback) {
        // Records which renewal the first stage chose, so the second stage knows where to save the
        // new tokens; each call gets its own reference, which keeps concurrent requests apart.
        AtomicReference<String> token_type = new AtomicReference<>("normal");
        // In RxJava the subscribeOn nearest the source decides where the request runs, so it runs
        // on an I/O thread; the later subscribeOn calls do not move it.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Response<BaseResponse<T>>,
                        Observable<Response<BaseResponse<LoginBean>>>>() {
                    @Override
                    public Observable<Response<BaseResponse<LoginBean>>> apply(Response<BaseResponse<T>> baseResponseResponse) throws Exception {
                        if (baseResponseResponse.isSuccessful()) {
                            if (baseResponseResponse.body() != null) {
                                // 200 and every other non-401 code are reported here with their
                                // data and return an empty stream, so the later stages receive
                                // nothing and only the 401 path continues.
                                if (baseResponseResponse.body().getCode() == 200) {
                                    callback.onResult(baseResponseResponse.body().getCode(),
                                            baseResponseResponse.body().getMsg(),
                                            baseResponseResponse.body().getData());
                                } else if (baseResponseResponse.body().getCode() == 401) {
                                    // A logged-in user with a refresh token renews through
                                    // refreshToken. Otherwise, logged in or not, stored login data
                                    // is cleared and the app registers again with appId and
                                    // appSecret.
                                    if (commonManager.getLoginStatus()) {
                                        if (!TextUtils.isEmpty(commonManager.getLoginFreshToken())) {
                                            token_type.set("refreshToken");
                                            return commonManager.refreshToken()
                                                    .subscribeOn(Schedulers.io());
                                        } else {
                                            token_type.set("register");
                                            commonManager.clearLoginInfo();
                                            return commonManager.register(commonManager.appId, commonManager.appSecret).subscribeOn(Schedulers.io());
                                        }
                                    } else {
                                        token_type.set("register");
                                        commonManager.clearLoginInfo();
                                        return commonManager.register(commonManager.appId, commonManager.appSecret).subscribeOn(Schedulers.io());
                                    }
                                } else {
                                    callback.onResult(baseResponseResponse.body().getCode(),
                                            baseResponseResponse.body().getMsg(),
                                            baseResponseResponse.body().getData());
                                }
                            } else {
                                // A missing body or a non-2xx status reports the HTTP code and
                                // message with null data.
                                callback.onResult(baseResponseResponse.code(),
                                        baseResponseResponse.message(), null);
                            }
                        } else {
                            callback.onResult(baseResponseResponse.code(),
                                    baseResponseResponse.message(), null);
                        }
                        return Observable.empty();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Response<BaseResponse<LoginBean>>, Observable<Response<BaseResponse<T>>>>() {
                    @Override
                    public Observable<Response<BaseResponse<T>>> apply(Response<BaseResponse<LoginBean>> baseResponseResponse) throws Exception {
                        if (baseResponseResponse.isSuccessful()) {
                            if (baseResponseResponse.body() != null) {
                                if (baseResponseResponse.body().getCode() == 200) {
                                    // The refresh result goes to saveUserInfo and the register
                                    // result to saveClientAssess, matching the path the first
                                    // stage chose.
                                    if (token_type.get().equals("refreshToken")) {
                                        // getData() must be non-null on a 200 renewal reply; a
                                        // null throws inside this stage, and the stream ends in
                                        // onError with code 10000.
                                        commonManager.saveUserInfo(baseResponseResponse.body().getData().refreshToken,
                                                baseResponseResponse.body().getData().accessToken);
                                    } else if (token_type.get().equals("register")) {
                                        commonManager.saveClientAssess(baseResponseResponse.body().getData().refreshToken,
                                                baseResponseResponse.body().getData().accessToken);
                                    } else {
                                        if (commonManager.getLoginStatus()) {
                                            if (!TextUtils.isEmpty(commonManager.getLoginFreshToken())) {
                                                commonManager.saveUserInfo(baseResponseResponse.body().getData().refreshToken,
                                                        baseResponseResponse.body().getData().accessToken);
                                            } else {
                                                commonManager.saveClientAssess(baseResponseResponse.body().getData().refreshToken,
                                                        baseResponseResponse.body().getData().accessToken);
                                            }
                                        } else {
                                            commonManager.saveClientAssess(baseResponseResponse.body().getData().refreshToken,
                                                    baseResponseResponse.body().getData().accessToken);
                                        }


                                    }

                                    // Subscribes to the original observable again, which relies on
                                    // it being cold, as Retrofit's RxJava adapter is, so the
                                    // request is sent anew. The reply goes to the final observer,
                                    // not back through the first stage, so a second 401 does not
                                    // renew again.
                                    return observable.subscribeOn(Schedulers.io());
                                } else if (baseResponseResponse.body().getCode() == 401) {
                                    commonManager.clearLoginInfo();
                                    callback.onResult(baseResponseResponse.body().getCode(),
                                            baseResponseResponse.body().getMsg(),
                                            null);
                                } else {
                                    callback.onResult(baseResponseResponse.body().getCode(),
                                            baseResponseResponse.body().getMsg(),
                                            null);
                                }
                            } else {
                                callback.onResult(baseResponseResponse.code(),
                                        baseResponseResponse.message(),
                                        null);
                            }
                        } else {
                            callback.onResult(baseResponseResponse.code(),
                                    baseResponseResponse.message(),
                                    null);
                        }
                        return Observable.empty();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<BaseResponse<T>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<BaseResponse<T>> baseResponseResponse) {
                        if (baseResponseResponse.isSuccessful()) {
                            if (baseResponseResponse.body() != null) {
                                if (baseResponseResponse.body().getCode() == 200) {
                                    callback.onResult(baseResponseResponse.body().getCode(),
                                            baseResponseResponse.body().getMsg(),
                                            baseResponseResponse.body().getData());
                                } else if (baseResponseResponse.body().getCode() == 401) {
                                    // A 401 on the retried request clears login data and reports
                                    // with null data instead of starting another renewal.
                                    commonManager.clearLoginInfo();
                                    callback.onResult(baseResponseResponse.body().getCode(),
                                            baseResponseResponse.body().getMsg(),
                                            null);
                                } else {
                                    // Other codes are reported with their data, as in the first
                                    // stage.
                                    callback.onResult(baseResponseResponse.body().getCode(),
                                            baseResponseResponse.body().getMsg(),
                                            baseResponseResponse.body().getData());
                                }
                            } else {
                                callback.onResult(baseResponseResponse.code(),
                                        baseResponseResponse.message(), null);
                            }
                        } else {
                            callback.onResult(baseResponseResponse.code(),
                                    baseResponseResponse.message(), null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any error thrown by the request, by the renewal or inside a flatMap
                        // stage is reported with code 10000 and the exception message.
                        callback.onResult(net_request_empty_body,  e.getMessage(),null);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }


}
