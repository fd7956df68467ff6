/*
 * Sends HTTP requests through one shared OkHttp client and returns the raw Response, its body text
 * or a parsed JSONObject. The wrappers form a chain: doGet and doPost call doHttp, doHttp calls
 * doSimpleHttp, and doSimpleHttp calls doSimpleHttpResp. doSimpleHttpResp resolves relative paths
 * with getServerHost, adds query parameters and headers, and chooses a JSON or form body. Any
 * status other than 200 or 201 becomes a NetErr, and a 401 can start LoginUser.relogin. The client
 * is built once in the static initializer, with 5-second connect and read timeouts.
 */
package com.app;

import android.os.Build;
import android.text.TextUtils;

import com.app.db.LoginUser;
import com.zenlenix.SSLSocketFactory;
import com.dratevio.meetsdk.util.MyLog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils
{
    public static final int code_ok = 200;

    /**
     * Both base URLs are fixed when the class loads, chosen by Constant.isDevEnv.
     */
    public static String conf_url = com.dratevio.meetsdk.net.UrlManager.server(Constant.isDevEnv ? "https://api.test.sample.example/" : "https://api.sample.example/");
    public static String conf_url2 = com.dratevio.meetsdk.net.UrlManager.server(Constant.isDevEnv ? "https://www.test.sample.example/h5/" : "https://web.sample.example/h5/");

    /**
     * Starts as conf_url, so the auth and conference services share one host prefix unless it is
     * reassigned.
     */
    public static String user_url = conf_url;
    /**
     * Paths containing "conference" go to the conference service, all others to the auth service,
     * e.g. "/conference/list" becomes conf_url + "dratevio-conference/conference/list".
     */
    static String getServerHost(String url) {
        if(url.contains("conference")){
            return conf_url + "dratevio-conference";
        }
        return user_url + "middle-auth";
    }

    /**
     * Null gives false; any string starting with "http" counts, so "https" links count too.
     */
    public static boolean isHttp(String link) {
        if (link == null) {
            return false;
        }
        return link.startsWith("http");
    }
    /**
     * The empty param means no query string is appended, and the body must be a JSON object or
     * JSONException is thrown.
     */
    public static JSONObject doGet(String url) throws IOException, JSONException {
        return doHttp(url, "", "get");
    }

    public static JSONObject doPost(String url, String param) throws IOException, JSONException {
        return doHttp(url, param, "post");
    }

    public static String doSimpleHttp(String url, String param, String method) throws IOException, JSONException {
        return doSimpleHttp(url, param, null, method);
    }

    /**
     * Reading the body as a string consumes it, so the Response cannot be read again after this.
     */
    public static String doSimpleHttp(String url, String param, Map<String, String> httpParam, String method) throws IOException, JSONException {
        Response resp = doSimpleHttpResp(url, param, httpParam, method);
        String json = resp.body().string();
        MyLog.LOGD("[" + method + ":" + resp.code() + "] " + param + " " + url + " >>> " + json);
        return json;
    }

    /**
     * Returns the Response only for status 200 or 201, so the caller must consume or close its
     * body. Returns null when url is null or empty. Other statuses throw NetErr.
     */
    public static Response doSimpleHttpResp(String url, String param, Map<String, String> httpParam, String method) throws IOException, JSONException {
        try {
            if (TextUtils.isEmpty(url)) {
                MyLog.LOGE("bad url!");
                return null;
            }
            long start = System.currentTimeMillis();

            // relative paths are resolved against the matching server host
            if (!url.startsWith("http") && !url.startsWith("ws")) {
                // For example, "user/info" has no leading slash, so a "/" is inserted, giving
                // user_url + "middle-auth/user/info". The charAt(0) call is reached only after the
                // empty check above.
                if (url.charAt(0) == '/') {
                    url = getServerHost(url) + url;
                } else {
                    url = getServerHost(url) + "/" + url;
                }
            }
            // For GET, param is appended as is, without encoding: "a=1" turns ".../list" into
            // ".../list?a=1" and ".../list?x=2" into ".../list?x=2&a=1".
            if ("get".equalsIgnoreCase(method) && !TextUtils.isEmpty(param)) {
                if (url.lastIndexOf('?') < 0) {
                    url += "?" + param;
                } else {
                    url += "&" + param;
                }
            }
            Request.Builder builder = new Request.Builder();
            // header() replaces earlier values with the same name. Caller headers are set first,
            // so Connection and Accept-Language override them, and so does Authorization when a
            // token exists.
            if (httpParam != null) {
                Set<String> keys = httpParam.keySet();
                String key;
                Iterator<String> i = keys.iterator();
                while (i.hasNext()) {
                    key = i.next();
                    builder.header(key, httpParam.get(key));
                }
            }
            builder.header("Connection", "close");
            // URLs containing "cloud-mgr/" get no Authorization header. For all others, a
            // non-empty access token from LoginUser is sent as a bearer token.
            if (url.indexOf("cloud-mgr/") < 0) {
                String token = LoginUser.get().accessToken;
                if (!TextUtils.isEmpty(token)) {
                    builder.header("Authorization", "Bearer " + token);
                }
            }
            String lang = "zh-CN";
            builder.header("Accept-Language", lang);
            // The body is sent as JSON when param parses as a JSON object or array, such as
            // {"a":1}. Otherwise it is sent form-urlencoded, such as a=1.
            boolean isJson = false;
            if (param != null) {
                try {
                    JSONObject jsonObj = new JSONObject(param);
                    isJson = true;
                } catch (Exception e) {
                    try {
                        JSONArray jsonObj = new JSONArray(param);
                        isJson = true;
                    } catch (Exception e2) {
                    }
                }
            }

            MediaType mt =
                    MediaType.Companion.parse(isJson ? "application/json;charset=utf-8" :
                            "application/x-www-form-urlencoded");
            // A null param gives an empty body. The body is built for every method but attached
            // only for post, patch, delete and put.
            RequestBody requestBody = RequestBody.Companion.create(param == null ? "" : param, mt);
            builder.url(url);
            // Method names match case-insensitively. An unrecognized method leaves OkHttp's
            // default, GET.
            if ("get".equalsIgnoreCase(method)) {
                builder.get();
            } else if ("post".equalsIgnoreCase(method)) {
                builder.post(requestBody);
            } else if ("patch".equalsIgnoreCase(method)) {
                builder.patch(requestBody);
            } else if ("delete".equalsIgnoreCase(method)) {
                builder.delete(requestBody);
            } else if ("put".equalsIgnoreCase(method)) {
                builder.put(requestBody);
            }
            Request request = builder.build();
            // execute() blocks the calling thread, so on Android this cannot run on the main
            // thread.
            Response response = client.newCall(request).execute();
            int code = response.code();
            long end = System.currentTimeMillis();
            if (code == code_ok || code == 201) {
                return response;
            }

            // A 401 HTTP status triggers relogin only for URLs accepted by is401URL.
            if (401 == code) {
                if (is401URL(url)) {
                    LoginUser.relogin(true);
                }
            }

            String errMsg = null;
            try {
                String json = response.body().string();
                MyLog.LOGE("[" + method + ":" + code + "] " + param + " " + url + " >>> " + json);
                JSONObject resultJSON = new JSONObject(json);
                // If the body has no "code" field, the thrown NetErr keeps the HTTP status; if the body is
                // not JSON, it keeps the HTTP status and an empty message.
                code = resultJSON.optInt("code", code);
                // A body "code" of 401 triggers relogin for any URL, whatever the HTTP status was.
                if (401 == resultJSON.optInt("code")) {
                    LoginUser.relogin(true);
                }
                errMsg = resultJSON.optString("msg");
            } catch (Throwable e) {
                MyLog.LOGE(url, e);
            }
            // For example, status 500 with body {"code":1002,"msg":"x"} throws NetErr(1002, "x").
            throw new NetErr(code, errMsg);
        } catch (IOException e) {
            // NetErr is an IOException, so it also passes through here: it is logged and rethrown.
            MyLog.LOGE(url, e);

            // A timeout cancels every queued and running call on the shared client and evicts
            // pooled connections. This also affects requests made by other callers.
            if (e instanceof SocketTimeoutException) {
                client.dispatcher().cancelAll();
                client.connectionPool().evictAll();
            }

            throw e;
        }
    }

    /**
     * True for any non-null URL outside the cloud-mgr product and login paths and outside
     * middle-im. These are the URLs whose HTTP 401 forces a relogin.
     */
    public static boolean is401URL(String url) {
        return url != null && !url.contains("cloud-mgr/clientProduct/") &&
                !url.contains("cloud-mgr/login")  && !url.contains("middle-im");
    }

    public static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder =
                new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .readTimeout(5, TimeUnit.SECONDS);

        // Below API 29 only the socket factory is passed. From API 29 on, it is paired with the
        // platform trust manager.
        if (Build.VERSION.SDK_INT < 29) {
            builder.sslSocketFactory(SSLSocketFactory.getSSLSocketFactory());
        } else {
            builder.sslSocketFactory(SSLSocketFactory.getSSLSocketFactory(), platformTrustManager());
        }
        client = builder.build();
    }

    /**
     * Returns the first X509TrustManager from the default factory, initialised with a null
     * KeyStore so it uses the system trust store. Failing here throws IllegalStateException, and
     * inside the static initializer that stops the class from loading.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * A body that is a JSON array instead of an object throws JSONException.
     */
    public static JSONObject doHttp(String url, String param, String method) throws IOException, JSONException {
        String json = doSimpleHttp(url, param, method);
        JSONObject resultJSON = new JSONObject(json);
        return resultJSON;
    }

    /**
     * Carries the body's "code", or the HTTP status when there is none. Callers catching
     * IOException also receive it. toString returns only msg, which is never null.
     */
    public static class NetErr extends IOException {
        public final int code;
        public final String msg;

        public NetErr(int code, String msg) {
            this.code = code;
            this.msg = (msg == null ? "" : msg);
        }

        @Override
        public String toString() {
            return this.msg;
        }
    }
}
