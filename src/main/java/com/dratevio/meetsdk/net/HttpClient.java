/*
 * Supplies one OkHttpClient shared by all callers, created on first use with header and logging
 * interceptors, a custom SSL socket factory and trust manager, and 15-second timeouts.
 */
package com.dratevio.meetsdk.net;

import android.util.Log;

import com.dratevio.meetsdk.CommonManager;
import com.dratevio.meetsdk.net.https.SSLSocketFactory;
import com.dratevio.meetsdk.net.interceptor.HeaderInterceptor;
import com.dratevio.meetsdk.net.interceptor.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {
    private static OkHttpClient sOkHttpClient;
    /**
     * Sends each line to Log.i under tag "Http:" at BASIC level, which covers request and response
     * lines only.
     */
    private static final HttpLoggingInterceptor HTTP_LOGGING_INTERCEPTOR =
            new HttpLoggingInterceptor(s -> Log.i("Http:", s))
                    .setLevel(HttpLoggingInterceptor.Level.BASIC);;
    public synchronized static OkHttpClient get(CommonManager manager) {
        // Only the first caller's manager reaches HeaderInterceptor; later arguments are ignored
        // once the client exists.
        if (null == sOkHttpClient) {
            sOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor(manager))
                    .addInterceptor(new LoggerInterceptor())
                    .sslSocketFactory(SSLSocketFactory.getSSLSocketFactory(), SSLSocketFactory.getX509TrustManager())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return sOkHttpClient;
    }
}
