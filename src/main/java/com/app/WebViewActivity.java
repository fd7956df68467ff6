/*
 * Hosts one PVBaseWebView inside a BaseViewContainer and loads the url from the launch intent,
 * either as a normal load or as a bodiless POST. On the POST path, MyClient refetches GET resource
 * loads through OkHttp and adds a bearer token only for the start page's host. On each resume, if
 * the read_private preference is set, the activity reads the clipboard a second later and parses
 * invite text marked with a fixed prefix. This is skipped while a MeetingMainActivity is alive.
 * s_ref exposes the live instance statically and is cleared on destroy.
 */
package com.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.db.LoginUser;
import com.app.pv.BaseViewContainer;
import com.app.pv.PVBaseWebView;
import com.zenlenix.AbsBaseActivity;
import com.zenlenix.Utils;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.utils.StatusBarUtil;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;
import com.dratevio.meetsdk.util.SPUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewActivity extends AbsBaseActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so a destroyed activity is not reachable through it.
        s_ref = null;
    }
    /**
     * Points at the most recently created instance until an instance is destroyed, so readers must
     * handle null.
     */
    public static WebViewActivity s_ref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature requests must come before setContentView, which is called below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        s_ref = this;
        String url = getIntent().getStringExtra("url");
        // Any value other than exactly "post", including a missing extra, selects the plain load
        // path.
        boolean is_post = "post".equals(getIntent().getStringExtra("method"));
        vc = new BaseViewContainer(this);
        vc.setBackgroundColor(0xfffafafa);
        setContentView(vc);
        StatusBarUtil.setStatusBarWrite(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorWhite), 0);
        String title = getIntent().getStringExtra("title");
        PVBaseWebView pv = new PVBaseWebView(this, null);

        getPVC().push(pv);
        if (is_post) {
            // Only the POST path installs MyClient; the other path keeps the WebView's existing
            // client.
            pv.web_view.setWebViewClient(new MyClient(url));
            // A null body sends a POST with no form data.
            pv.web_view.postUrl(url,null);
        }else {
            pv.loadURL(url);
        }
        // The layout may lack iv_back, so the button is shown and wired only when it is found.
        View btn_back = pv.getView().findViewById(R.id.iv_back);
        if(btn_back != null) {
            btn_back.setVisibility(View.VISIBLE);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        pv.setTitle(title);
        // The title bar is shown unless the intent passes show_title=false.
        pv.showTitle(getIntent().getBooleanExtra("show_title", true));
    }

    @Override
    public BaseViewContainer getPVC() {
        return (BaseViewContainer)vc;
    }

    private class MyClient extends WebViewClient {

        /**
         * Host of the start page, compared ignoring case in getNewResponse to decide whether the
         * token is attached; null when no url was given, which means the token is never added.
         */
        private final String authHost;

        MyClient(String pageUrl) {
            authHost = pageUrl == null ? null : Uri.parse(pageUrl.trim()).getHost();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Only GET is re-sent here: the request's body can't be read, so any other method
                // is left to the WebView itself.
                if (!"GET".equalsIgnoreCase(request.getMethod())) {
                    return null;
                }
                // A non-null result replaces the WebView's own fetch; a null result from
                // getNewResponse lets the WebView load the resource itself.
                return getNewResponse(request.getUrl().toString(), request.getRequestHeaders());

        }

        /**
         * Runs the request synchronously on the thread calling shouldInterceptRequest, which the
         * WebView does not run on the UI thread. Any exception, or a body with no content type,
         * returns null so the WebView falls back to its own loading.
         */
        private WebResourceResponse getNewResponse(String url, Map<String, String> requestHeaders) {
            try {

                OkHttpClient httpClient = new OkHttpClient();
                LoginUser user = LoginUser.get();

                Request.Builder request = new Request.Builder()
                        .url(url.trim())
                        .addHeader("Content-Type", "application/x-www-form-urlencoded");

                String host = Uri.parse(url.trim()).getHost();
                if (!TextUtils.isEmpty(user.accessToken) && authHost != null && authHost.equalsIgnoreCase(host)) {
                    request.header("Authorization", "Bearer " + user.accessToken);
                }

                // The WebView's headers are added with addHeader, so a name already set above,
                // such as Content-Type, is sent twice rather than replaced.
                for (String key : requestHeaders.keySet()) {
                    request.addHeader(key, requestHeaders.get(key));
                }

                Response response = httpClient.newCall(request.build()).execute();
                MediaType contentType = response.body().contentType();
                if (contentType == null) {
                    response.close();
                    return null;
                }
                // Prefers the raw Content-Type header text; the fallback is only the primary type,
                // such as "text" without its subtype.
                String mimeType = response.header("Content-Type", contentType.type());

                // Strip the charset part from the mime type
                if (mimeType.toLowerCase().contains("charset=utf-8")) {
                    mimeType = mimeType.replaceAll("(?i)charset=utf-8", "");
                }

                // Example: "text/html; charset=UTF-8" became "text/html; " above and becomes
                // "text/html" here.
                if (mimeType.contains(";")) {
                    mimeType = mimeType.replaceAll(";", "").trim();
                }

                // The response is not closed here, so the body stream stays open for the WebView
                // to read.
                return new WebResourceResponse(
                        mimeType,
                        contentType.charset() == null ? "utf-8" : contentType.charset().name(),
                        response.body().byteStream()
                );

            } catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity and does not step back through the WebView's history.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The read_private flag defaults to false. When it is true, every resume posts one
        // clipboard read a second later on the main handler.
        if((Boolean)SPUtil.get(TheApp.sInst, "fu_sp_file", "read_private", false)){
            TheApp.main_handler.postDelayed( ()->{
                readClipBoard();
            },1000);
        }
    }
    /**
     * Reads only the first clipboard item as text and acts only when it starts with the fixed
     * prefix. The text is split on "|", and the second field must be Base64 JSON. Example:
     * "prefix|data|rest" gives source "data"; fewer than three fields leave source null and show
     * the parse-error toast.
     */
    private void readClipBoard(){
        MyLog.LOGD("readClipBoard");
        boolean isTogetherActivity = false;
        List<Activity> listA = getAllActivities();
        for (int i = 0; i < listA.size(); i++){
            Activity a = listA.get(i);
            if (a instanceof MeetingMainActivity){
                isTogetherActivity = true;
                break;
            }
        }
        // Clipboard invites are ignored while a meeting activity is alive.
        if(isTogetherActivity){
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipDate = clipboardManager.getPrimaryClip();
        if(clipDate != null && clipDate.getItemCount() > 0) {
            ClipData.Item item = clipDate.getItemAt(0);
            CharSequence res = item.coerceToText(getApplicationContext());
            MyLog.LOGD("readClipBoard : res = " + res);
            if (res.toString().startsWith("【示例应用】")) {
                String[] t = res.toString().split("\\|");
                String source = null;
                if (t.length >= 3){
                    source = t[1];
                }
                if(TextUtils.isEmpty(source)){
                    MyLog.LOGD("readClipBoard : split error source = null");
                    Utils.toast(R.string.toast_parse_info_error);
                }else{
                    String conference_no = null;
                    String uid = null;
                    String displayName = null;
                    String password = null;
                    int business_type = 0;
                    try {
                        // Invalid Base64 or JSON throws and reaches the catch below, which shows
                        // the same error toast.
                        String jsonStr = new String(Base64.decode(source, Base64.DEFAULT));
                        JSONObject jsonRes = JSON.parseObject(jsonStr);
                        MyLog.LOGD("readClipBoard : jsonRes = " + jsonRes.toJSONString());
                        if(jsonRes.containsKey("conferenceNo")){
                            conference_no = jsonRes.getString("conferenceNo");
                        }
                        if(jsonRes.containsKey("uid")){
                            uid = jsonRes.getString("uid");
                        }
                        if(jsonRes.containsKey("displayName")){
                            displayName = jsonRes.getString("displayName");
                        }
                        if(jsonRes.containsKey("password")){
                            password = jsonRes.getString("password");
                        }
                        if(jsonRes.containsKey("businessType")){
                            // A businessType key with a null value fails when unboxed, and that
                            // failure is handled by the catch below.
                            business_type = jsonRes.getInteger("businessType");
                        }

                        // Only businessType 1 with non-empty conferenceNo, uid and displayName is
                        // accepted, and accepting it just finishes this activity; every other case
                        // shows the parse-error toast.
                        if(business_type == 0){
                            Utils.toast(R.string.toast_parse_info_error);
                        }else if(business_type == 1){
                            if(TextUtils.isEmpty(conference_no) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(displayName)){
                                Utils.toast(R.string.toast_parse_info_error);
                            }else{
                                finish();
                            }
                        }else {
                            Utils.toast(R.string.toast_parse_info_error);
                        }

                    }catch (Exception e){
                        MyLog.LOGD("readClipBoard : Exception" ,e);
                        Utils.toast(R.string.toast_parse_info_error);
                    }
                }
            }
        }else {
            MyLog.LOGD("readClipBoard : clipDate == null || clipData.getItemCount() <= 0");
        }
    }



    /**
     * Same reflection walk as in TransparentActivity: a failure is printed and returns the list
     * collected so far, possibly empty, and null activity fields add null entries.
     */
    public List<Activity> getAllActivities()
    {
        List<Activity> activityList = new ArrayList();
        try
        {
            // 获取ActivityThread实例
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);

            // 获取mActivities变量
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map<Object, Object> mActivities = (Map<Object, Object>) mActivitiesField.get(currentActivityThread);
            for (Map.Entry<Object, Object> entry : mActivities.entrySet())
            {
                Object value = entry.getValue();
                Class activityClientRecordClass = value.getClass();

                // 获取activity变量
                Field activityField = activityClientRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(value); // 得到每个ActivityClientRecord中的Activity对象

                activityList.add(activity);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return activityList;
    }
}
