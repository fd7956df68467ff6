/*
 * Wraps the account endpoints of the middle-auth and conference servers: app client registration,
 * password and SMS login, token refresh, SMS codes, password, nickname and personal meeting
 * changes, and account sign-up and closing. Each method builds a JSON body or a URL path and sends
 * it through the apiServer inherited from CommonManager. It then passes code, message and data
 * unchanged to the caller's callback, except where a method rewrites them. The Rx chains observe
 * on the Android main thread, while requestUtil calls leave threading to RequestFunc. Login,
 * refresh, register, getUserInfo and logout read or write the preference-backed token and user
 * state kept by CommonManager.
 */
package com.dratevio.meetsdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.beans.PersonalMeetingNoInfo;
import com.dratevio.meetsdk.beans.UserProfile;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;
import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.dratevio.meetsdk.net.UrlManager;
import com.dratevio.meetsdk.rx.NetRequestObserver;
import com.dratevio.meetsdk.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 用户认证相关
 */
public class Authentication extends CommonManager {

    private static final String TAG = Authentication.class.getSimpleName();

    private static Authentication instance;

    private Authentication(Context context) {
        super(context);
    }

    /**
     * Lazily creates one shared instance; synchronized so two threads cannot both create it. Only
     * the Context of the first call is kept, and later calls ignore their argument.
     */
    public static synchronized Authentication getInstance(Context context) {
        if (null == instance) {
            instance = new Authentication(context);
        }
        return instance;
    }

    /**
     * 忘记密码
     * @param account
     * @param smsCode
     * @param newPassword
     * @param callBack
     */
    public void forgetPassword(String account, String smsCode, String newPassword, SDKNetRequestCallback<String> callBack) {
        // The account goes out under the key username and the SMS code under checkCode, the same
        // names loginWithVerifyCode and registerNewUser use.
        JSONObject json = new JSONObject();
        json.put("username", account);
        json.put("password", newPassword);
        json.put("checkCode", smsCode);
        RequestBody body = RequestBody.create(json.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        // subscribeOn with newThread starts a fresh thread for each call, and observeOn moves the
        // callback to the main thread.
        apiServer.forgetPassword(UrlManager.httpServerUrlMiddleAuth+"/middle-auth/permituser/forgetpassword",body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetRequestObserver<>(new SDKRequestCallback<String>() {
                    @Override
                    public void onResult(int code, String msg, String data){
                        callBack.onResult(code,msg,data);

                    }
                }));

    }

    /**
     * 获取验证码
     * @param account
     * @param callBack
     */
    public void getVerifyCode(String account, SDKNetRequestCallback<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        // Here the account is sent under the key phone, not username.
        params.put("phone", account);
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(json.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        apiServer.sendCode(UrlManager.httpServerUrlMiddleAuth+"/middle-auth/sms/send/code",body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetRequestObserver<>(new SDKRequestCallback<String>() {
                    @Override
                    public void onResult(int code, String msg, String data) {
                        callBack.onResult(code,msg,data);
                    }
                }));
    }

    /**
     * 使用保存的刷新令牌自动登录，如果没有刷新令牌，则直接返回401
     * @param callBack
     */
    public void autoLogin(SDKNetRequestCallback<LoginBean> callBack) {
        // Only the user refresh token counts here, not the client one saved by register. So an app
        // that registered but never logged in gets an immediate 401 with no network call.
        if (!TextUtils.isEmpty(getLoginRefreshToken())){
            // Results are observed on the main thread, so callBack runs there, like the other
            // methods.
            refreshToken().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetRequestObserver<>(new SDKRequestCallback<LoginBean>() {
                        @Override
                        public void onResult(int code, String msg, LoginBean loginBean) {
                            // On 200 the new tokens are stored with the two-argument saveUserInfo,
                            // which keeps the enterprise flag from the last login. On 401 the
                            // stale user tokens are wiped; any other code leaves stored state as
                            // it was. Unlike the login methods, the bean's token fields are not
                            // blanked before the callback.
                            if (code == 200) {
                                saveUserInfo(loginBean.refreshToken, loginBean.accessToken);
                            }else if(code==401){
                                clearLoginInfo();
                            }
                            callBack.onResult(code,msg,loginBean);
                        }
                    }));
        }else {
            // Runs synchronously on the caller's thread, with null data.
            callBack.onResult(401,"token is null",null);
        }
    }

    /**
     * 检查短信是否可以校验，在未登录状态下也可以调用出来验证的功能。
     * @param account
     * @param code
     * @param callBack
     */
    public void verifyCheckCode(String account, String code, SDKNetRequestCallback<Boolean> callBack) {
        // The account and code are appended as path segments, so no request body is built.
        apiServer.verifyCheckCode(UrlManager.httpServerUrlMiddleAuth + "/middle-auth/sms/send/code/" + account + "/" + code)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetRequestObserver<>(new SDKRequestCallback<Boolean>() {
                    @Override
                    public void onResult(int code, String msg, Boolean data) {
                        callBack.onResult(code,msg,data);
                    }
                }));
    }

