/*
 * Keeps the shared SDK state in preferences read and written through SPUtil, and builds the
 * Retrofit API client and request helper that subclasses use. User tokens, app client tokens, the
 * login flag, the enterprise flag, two user ids, the server index and the echo-cancel setting each
 * sit under their own key. Most accessors are synchronized on the instance. Token getters prefer
 * the user token and fall back to the client token. register and refreshToken only build request
 * Observables; subscribing and storing the results is left to callers.
 */
package com.dratevio.meetsdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.config.UserInfo;
import com.dratevio.meetsdk.net.BaseResponse;
import com.dratevio.meetsdk.net.IApiServer;
import com.dratevio.meetsdk.net.Retrofits;
import com.dratevio.meetsdk.net.UrlManager;
import com.dratevio.meetsdk.rx.RequestFunc;
import com.dratevio.meetsdk.util.MyLog;
import com.dratevio.meetsdk.util.SPUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class CommonManager {
    /**
     * TAG is also the preference file name for every key below, so changing it would hide all
     * previously stored values.
     */
    public static final String TAG  = CommonManager.class.getSimpleName();
    public static final String key_env_2  = "env";
    @Deprecated
    private static final String key_env  = "env";
    private static final String key_login = "login";
    private static final String key_assess = "assess";
    private static final String key_assess_client = "assess_client";
    private static final String key_is_enterprise = "is_enterprise";
    private static final String key_refresh_client = "refresh_client";
    private static final String key_refresh = "refresh";
    private static final String key_save_user_id = "user_id";
    private static final String key_save_login_user_id = "login_user_id";
    private static final String key_echo_cancel_hw = "echo_cancel_hw";

    protected Context context;
    protected IApiServer apiServer;

    protected UserInfo userInfo;
    protected RequestFunc requestUtil;
    public String appId;
    public String appSecret;

    protected CommonManager(Context context){
        this.context = context;
        //获取上一次的环境设置
        getCurrentEnv2();
        // The API client is created once here; setEnv(int) rebuilds it when the server index
        // changes.
        apiServer = Retrofits.get("", this, IApiServer.class);
        requestUtil = RequestFunc.getInstance(this);
    }

    /**
     * 设置是否打开了硬件回音消除 默认打开硬件回音消除
     * @param enable
     */
    public void setEchoCancelHardware(boolean enable) {
        SPUtil.put(this.context,TAG, key_echo_cancel_hw, enable);
    }

    public boolean getEchoCancelHardware(){
        // Defaults to true, so hardware echo cancellation counts as on until set otherwise.
        return (boolean) SPUtil.get(this.context,TAG, key_echo_cancel_hw, true);
    }

    /**
     * 设置服务器环境序号
     * @param type
     */
    protected synchronized void setCurrentEnv(int type) {
        // Stores the server index; getCurrentEnv2 reads it back with default 0.
        SPUtil.put(this.context, TAG, key_env_2, type);
    }

    protected synchronized int getCurrentEnv2(){
        return (int) SPUtil.get(this.context,TAG, key_env_2, 0);
    }

    @Deprecated
    protected synchronized void setCurrentEnv(boolean type) {
        SPUtil.put(this.context, TAG, key_env, type);
    }

    protected synchronized void setUserId(String userId) {
        SPUtil.put(this.context, TAG, key_save_user_id, userId);
    }

    public synchronized String getUserId(){
        String userId = getLoginUserId();
        // The login user id wins when non-empty; otherwise it falls back to the saved user_id,
        // then to an empty string.
        return TextUtils.isEmpty(userId) ? SPUtil.getString(this.context,TAG, key_save_user_id, "") : userId;
    }

    protected synchronized void setLoginUserId(String userId) {
        SPUtil.put(this.context, TAG, key_save_login_user_id, userId);
    }

    protected synchronized String getLoginUserId(){
        return SPUtil.getString(this.context,TAG, key_save_login_user_id, "");
    }

    @Deprecated
    protected synchronized boolean getCurrentEnv(){
        return (boolean) SPUtil.get(this.context,TAG, key_env, true);
    }

    /**
     * Also records whether the login was an enterprise one, which refreshToken later reads to pick
     * the client pair.
     */
    protected synchronized void saveUserInfo(String refreshToken,String accessToken,boolean phoneType){
        SPUtil.put(this.context, TAG, key_refresh, refreshToken);
        SPUtil.put(this.context, TAG, key_assess, accessToken);
        SPUtil.put(this.context, TAG, key_is_enterprise, phoneType);
        SPUtil.put(this.context, TAG, key_login, true);
    }

    public synchronized void  saveClientAssess(String refreshToken, String accessToken){
        SPUtil.put(this.context, TAG, key_refresh_client, refreshToken);
        SPUtil.put(this.context, TAG, key_assess_client, accessToken);
    }

    /**
     * Unlike the three-argument overload, this leaves the stored enterprise flag untouched.
     */
    public synchronized void saveUserInfo(String refreshToken,String accessToken){
        SPUtil.put(this.context, TAG, key_refresh, refreshToken);
        SPUtil.put(this.context, TAG, key_assess, accessToken);
        SPUtil.put(this.context, TAG, key_login, true);
    }

    public synchronized boolean getLoginStatus(){
        return (boolean) SPUtil.get(this.context,TAG, key_login, false);
    }

    public  boolean isEnterpriseType(){
        // Defaults to true, so before any password or SMS login the enterprise client pair is used
        // for refresh.
        return (boolean) SPUtil.get(this.context,TAG, key_is_enterprise, true);
    }

    /**
     * Clears only the user side: client tokens, the saved user_id, the enterprise flag and the
     * server index remain stored.
     */
    public synchronized void clearLoginInfo(){
        SPUtil.put(context, TAG, key_assess, "");
        SPUtil.put(context, TAG, key_refresh, "");
        SPUtil.put(context, TAG, key_save_login_user_id, "");
        SPUtil.put(context, TAG, key_login, false);
    }

    public synchronized String getCleanAssessToken(){
       // Same choice of token as getAssessToken but without the Bearer prefix.
       return SPUtil.getString(context,TAG,TextUtils.isEmpty(SPUtil.getString(context,TAG,key_assess,""))? key_assess_client : key_assess,"");
    }

    public synchronized String getAssessToken(){
        // If the user access token is empty, the client token is used. For example, after logout
        // with client token abc stored, this returns Bearer abc.
        return  "Bearer "+SPUtil.getString(context,TAG,TextUtils.isEmpty(SPUtil.getString(context,TAG,key_assess,""))? key_assess_client : key_assess,"");
    }

    public  String getLoginFreshToken(){
        return SPUtil.getString(context,TAG,key_refresh,"");
    }

    protected synchronized String getRefreshToken(){
        // Same fallback as the access token: the user refresh token if set, otherwise the client
        // refresh token.
        return (SPUtil.getString(context, TAG, TextUtils.isEmpty(SPUtil.getString(context, TAG, key_refresh, "")) ? key_refresh_client : key_refresh, ""));
    }

    protected synchronized String getLoginRefreshToken(){
        return SPUtil.getString(context, TAG, key_refresh,"");
    }

    /**
     * 本地注册用户信息
     * @param account
     * @param password
     */
    public Observable<Response<BaseResponse<LoginBean>>> register(String account, String password) {
        // 获得token
        JSONObject json = new JSONObject();
        // Builds the client_credentials request only; nothing here subscribes or saves the
        // returned tokens.
        json.put("grant_type", "client_credentials");
        json.put("client_id", account);
        json.put("client_secret", password);
        RequestBody body = RequestBody.create(json.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        return apiServer.register(UrlManager.httpServerUrlMiddleAuth + "/middle-auth/login/oauth2/token", body);
    }

    /**
     * 刷新TOKEN
     */
    public Observable<Response<BaseResponse<LoginBean>>> refreshToken() {
        // 获得token
       boolean phoneType = isEnterpriseType();
        // The stored enterprise flag picks the client pair, matching the pair loginWithPassword
        // used when it saved that flag.
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("client_id", phoneType ? "<CLIENT_ID>" : "client_id");
        params.put("client_secret", phoneType ? "<CLIENT_SECRET>" : "client_secret");
        // Only the user refresh token is sent; with none stored the value is empty, which is why
        // autoLogin checks it first.
        params.put("refresh_token", getLoginRefreshToken());
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(json.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        return apiServer.login(UrlManager.httpServerUrlMiddleAuth + "/middle-auth/login/oauth2/token", body);
    }

    /**
     *
     * @param type true 测试服务器 否则生产服务器
     */
    @Deprecated
    public void setEnv(boolean type) {
        setCurrentEnv(type);
    }

    /**
     *
     * @param idx server 地址 idx
     */
    public void  setEnv(int idx){
        setCurrentEnv(idx);
        // The index is saved before the client is rebuilt, so the new apiServer is created after
        // the change is persisted.
        apiServer = Retrofits.get("",this,IApiServer.class);
    }



    /**
     * Does nothing here.
     */
    public void release() {
    }

    protected void log(String tag, String msg) {
        // Logs as tag : msg through MyLog.
        MyLog.LOGD(String.format("%s : %s", tag, msg));
    }

}
