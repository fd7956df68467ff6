/*
 * Keeps the signed-in user's profile, enterprise and meeting settings as one shared instance
 * persisted under "user.info". get() loads it lazily or creates an empty one. save() writes it
 * back, makes it the shared instance and can post onLoginUserChanged. Login state comes from the
 * SDK: getUserId returns the stored id only while the SDK reports a login, and logout replaces the
 * instance with a blank one and saves it.
 */
package com.app.db;

import android.text.TextUtils;
import android.widget.ImageView;

import com.app.AppEventHandler;
import com.app.TheApp;
import com.zenlenix.EventHandler;
import com.zenlenix.Utils;
import com.blankj.utilcode.util.SPUtils;
import com.squareup.picasso.Picasso;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.Authentication;
import com.dratevio.meetsdk.SDK;

public class LoginUser extends BaseBean {
    public static final String sfile = "user.info";
    private String userId;
    public String userSig;
    public boolean isLogin = false;
    public boolean isEnterprise;
    public String enterpriseId;
    public String enterpriseName;
    public String username;
    public String realName;
    public String avatar;
    public String phone;
    public String email;
    public String conferenceNo;
    public String expires_in;
    public String refreshToken;
    public String accessToken;
    public int role;
    public String password;
    public String ownerPassword;
    // 密码状态
    public int passwordEnable = 0;
    // 主持人密码状态
    public int ownerPasswordEnable = 0;
    // 是否允许主持人以外的参会人自我解除静音
    public int allowSelfUnmute = 1;
    // 是否启用会议主密码
    public int isMeetingHostPassword = 0;
    // 会议主密码
    public String meetingHostPassword;
    // 入会配置的是否允许超级视讯管理员入会
    public int allowEarlyEntry;
    // 所属企业的使用年限
    public int usefulLife;
    // 企业的使用阈值
    public int thresholdValue;
    // 企业购买商品的类型
    public int packageType;
    // 企业开通过议程管理权限
    public int agendaPermission;

    // 成员入会静音配置
    public int muteJoinMeeting;
    public int playTips;
    public String links;

    public String getUsername() {
        return SPUtils.getInstance().getString("username");
    }


    /**
     * Prefers realName and falls back to the username field, which is separate from the SPUtils
     * value that getUsername returns.
     */
    public String getName() {
        isEnterprise();
        return TextUtils.isEmpty(realName) ? username : realName;
    }

    /**
     * True for any non-empty enterpriseId other than "0", compared ignoring case.
     */
    public boolean isEnterprise() {
        return !TextUtils.isEmpty(enterpriseId) && !enterpriseId.equalsIgnoreCase("0");
    }
    /**
     * valid and valid2 read the isLogin field, which can differ from the isLogin() method that
     * asks the SDK.
     */
    @Deprecated
    public boolean valid() {
        return isLogin;
    }

    public boolean valid2() {
        return isLogin;
    }

    private static LoginUser sInst;

    public static void relogin(boolean post) {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; a null load result
     * falls back to a fresh default object.
     */
    public static synchronized LoginUser get() {
        if (sInst == null) {
            sInst = (LoginUser) Utils.getObject(sfile, LoginUser.class);
        }

        if (sInst == null) {
            sInst = new LoginUser();
        }
        return sInst;
    }
    public boolean isLogin () {
        return Authentication.getInstance(TheApp.sInst).getLoginStatus();
    }
    /**
     * Persists this object, then makes it the one get() returns, so a caller saving a different
     * object replaces the shared instance.
     */
    public void save(boolean post) {
        Utils.saveObject(sfile, this);

        if (sInst != this) {
            sInst = this;
        }
        if (post) {
            EventHandler.notifyEvent(AppEventHandler.Events.onLoginUserChanged);
        }
    }

    public String getUserId() {
        if (isLogin()) {
            return userId;
        } else {
            return SDK.getMeetingController().getUnloginUserId();
        }

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static void logout(boolean post) {
       SDK.getAuthentication().logout(null);
        // The blank instance is saved over the stored profile, so later loads also see logged-out
        // data.
        LoginUser user = sInst = new LoginUser();
        user.save(post);
    }

    /**
     * Logs out of the SDK and shows the unregister toast, then runs logout(true), which logs out
     * again and notifies listeners.
     */
    public static void unregister() {
        SDK.getAuthentication().logout(null);
        Utils.toast(R.string.txt_unregister_over);
        logout(true);
    }

    public static void tokenExpire(boolean post) {
        Utils.toast(R.string.tip_token_expire);
        logout(post);
    }

    /**
     * Shows the avatar URL with the default head as placeholder, or the default head alone when no
     * avatar is set.
     */
    public void setIcon(ImageView iv) {
        if(iv==null) {
            return;
        }
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.get().load(avatar).placeholder(R.drawable.ic_default_head).into(iv);
        } else {
            Picasso.get().load(R.drawable.ic_default_head).into(iv);
        }
    }

}
