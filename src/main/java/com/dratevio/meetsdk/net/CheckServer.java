/*
 * Retrofit interface whose one GET, on a path resolved against the base URL, returns the full
 * Response.
 */
package com.dratevio.meetsdk.net;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;

public interface CheckServer {
    @GET(".com")
    Observable<Response<String>> checkNetwork();



}