    /**
     * 使用密码登录
     * @param phoneType true 时使用 mix 方式登录，并记录为企业用户
     * @param userName
     * @param password
     * @param callBack
     */
    public void loginWithPassword(boolean phoneType, String userName, String password, SDKNetRequestCallback<LoginBean> callBack) {
        // phoneType picks both the grant type and the client_id/client_secret pair. It is saved as
        // the enterprise flag, so a later refreshToken picks the same pair; for example, true
        // sends grant_type mix here and later refreshes use the same client pair.
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", phoneType ? "mix" : "password");
        params.put("client_id", phoneType ? "<CLIENT_ID>" : "client_id");
        params.put("client_secret", phoneType ? "<CLIENT_SECRET>" : "client_secret");
        params.put("password", password);
        params.put("username", userName);
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(json.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
       apiServer .login(UrlManager.httpServerUrlMiddleAuth+"/middle-auth/login/oauth2/token",body).subscribeOn(Schedulers.newThread())
               .flatMap(baseResponseResponse -> {
                   // The flatMap runs on the subscribe thread, so the tokens are written to
                   // preferences before the callback fires on the main thread. An HTTP failure, a
                   // null body or a non-200 code passes through without touching stored state.
                   if (baseResponseResponse.isSuccessful()&&baseResponseResponse.body()!=null) {
                       if (baseResponseResponse.body().getCode()==200&&baseResponseResponse.body().getData()!=null) {
                           saveUserInfo(baseResponseResponse.body().getData().refreshToken,baseResponseResponse.body().getData().accessToken,phoneType);
                           // After saving, both token fields are set to empty strings, so callers
                           // always get a LoginBean with empty accessToken and refreshToken on
                           // success.
                           baseResponseResponse.body().getData().accessToken="";
                           baseResponseResponse.body().getData().refreshToken="";
                       }
                   }
                   // The response itself is passed on unchanged apart from the blanked tokens, and
                   // NetRequestObserver then turns it into code, msg and data.
                   return Observable.just(baseResponseResponse);
               })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetRequestObserver<>(new SDKRequestCallback<LoginBean>() {
                    @Override
                    public void onResult(int code, String msg, LoginBean loginBean){
                        callBack.onResult(code,msg,loginBean);
                    }
                }));
    }

    /**
     * 注销
     */
    public void logout(SDKNetRequestCallback<Object> callback) {
        // Purely local: no server call is made, stored user tokens and the login flag are cleared,
        // and the optional callback fires synchronously with code 0 rather than 200.
        clearLoginInfo();
        if (callback != null) {
            callback.onResult(0, "", null);
        }
    }

