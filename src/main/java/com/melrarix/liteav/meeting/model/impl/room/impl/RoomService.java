/*
 * A singleton that keeps login state and the user's own profile in memory. Every method answers
 * its Callback directly, before returning. login must succeed before setSelfProfile and
 * getUserInfo do anything. logout clears every field that login and setSelfProfile set. The
 * room-level calls change no state and report a fixed outcome: exit succeeds, while destroy and
 * both sends fail with code -1.
 */
package com.melrarix.liteav.meeting.model.impl.room.impl;

import android.content.Context;
import android.text.TextUtils;

import com.melrarix.liteav.meeting.model.impl.base.Callback;
import com.melrarix.liteav.meeting.model.impl.base.UserInfo;
import com.melrarix.liteav.meeting.model.impl.base.UserListCallback;
import com.melrarix.liteav.meeting.model.impl.room.IRoomServiceDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Login state and own profile of the meeting model, kept in memory. Rooms are entered through the
 * RTC side (RTCMeeting); this service creates none, and room chat goes through the meeting chat
 * (IMManager), not through here.
 */
public class RoomService {
    private static RoomService sInstance;

    private Context mContext;
    private IRoomServiceDelegate mDelegate;
    private boolean mIsLogin;
    private int mSdkAppId;
    private String mSelfUserId;
    private String mSelfUserSig;
    private String mSelfUserName;
    private String mSelfAvatarUrl;

    private RoomService() {
    }

    /**
     * Because creation is synchronized, two threads making the first call at once still share one
     * instance.
     */
    public static synchronized RoomService getInstance() {
        if (sInstance == null) {
            sInstance = new RoomService();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Only the application context is kept, so no Activity is held through this singleton.
        mContext = context.getApplicationContext();
    }

    public void setDelegate(IRoomServiceDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Only the user id is checked. Any sdkAppId or userSig, empty ones included, is accepted. A
     * second login without logout replaces the id and signature but keeps any name and avatar set
     * earlier.
     */
    public void login(int sdkAppId, String userId, String userSig, Callback callback) {
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onCallback(-1, "login fail, user id is empty");
            }
            return;
        }
        mSdkAppId = sdkAppId;
        mSelfUserId = userId;
        mSelfUserSig = userSig;
        mIsLogin = true;
        if (callback != null) {
            callback.onCallback(0, "login success");
        }
    }

    /**
     * Logout reports success in every case, including when nobody was logged in.
     */
    public void logout(Callback callback) {
        mIsLogin = false;
        mSdkAppId = 0;
        mSelfUserId = null;
        mSelfUserSig = null;
        mSelfUserName = null;
        mSelfAvatarUrl = null;
        if (callback != null) {
            callback.onCallback(0, "logout success");
        }
    }

    /**
     * A null name or avatar is accepted and stored as null.
     */
    public void setSelfProfile(String userName, String avatarUrl, Callback callback) {
        if (!mIsLogin) {
            if (callback != null) {
                callback.onCallback(-1, "set profile fail, not logged in");
            }
            return;
        }
        mSelfUserName = userName;
        mSelfAvatarUrl = avatarUrl;
        if (callback != null) {
            callback.onCallback(0, "set profile success");
        }
    }

    /**
     * Profiles known here: only the logged-in user's own. Other ids are left out of the list.
     */
    public void getUserInfo(List<String> userIdList, UserListCallback callback) {
        // Before login, the callback gets -1 and a null list rather than an empty one.
        if (!mIsLogin) {
            if (callback != null) {
                callback.onCallback(-1, "get user info fail, not logged in", null);
            }
            return;
        }
        // The result follows the request's order and duplicates. If the self id is "a", a request
        // for ["a", "b", "a"] returns two identical entries and drops "b". A null or empty request
        // gives an empty list with code 0.
        List<UserInfo> userInfos = new ArrayList<>();
        if (userIdList != null) {
            for (String userId : userIdList) {
                if (userId != null && userId.equals(mSelfUserId)) {
                    UserInfo info = new UserInfo();
                    info.userId = mSelfUserId;
                    info.userName = mSelfUserName;
                    info.avatarURL = mSelfAvatarUrl;
                    userInfos.add(info);
                }
            }
        }
        if (callback != null) {
            callback.onCallback(0, "get user info success", userInfos);
        }
    }

    /**
     * False: no room is created through this service, so the user owns none.
     */
    public boolean isOwner() {
        return false;
    }

    public void destroyRoom(Callback callback) {
        if (callback != null) {
            // The code is -1 in every case, in line with isOwner always returning false.
            callback.onCallback(-1, "destroy room fail, not the room owner");
        }
    }

    /**
     * Reports success without touching any state. Leaving the media room goes through
     * RTCMeeting.exitRoom.
     */
    public void exitRoom(int reason, Callback callback) {
        if (callback != null) {
            callback.onCallback(0, "exit room success");
        }
    }

    public void sendRoomTextMsg(String message, Callback callback) {
        if (callback != null) {
            callback.onCallback(-1, "send fail, room messages go through the meeting chat");
        }
    }

    public void sendRoomCustomMsg(String cmd, String message, Callback callback) {
        if (callback != null) {
            callback.onCallback(-1, "send fail, room messages go through the meeting chat");
        }
    }
}
