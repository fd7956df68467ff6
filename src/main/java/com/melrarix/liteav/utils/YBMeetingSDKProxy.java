/*
 * Wraps the meeting SDK's authentication and meeting-manager calls behind static methods. Each
 * public method wraps the caller's SDKCallback in a CommonCallback, which shows the registered
 * activity's progress indicator when created and hides it when the result arrives. The result code
 * then picks the route: 200 goes to onSuccess, 401 marks the token expired and then reports an
 * error, and any other code reports an error. The login methods also flag and save LoginUser
 * before passing on a 200, and getUserInfo copies the returned profile into LoginUser. The
 * progress indicator appears only after setAct has been given an activity.
 */
package com.melrarix.liteav.utils;

import com.app.TheApp;
import com.app.db.LoginUser;
import com.zenlenix.AbsBaseActivity;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.rx.NetRequestObserver;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.beans.MeetingListBean;
import com.dratevio.meetsdk.beans.PersonalMeetingNoInfo;
import com.dratevio.meetsdk.beans.UserProfile;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;

import java.lang.ref.WeakReference;

public class YBMeetingSDKProxy {


    /**
     * Held weakly so the proxy never keeps an activity alive. Each progress call goes through
     * act.get(), which returns null once the activity is collected or cleared; the exception that
     * follows is caught and printed.
     */
    private static WeakReference<AbsBaseActivity> act;

    /**
     * Passing null clears the reference but keeps the WeakReference object, so act stays non-null
     * and later get() calls return null.
     */
    public static void setAct(AbsBaseActivity ins) {
        if (ins != null)
            act = new WeakReference<>(ins);
        else if (act != null)
            act.clear();
    }

    /**
     * Clears the local login flag before asking the SDK to log out with no callback, so the result
     * is not reported and no progress is shown. Unlike the login paths, the flag is not saved with
     * save(false) here.
     */
    public static void logout() {
        LoginUser sInst = LoginUser.get();
        sInst.isLogin = false;
        SDK.getAuthentication().logout(null);
    }

