/*
 * Logs each OkHttp request and, for 2xx responses, the response body through MyLog, without
 * changing either one. The request side prints the URL, the method, the headers with Authorization
 * masked, and the body decoded in its declared charset. The response side buffers the whole body
 * and decodes a copy, so the caller can still read the body afterwards.
 */
package com.dratevio.meetsdk.net.interceptor;

import com.dratevio.meetsdk.util.MyLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggerInterceptor implements Interceptor {

    public static final String TAG = "NetWorkLogger";

    public LoggerInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        printRequestMessage(request);
        Response response = chain.proceed(request);
        printResponseMessage(response);
        return response;
    }


    private void printRequestMessage(Request request) {
        if (request == null) return;
        MyLog.LOGI(TAG + "Request Timestamp " + System.currentTimeMillis());
        MyLog.LOGI(TAG + " Url   : " + request.url().url().toString(), null);
        MyLog.LOGI(TAG + " Method: " + request.method(), null);
        // Keep the access token out of the log
        Headers headers = request.headers();
        if (headers.get("Authorization") != null) {
            // set replaces the value only in a copy of the headers used for logging; the request
            // that is sent keeps its real Authorization.
            headers = headers.newBuilder().set("Authorization", "***").build();
        }
        MyLog.LOGI(TAG + " Heads : " + headers, null);
        RequestBody requestBody = request.body();

        if (requestBody == null) return;
        try {
            Buffer requestBuffer = new Buffer();
            // The body is written into a throwaway buffer just for logging; proceed writes it
            // again when the request is sent.
            requestBody.writeTo(requestBuffer);
            Charset charset = null;
            if (requestBody.contentType() != null) {
                charset = requestBody.contentType().charset();
            }
            if (charset == null) charset = Charset.forName("utf-8");
            MyLog.LOGI(TAG + " Params: " + requestBuffer.readString(charset));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    private void printResponseMessage(Response response) {
        try {
            if (null == response || !response.isSuccessful()) return;
            ResponseBody responseBody = response.body();
            long contentLength = responseBody.contentLength();
            BufferedSource source = responseBody.source();
            try {
                // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer
                // before anything is logged.
                source.request(Long.MAX_VALUE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Buffer buffer = source.buffer();
            // Responses are always decoded as UTF-8, whatever their content type says.
            Charset charset = StandardCharsets.UTF_8;
            responseBody.contentType();

            // contentLength is -1 when the length is unknown, which still passes this check; only
            // a declared length of 0 skips logging.
            if (contentLength != 0 && charset != null) {
                // Reading from a clone leaves the original buffer intact, so the body handed back
                // to the caller is still complete.
                String bodyString = buffer.clone().readString(charset);
                MyLog.LOGI(TAG + "Response Timestamp " + System.currentTimeMillis());
                MyLog.LOGI(TAG + " Response: " + bodyString, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
