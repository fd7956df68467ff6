/*
 * Adds the SDK's fixed headers to every outgoing OkHttp request: a forced network fetch, a JSON
 * Content-Type only when the caller set none, and the CommonManager's current access token as
 * Authorization.
 */
package com.dratevio.meetsdk.net.interceptor;

import android.text.TextUtils;

import com.dratevio.meetsdk.CommonManager;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;


public class HeaderInterceptor implements Interceptor {

    private final CommonManager commonManager;

    public HeaderInterceptor(CommonManager commonManager) {
        this.commonManager = commonManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.cacheControl(CacheControl.FORCE_NETWORK);
        if (TextUtils.isEmpty(chain.request().header("Content-Type"))) {
            builder.addHeader("Content-Type", "application/json;charset=utf-8");
        }
        builder.addHeader("Connection", "close");
        builder.addHeader("Accept-Language", "zh-CN");
        builder.addHeader("Authorization", commonManager.getAssessToken());
        // The test reads the incoming request, not the builder. A caller-set Authorization shorter
        // than 10 characters makes removeHeader drop every Authorization header, the added token
        // included. A longer one stays beside the token, since addHeader appends.
        if (!TextUtils.isEmpty(chain.request().header("Authorization")) && chain.request().header("Authorization").length() < 10) {
            builder.removeHeader("Authorization");
        }
        Request request = builder.build();
        return chain.proceed(request);
    }
}