    public static void overMeetingRoom(String conferenceNo, SDKCallback<Object> callback) {
        // Building the CommonCallback shows the progress indicator at once, before the SDK request
        // is sent.
        CommonCallback<Object> commonCallback = new CommonCallback<>(callback);
        // The anonymous SDK callback only forwards to commonCallback; the same pattern repeats in
        // the methods below.
        SDK.getMeetingManager().overMeetingRoom(conferenceNo, new SDKNetRequestCallback<Object>() {
            @Override
            public void onResult(int rsCode, String desc, Object obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    public static void deleteHistoryMeeting(String conferenceNo, SDKCallback<String> callback) {
        CommonCallback<String> commonCallback = new CommonCallback<>(callback);
        SDK.getMeetingManager().deleteHistoryMeeting(conferenceNo, new SDKNetRequestCallback<String>() {
            @Override
            public void onResult(int rsCode, String desc, String obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * 获取下一场允许进入的会议
     */
    public static void getProcessMeeting(SDKCallback<MeetingInfo> callback) {
        CommonCallback<MeetingInfo> commonCallback = new CommonCallback<>(callback);
        SDK.getMeetingManager().getProcessMeeting(new SDKNetRequestCallback<MeetingInfo>() {
            @Override
            public void onResult(int rsCode, String desc, MeetingInfo obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * 查询会议信息
     *
     * @param conferenceNo 会议号
     */
    public static void getMeetingInfo(String conferenceNo, SDKCallback<MeetingInfo> callback) {
        CommonCallback<MeetingInfo> commonCallback = new CommonCallback<>(callback);
        SDK.getMeetingManager().getMeetingInfo(conferenceNo, new SDKNetRequestCallback<MeetingInfo>() {
            @Override
            public void onResult(int rsCode, String desc, MeetingInfo obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * 删除会议
     */
    public static void deleteMeeting(String conferenceNo, SDKCallback<MeetingInfo> callback) {
        CommonCallback<MeetingInfo> commonCallback = new CommonCallback<>(callback);
        SDK.getMeetingManager().deleteMeeting(conferenceNo, new SDKNetRequestCallback<MeetingInfo>() {
            @Override
            public void onResult(int rsCode, String desc, MeetingInfo obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * 获取会议列表
     */
    public static void getMeetingList(boolean showLoadingTip, int pageIndex, int pageSize, SDKCallback<MeetingListBean> callback) {
        // Passes false so the proxy shows no progress of its own; showLoadingTip goes to the SDK
        // instead. The result still calls hideProgress when act is set.
        CommonCallback<MeetingListBean> commonCallback = new CommonCallback<>(callback, false);
        SDK.getMeetingManager().getMeetingList(showLoadingTip, pageIndex, pageSize, new SDKNetRequestCallback<MeetingListBean>() {
            @Override
            public void onResult(int rsCode, String desc, MeetingListBean obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    public static void getAgendaId(long id, String type, SDKCallback<String> callback) {
        CommonCallback<String> commonCallback = new CommonCallback<>(callback);
        SDK.getMeetingManager().getAgendaId(id, type, new SDKNetRequestCallback<String>() {
            @Override
            public void onResult(int rsCode, String desc, String obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    public static void getHistoryMeetingList(int pageIndex, int pageSize, SDKCallback<MeetingListBean> callback) {
        CommonCallback<MeetingListBean> commonCallback = new CommonCallback<>(callback);
        SDK.getMeetingManager().getHistoryMeetingList(pageIndex, pageSize, new SDKNetRequestCallback<MeetingListBean>() {
            @Override
            public void onResult(int rsCode, String desc, MeetingListBean obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    public static void getScheduleMeetingList(int pageIndex, int pageSize, SDKCallback<MeetingListBean> callback) {
        CommonCallback<MeetingListBean> commonCallback = new CommonCallback<>(callback);
        SDK.getMeetingManager().getScheduleMeetingList(pageIndex, pageSize, new SDKNetRequestCallback<MeetingListBean>() {
            @Override
            public void onResult(int rsCode, String desc, MeetingListBean obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    public static void modifyMeeting(MeetingInfo info, SDKCallback<MeetingInfo> callback) {
        CommonCallback<MeetingInfo> commonCallback = new CommonCallback<>(callback);
        SDK.getMeetingManager().modifyMeeting(info, new SDKNetRequestCallback<MeetingInfo>() {
            @Override
            public void onResult(int rsCode, String desc, MeetingInfo obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    public static void createMeeting(MeetingInfo info, SDKCallback<MeetingInfo> callback) {
        CommonCallback<MeetingInfo> commonCallback = new CommonCallback<>(callback);
        SDK.getMeetingManager().createMeeting(info, new SDKNetRequestCallback<MeetingInfo>() {
            @Override
            public void onResult(int rsCode, String desc, MeetingInfo obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * The int settings are copied into PersonalMeetingNoInfo unchanged, with no range check here.
     */
    public static void modifyMeetingConfig(String meetingNo, int passwordEnable, String password, int hostPasswordEnable,
                                           String hostPwd, int allowEarlyEntry, int allowSelfUnmute, int muteJoinMeeting, SDKCallback<MeetingInfo> callback) {
        CommonCallback<MeetingInfo> commonCallback = new CommonCallback<>(callback);
        PersonalMeetingNoInfo info = new PersonalMeetingNoInfo();
        info.setMeetingNo(meetingNo);
        info.setPasswordEnable(passwordEnable);
        info.setPassword(password);
        info.setHostPasswordEnable(hostPasswordEnable);
        info.setHostPwd(hostPwd);
        info.setAllowEarlyEntry(allowEarlyEntry);
        info.setAllowSelfUnmute(allowSelfUnmute);
        info.setMuteJoinMeeting(muteJoinMeeting);

        // Goes through the authentication service rather than the meeting manager, and the reply
        // is typed as MeetingInfo.
        SDK.getAuthentication().changePersonalMeetingInfo(info, new SDKNetRequestCallback<MeetingInfo>() {
            @Override
            public void onResult(int rsCode, String desc, MeetingInfo obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * The SDK call takes its arguments in a different order: account moves to second place, ahead
     * of oldPwd.
     */
    public static void changePassword(boolean isSetPwd, String oldPwd, String newPwd, String newPwdAgain, String account, SDKCallback<Object> callback) {
        CommonCallback<Object> commonCallback = new CommonCallback<>(callback);
        SDK.getAuthentication().changeUserPassword(isSetPwd, account, oldPwd, newPwd, newPwdAgain, new SDKNetRequestCallback<Object>() {
            @Override
            public void onResult(int rsCode, String desc, Object obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    public static void changeUserName(String username, SDKCallback<Object> callback) {
        CommonCallback<Object> commonCallback = new CommonCallback<>(callback);
        SDK.getAuthentication().changeUserName(username, new SDKNetRequestCallback<Object>() {
            @Override
            public void onResult(int rsCode, String desc, Object obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * 自动登录
     */
    public static void autoLogin(SDKCallback<LoginBean> callback) {
        CommonCallback<LoginBean> commonCallback = new CommonCallback<>(callback);
        SDK.getAuthentication().autoLogin(new SDKNetRequestCallback<LoginBean>() {
            @Override
            public void onResult(int rsCode, String desc, LoginBean obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * 忘记密码
     */
    public static void forgetPassword(String type, String newPwdEn, String pwdAginEn, SDKCallback<String> callback) {
        CommonCallback<String> commonCallback = new CommonCallback<>(callback);
        SDK.getAuthentication().forgetPassword(type, newPwdEn, pwdAginEn, new SDKNetRequestCallback<String>() {
            @Override
            public void onResult(int rsCode, String desc, String obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * 用户登录 - 验证验证码
     */
    public static void verifyCheckCode(String phone, String verficationCode, SDKCallback<Boolean> callback) {
        CommonCallback<Boolean> commonCallback = new CommonCallback<>(callback);
        SDK.getAuthentication().verifyCheckCode(phone, verficationCode, new SDKNetRequestCallback<Boolean>() {

            @Override
            public void onResult(int rsCode, String desc, Boolean obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * 用户登录 - 发送验证码
     */
    public static void sendVerifyCode(String phone, SDKCallback<String> callback) {
        CommonCallback<String> commonCallback = new CommonCallback<>(callback);
        SDK.getAuthentication().getVerifyCode(phone, new SDKNetRequestCallback<String>() {
            @Override
            public void onResult(int rsCode, String desc, String obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * 用户登录 - 通过验证码登录
     */
    public static void loginWithVerifyCode(String phone, String verficationCode, SDKCallback<LoginBean> callback) {
        CommonCallback<LoginBean> commonCallback = new CommonCallback<>(callback);
        SDK.getAuthentication().loginWithVerifyCode(phone, verficationCode, new SDKNetRequestCallback<LoginBean>() {
            @Override
            public void onResult(int rsCode, String desc, LoginBean obj) {
                // LoginUser is flagged and saved before the caller sees success, so its callback
                // can already read the logged-in state.
                if (rsCode == 200) {
                    LoginUser sInst = LoginUser.get();
                    sInst.isLogin = true;
                    sInst.save(false);
                }
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * 用户登录 - 通过密码登录
     */
    public static void loginWithPassword(boolean autologin, String account, String passwordDecode, SDKCallback<Object> callback) {
        CommonCallback<Object> commonCallback = new CommonCallback<>(callback);
        // The SDK replies with a LoginBean, but the caller's callback is typed Object, so the bean
        // arrives as a plain Object.
        SDK.getAuthentication().loginWithPassword(autologin, account, passwordDecode, new SDKNetRequestCallback<LoginBean>() {

            @Override
            public void onResult(int rsCode, String desc, LoginBean obj) {
                if (rsCode == 200) {
                    LoginUser sInst = LoginUser.get();
                    sInst.isLogin = true;
                    sInst.save(false);
                }
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * Calls the same SDK loginWithVerifyCode as the lowercase method, but hands the caller an
     * Object-typed result. The name differs only in the capital L.
     */
    public static void LoginWithVerifyCode(String account, String passwordDecode, SDKCallback<Object> callback) {
        CommonCallback<Object> commonCallback = new CommonCallback<>(callback);
        SDK.getAuthentication().loginWithVerifyCode(account, passwordDecode, new SDKNetRequestCallback<LoginBean>() {
            @Override
            public void onResult(int rsCode, String desc, LoginBean obj) {
                if (rsCode == 200) {
                    LoginUser sInst = LoginUser.get();
                    sInst.isLogin = true;
                    sInst.save(false);
                }
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    /**
     * 查询会议参会人
     *
     * @param conferenceNo 会议号
     */
    public static void getHistoryAttends(String conferenceNo, SDKCallback<String> callback) {
        CommonCallback<String> commonCallback = new CommonCallback<>(callback);
        SDK.getMeetingManager().getHistoryAttends(conferenceNo, new SDKNetRequestCallback<String>() {
            @Override
            public void onResult(int rsCode, String desc, String obj) {
                commonCallback.onResult(rsCode, desc, obj);
            }
        });
    }

    public static void getUserInfo(SDKCallback<LoginUser> callback) {
        CommonCallback<LoginUser> commonCallback = new CommonCallback<>(callback);
        // Skips onResult. The 200 check is done here so the caller receives the updated LoginUser
        // rather than the UserProfile, and a 401 goes straight to onError without marking the
        // token expired.
        SDK.getAuthentication().getUserInfo(new SDKNetRequestCallback<UserProfile>() {
            @Override
            public void onResult(int rsCode, String desc, UserProfile obj) {
                if (rsCode == 200) {

                    LoginUser sInst = LoginUser.get();
                    sInst.isLogin = true;
                    // Profile fields are copied one by one; note that packetType is stored into
                    // packageType.
                    sInst.setUserId(obj.userId);
                    sInst.email = obj.email;
                    sInst.phone = obj.phone;
                    sInst.avatar = obj.avatar;
                    sInst.realName = obj.realName;
                    sInst.username = obj.userName;

                    sInst.enterpriseId = obj.enterpriseId;
                    sInst.enterpriseName = obj.enterpriseName;
                    sInst.conferenceNo = obj.conferenceNo;
                    sInst.agendaPermission = obj.agendaPermission;
                    sInst.passwordEnable = obj.passwordEnable;
                    sInst.ownerPasswordEnable = obj.ownerPasswordEnable;
                    sInst.ownerPassword = obj.ownerPassword;
                    sInst.allowEarlyEntry = obj.allowEarlyEntry;
                    sInst.muteJoinMeeting = obj.muteJoinMeeting;
                    sInst.playTips = obj.playTips;
                    sInst.allowSelfUnmute = obj.allowSelfUnmute;
                    sInst.password = obj.password;

                    sInst.usefulLife = obj.usefulLife;
                    sInst.thresholdValue = obj.thresholdValue;
                    sInst.packageType = obj.packetType;
                    sInst.links = obj.links;

                    // conferenceNo and email receive the same values they were given above.
                    sInst.conferenceNo = obj.conferenceNo;
                    sInst.email = obj.email;
                    // Saved before the caller is notified, so onSuccess sees the stored profile.
                    sInst.save(false);

                    commonCallback.onSuccess(sInst);
                }else{
                    commonCallback.onError(rsCode, desc);
                }
            }
        });
    }


    /**
     * Pairs one request with the shared activity's progress indicator: it is shown on construction
     * and hidden on success, error or token expiry. Each instance forwards to at most one caller
     * callback, which may be null.
     */
    private static class CommonCallback<T> {
        private SDKCallback<T> sdkCallback;

        /**
         * With showLoadingTip false nothing is shown, yet onSuccess and onError still call
         * hideProgress.
         */
        public CommonCallback(SDKCallback<T> callback, boolean showLoadingTip) {
            this.sdkCallback = callback;
            if (act != null && showLoadingTip) {
                try {
                    act.get().showProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public CommonCallback(SDKCallback<T> callback) {
            this.sdkCallback = callback;
            if (act != null) {
                try {
                    act.get().showProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * For example, a code of 401 first runs onTokenExpire, which hides progress, and then
         * onError hides it again and reports 401 to the caller. A code of 500 goes to onError
         * directly.
         */
        void onResult(int rsCode, String desc, T obj) {
            if (rsCode == 200) {
                onSuccess(obj);
            } else if (rsCode == 401) {
                onTokenExpire();
                onError(rsCode, desc);
            } else {
                onError(rsCode, desc);
            }
        }

        /**
         * Network and IO error codes from NetRequestObserver replace the SDK text with the
         * bad-network string; other codes keep the SDK's desc. Progress is hidden even when there
         * is no caller callback.
         */
        private void onError(int rsCode, String desc) {
            if (sdkCallback != null) {
                if (rsCode == NetRequestObserver.NET_WORK_ERROR || rsCode == NetRequestObserver.IO_ERROR)
                    desc = TheApp.sInst.getString(R.string.tip_bad_network);
                sdkCallback.onError(rsCode, desc);
            }
            if (act != null) {
                try {
                    act.get().hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The caller is notified before the progress indicator is hidden, so its handler runs
         * while the indicator may still be visible.
         */
        private void onSuccess(T obj) {
            if (sdkCallback != null) {
                sdkCallback.onSuccess(obj);
            }
            if (act != null) {
                try {
                    act.get().hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * LoginUser.tokenExpire(true) runs before the caller's onError, so the expired state is
         * already set by the time the caller sees 401.
         */
        private void onTokenExpire() {
            LoginUser.tokenExpire(true);
            if (act != null) {
                try {
                    act.get().hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Result interface for callers. onSuccess receives the SDK object (LoginUser for getUserInfo),
     * and onError receives the code and the description, which may have been replaced with the
     * bad-network text.
     */
    public interface SDKCallback<T> {
        void onSuccess(T obj);

        void onError(int errorCode, String desc);
    }

}
