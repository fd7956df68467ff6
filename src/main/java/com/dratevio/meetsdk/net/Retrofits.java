/*
 * Builds Retrofit on the shared OkHttpClient with Gson parsing and RxJava2 call adapters, so
 * service interfaces can return Observables.
 */
package com.dratevio.meetsdk.net;

import com.dratevio.meetsdk.CommonManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofits {
    private static Retrofit mRetrofit;

    public synchronized static Retrofit get(String baseUrl, CommonManager manager) {
        if (null == mRetrofit) {
            // The base URL is read from UrlManager.httpServerUrlMiddleAuth at build time; an
            // absolute @Url replaces it.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(UrlManager.httpServerUrlMiddleAuth)
                    .client(HttpClient.get(manager))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    public synchronized static <T> T get(String baseUrl, CommonManager manager, Class<T> tClass) {
        // Clearing the cache forces a rebuild, so each service created here picks up the current
        // UrlManager value while still sharing one OkHttpClient.
        mRetrofit = null;
        return get(baseUrl, manager).create(tClass);

    }
}