    /**
     * 使用验证码登录
     * @param phoneNumber
     * @param verifyCode
     * @param callBack
     */
    public void loginWithVerifyCode(String phoneNumber, String verifyCode, SDKNetRequestCallback<LoginBean> callBack) {
        // SMS login uses grant_type sms and the default client pair. It always records the user as
        // non-enterprise (false), so later refreshes use the default pair.
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "sms");
        params.put("client_id", "client_id");
        params.put("client_secret", "client_secret");
        params.put("username", phoneNumber);
        params.put("checkCode", verifyCode);
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(json.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        apiServer .login(UrlManager.httpServerUrlMiddleAuth+"/middle-auth/login/oauth2/token",body).subscribeOn(Schedulers.newThread())
                .flatMap(baseResponseResponse -> {
                    if (baseResponseResponse.isSuccessful()&&baseResponseResponse.body()!=null) {
                        if (baseResponseResponse.body().getCode()==200&&baseResponseResponse.body().getData()!=null) {
                            // Same save-then-blank handling as loginWithPassword, with the
                            // enterprise flag fixed to false.
                            saveUserInfo(baseResponseResponse.body().getData().refreshToken,baseResponseResponse.body().getData().accessToken,false);
                            baseResponseResponse.body().getData().accessToken="";
                            baseResponseResponse.body().getData().refreshToken="";
                        }
                    }
                    return Observable.just(baseResponseResponse);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetRequestObserver<>(new SDKRequestCallback<LoginBean>() {
                    @Override
                    public void onResult(int code, String msg, LoginBean loginBean){
                        callBack.onResult(code,msg,loginBean);
                    }
                }));

    }

    /**
     * 检查手机号码是否存在
     * @param phoneNumber
     * @param callBack
     */
    public void checkUser(String phoneNumber, SDKNetRequestCallback<Boolean> callBack) {
        // The phone number is appended to the path; the Boolean data carries the server's answer.
        apiServer.checkPhoneNumber(UrlManager.httpServerUrlMiddleAuth+"/middle-auth/permituser/exit/" + phoneNumber)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetRequestObserver<>(new SDKRequestCallback<Boolean>() {
                    @Override
                    public void onResult(int code, String msg, Boolean data){
                        callBack.onResult(code,msg,data);
                    }
                }));
    }

    /**
     * 获取当前用户信息，并保存当前用户ID
     * @param callback
     */
    public void getUserInfo(SDKNetRequestCallback<UserProfile> callback) {
        requestUtil.request(apiServer.getUserInfo(UrlManager.httpServerUrlDrateVioConference+"/dratevio-conference/conference/getUserInfo"), new SDKRequestCallback<UserProfile>() {
            @Override
            public void onResult(int code, String msg, UserProfile data){
                // On success the user id is stored as the login user id, which getUserId then
                // prefers over the saved user_id.
                if (code == 200 && data != null) {
                    setLoginUserId(data.userId);
                } else {
                    // token失效
                    clearLoginInfo();
                    code = 401;
                    msg = "";
                }
                callback.onResult(code,msg,data);
            }
        });
    }

