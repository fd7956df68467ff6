/*
 * Runs a network self-test and reports each result by key through I100NetworkCallback:
 * "permission", "network", "connect_server", "DNS" and "connect_time". When INTERNET is granted,
 * the permission result is reported at once. Four independent Rx chains then run on io threads and
 * report on the main thread, so their results may arrive in any order. Otherwise every key gets
 * its failure value synchronously. Context and apiServer come from CommonManager.
 */
package com.dratevio.meetsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dratevio.meetsdk.CommonManager;
import com.dratevio.meetsdk.callback.I100NetworkCallback;
import com.dratevio.meetsdk.net.BaseResponse;
import com.dratevio.meetsdk.net.UrlManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;

import retrofit2.Response;

public class NetworkChecker extends CommonManager {

    /**
     * Built once; later getInstance calls keep the first context.
     */
    private static NetworkChecker checker;

    protected NetworkChecker(Context context) {
        super(context);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static NetworkChecker getInstance(Context context) {
        if (null == checker) {
            checker = new NetworkChecker(context);
        }

        return checker;
    }

    public void startNetworkTest(I100NetworkCallback callback) {
        if (context.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {
            callback.onTestResult("permission", true);
            // Deferred so the ping runs on an io thread when subscribed, not on the calling thread.
            Observable.defer(this::networkCheck).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            callback.onTestResult("network", aBoolean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onTestResult("network", false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

            // Built from the configured server base URL; the response body is not inspected.
            String url = UrlManager.httpServerUrlDrateVioConference + "/dratevio-sequence/api/snowflake/get/dratevio";

            // With a Retrofit Response wrapper, any HTTP reply, including error statuses, reaches
            // onNext and reports true. Only transport failures reach onError and report false.
            apiServer.getAgendaId(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<BaseResponse<String>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<BaseResponse<String>> baseResponseResponse) {
                            callback.onTestResult("connect_server", true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onTestResult("connect_server", false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

            // Emits the lookup time in ms. A failed lookup throws inside flatMap, reaches onError
            // and is reported as -1.
            dnsCheck().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (aLong == -1) {
                                callback.onTestResult("DNS", -1);
                            } else {
                                callback.onTestResult("DNS", aLong);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onTestResult("DNS", -1);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

            // Emits a rounded ping time in ms, or -1 when the ping could not run or its output did
            // not parse.
            Observable.defer(this::connectTime).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (aLong == -1) {
                                callback.onTestResult("connect_time", -1);
                            } else {
                                callback.onTestResult("connect_time", aLong);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onTestResult("connect_time", -1);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            callback.onTestResult("permission", false);

            callback.onTestResult("network", false);
            callback.onTestResult("connect_server", false);
            callback.onTestResult("DNS", -1);
            callback.onTestResult("connect_time", -1);
        }

    }

    /**
     * Pings a host derived by UrlManager.serverHost once and treats "time=" in the output as proof
     * of a reply. It blocks until the ping process closes its output, and the process is destroyed
     * in finally.
     */
    private Observable<Boolean> networkCheck() {
        System.currentTimeMillis();
        boolean isConnected;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + UrlManager.serverHost("www.baidu.com"));
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            int length;
            // Reads until end of stream, where read returns -1, so the whole ping output is
            // collected.
            while ((length = in.read(buffer)) > 0) {
                output.append(buffer, 0, length);
            }
            in.close();
            String str = output.toString();
            Log.d("str", str);
            isConnected = str.contains("time=");
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
            isConnected = false;
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return Observable.just(isConnected);
    }

    /**
     * Times InetAddress.getAllByName for the signal host. The inner lambda runs on an io thread
     * when subscribed. An UnknownHostException ends the stream with onError instead of emitting a
     * value.
     */
    private Observable<Long> dnsCheck() {
        return Observable.just(0).subscribeOn(Schedulers.io())
                .flatMap((Function<Integer, ObservableSource<Long>>) integer -> {
                    // Elapsed time includes any cached answer, so a repeat lookup can measure
                    // close to 0 ms.
                    final long startTime = System.currentTimeMillis();
                    InetAddress.getAllByName(UrlManager.serverHost("signal.100rtc.com"));
                    final long endTime = System.currentTimeMillis();
                    return Observable.just(endTime - startTime);
                });

    }


    /**
     * Rounded round-trip time of one ping in ms, computed on the calling thread; startNetworkTest
     * defers the call to an io thread.
     * Output without "time=" fails to parse as a number, giving -1.
     */
    private Observable<Long> connectTime() {
        System.currentTimeMillis();
        long speed;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + UrlManager.serverHost("signal.100rtc.com"));
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            int length;
            while ((length = in.read(buffer)) > 0) {
                output.append(buffer, 0, length);
            }
            in.close();
            String str = output.toString();
            Log.d("str", str);
            // Example: "...time=23.6 ms" gives "23.6 " between "time=" and "ms", trimmed to 23.6
            // and rounded to 24.
            if (str.contains("time=")) {
                str = str.substring(str.indexOf("time=") + 5, str.indexOf("ms"));
            }
            Log.d("str", str);
            Float v = Float.parseFloat(str.trim());
            // Math.round on a float yields an int, widened to long.
            speed = Math.round(v);
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
            speed = -1;
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return Observable.just(speed);
    }


}
