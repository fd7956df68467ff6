/*
 * Declares an RxJava function from a response wrapping a BaseResponse of any payload to an
 * Observable of a login response, built with a CommonManager that it keeps. Its apply reads
 * neither the argument nor the manager and returns null.
 */
package com.dratevio.meetsdk.rx;

import com.dratevio.meetsdk.CommonManager;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.Response;

public class MeetCtrlFunction<T> implements Function<Response<BaseResponse<T>>,
        Observable<Response<BaseResponse<LoginBean>>>> {

    private CommonManager commonManager;

    public MeetCtrlFunction(CommonManager commonManager) {
        this.commonManager = commonManager;
    }

    @Override
    public Observable<Response<BaseResponse<LoginBean>>> apply(Response<BaseResponse<T>>
                                                                       users) throws Exception {
        return null;
    }




}