    /**
     * 密码修改
     * @param pwdType  true 企业用户，false 个人用户修改
     * @param enterpriseId
     * @param username 当前的用户名称
     * @param oldPwd 原始的密码
     * @param newPwd 新密码
     * @param callBack
     */
    public void changeUserPassword(boolean pwdType,String enterpriseId, String username, String oldPwd, String newPwd, SDKNetRequestCallback<Object> callBack) {
        JSONObject json = new JSONObject();
        json.put("username", username);
        json.put("password", oldPwd);
        json.put("newPassword", newPwd);
        // enterpriseId is added only when non-empty, so null or an empty string leaves the key out
        // of the body.
        if(!TextUtils.isEmpty(enterpriseId)){
            json.put("enterpriseId", enterpriseId);
        }
        RequestBody body = RequestBody.create(json.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        // pwdType chooses the endpoint: true posts to the enterprise modifypassword path, false to
        // the personal one; the body is the same either way.
        requestUtil.request(apiServer.modifyPassword(UrlManager.httpServerUrlMiddleAuth+ (pwdType ? "/middle-auth/enterprise/modifypassword" : "/middle-auth/permituser/modifypassword"),body), new SDKRequestCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data){
                callBack.onResult(code,msg,data);
            }
        });
    }

    /**
     * 修改用户名称
     * @param nickName 新的用户昵称
     * @param callBack
     */
    public void changeUserName(String nickName, SDKNetRequestCallback<Object> callBack) {
        JSONObject json = new JSONObject();
        // Only the nickname is sent; other profile fields are not part of this request.
        json.put("nickname", nickName);
        RequestBody body = RequestBody.create(json.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.updateUserInfo(UrlManager.httpServerUrlMiddleAuth+"/middle-auth/user/info/update",body), new SDKRequestCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data){
                callBack.onResult(code,msg,data);
            }
        });
    }

    /**
     * 修改个人会议号信息
     * @param meetingInfo
     * @param callBack
     */
    public void changePersonalMeetingInfo(PersonalMeetingNoInfo meetingInfo, SDKNetRequestCallback<MeetingInfo> callBack) {
        // The whole bean is converted to JSON by fastjson, and its meeting number is also put into
        // the URL path, so getMeetingNo must not be null.
        JSONObject json = (JSONObject) JSONObject.toJSON(meetingInfo);
        RequestBody body = RequestBody.create(json.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.changePersonalMeetingInfo(UrlManager.httpServerUrlDrateVioConference+"/dratevio-conference/conference/person/" + meetingInfo.getMeetingNo(),body), new SDKRequestCallback<MeetingInfo>() {
            @Override
            public void onResult(int code, String msg, MeetingInfo data){
                callBack.onResult(code,msg,data);
            }
        });
    }

    /**
     * 注册用户信息
     * @param appId
     * @param appSecret
     * @param callBack
     */
    public void register(String appId, String appSecret, SDKNetRequestCallback<LoginBean> callBack) {
        // 获得token
        this.appId = appId;
        // The credentials are kept in public fields of this shared instance before the request is
        // sent, so they are set even if registration fails.
        this.appSecret = appSecret;
        JSONObject json = new JSONObject();
        // client_credentials requests an app-level token, not a user one, from the same token
        // endpoint the logins use.
        json.put("grant_type", "client_credentials");
        json.put("client_id", appId);
        json.put("client_secret", appSecret);
        RequestBody body = RequestBody.create(json.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        apiServer.register(UrlManager.httpServerUrlMiddleAuth+"/middle-auth/login/oauth2/token",body)
                .subscribeOn(Schedulers.newThread())
                .flatMap(baseResponseResponse -> {
                    if (baseResponseResponse.isSuccessful()&&baseResponseResponse.body()!=null) {
                        if (baseResponseResponse.body().getCode()==200&&baseResponseResponse.body().getData()!=null) {
                            // Client tokens go under their own keys and leave the user login flag
                            // alone. getAssessToken falls back to them only while no user access
                            // token is stored.
                            saveClientAssess(baseResponseResponse.body().getData().refreshToken,baseResponseResponse.body().getData().accessToken);
                            baseResponseResponse.body().getData().accessToken="";
                            baseResponseResponse.body().getData().refreshToken="";

                            // uid is the stored login user id, which is empty until getUserInfo
                            // has succeeded at least once.
                            org.json.JSONObject dataCollection = new org.json.JSONObject();
                            dataCollection.put("uid", getLoginUserId());
                            Utils.putCommonDataCollection(dataCollection);
                            SDK.putInfoData("Init", dataCollection);
                        }
                    }
                    return Observable.just(baseResponseResponse);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetRequestObserver<>(new SDKRequestCallback<LoginBean>() {
                    @Override
                    public void onResult(int code, String msg, LoginBean loginBean){
                        callBack.onResult(code,msg,loginBean);
                    }
                }));
    }

    /**
     * 注销帐号，如果code为200的话，则自动清除当前的登录信息
     * @param checkCode
     * @param callBack
     */
    public void unregister(String checkCode, SDKRequestCallback<Object> callBack) {
        // The check code is appended as a query parameter. Local login state is cleared only on
        // code 200, and the callback may be null.
        requestUtil.request(apiServer.unregister(UrlManager.httpServerUrlMiddleAuth+"/middle-auth/permituser/close/account?checkCode=" + checkCode), new SDKRequestCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data){
                if (code == 200) {
                    clearLoginInfo();
                }
                if (callBack != null) {
                    callBack.onResult(code,msg, data);
                }
            }
        });
    }

    /**
     * 注册新的用户
     * @param username
     * @param checkCode 短信获取的验证码
     * @param nickname
     * @param password
     * @param callBack
     */
    public void registerNewUser(String username, String checkCode, String nickname, String password, SDKRequestCallback<Object> callBack) {
        // Only creates the account on the server; no tokens are stored, so a login call is still
        // needed afterwards.
        JSONObject json = new JSONObject();
        json.put("username", username);
        json.put("checkCode", checkCode);
        json.put("nickname", nickname);
        json.put("password", password);
        RequestBody body = RequestBody.create(json.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.registerNewUser(UrlManager.httpServerUrlMiddleAuth+"/middle-auth/permituser/regist",body), new SDKRequestCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data){
                // The callback is optional here; a null callback just drops the result.
                if (callBack != null) {
                    callBack.onResult(code, msg, data);
                }
            }
        });
    }
}
