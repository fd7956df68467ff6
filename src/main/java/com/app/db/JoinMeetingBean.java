/*
 * Holds the joined meeting's tokens, conference info and a participant map keyed by peer id, and
 * applies role, hand-raise and record updates to it. makeMap builds attend_Map from attendList.
 * The lookups and setters then accept either a full peer id or a bare user id, which they prefix
 * with roomid and an underscore. enterRoom works out camera, microphone and name choices from the
 * join parameters, the saved config, the current user and the conference's mute-on-join setting,
 * behind a five-second re-entry flag.
 */
package com.app.db;

import android.content.Context;
import android.text.TextUtils;

import com.app.MeetingConfig;
import com.app.TheApp;
import com.app.pv.JoinMeetingObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinMeetingBean extends BaseBean {
    /**
     * Transient fields are skipped by Gson and Java serialization, so they hold local runtime
     * state only.
     */
    public transient boolean mute_all = false;
    /**
     * Set when enterRoom starts and cleared by a timer five seconds later, not when joining
     * finishes.
     */
    public boolean entering = false;

    /**
     * Gson maps this field to the header-style key X-Conference-Token instead of the field name.
     */
    @SerializedName("X-Conference-Token")
    public String conference_token;
    @SerializedName("X-Channel-Token")
    public String channel_token;

    public AppMeetingInfo conference;
    public List<MeeingAttender> attendList;
    public String roomid;
    public String userid;
    public Map<String, MeeingAttender> attend_Map = new HashMap<>();

    /**
     * Entries with a null or empty peerId are skipped, and a later entry with the same peerId
     * replaces an earlier one. A null list leaves the map empty.
     */
    public void makeMap () {
        attend_Map.clear();
        if (attendList != null) {
            for (MeeingAttender attender : attendList) {
                if (TextUtils.isEmpty(attender.peerId)) {
                    continue;
                }
                attend_Map.put(attender.peerId, attender);
            }
        }

    }

    public transient int count_down_time = 0;
    public transient boolean count_down_enabled = false;

    /**
     * 角色code
     */
    public int roleCode;

    /**
     * 角色名称
     */
    public String roleName;

    /**
     * conference must be non-null here; enterRoom checks it before calling.
     */
    private boolean isOwner() {
        String id = LoginUser.get().getUserId();
        return TextUtils.equals(conference.ownerId, id);
    }

    public void enterRoom(Context context, final JoinMeetingObject.JoinParameter param) {
        // A second call while the flag is set does nothing.
        if (entering) {
            return;
        }
        entering = true;
        boolean camera = false;
        if (param != null) {
            camera = param.open_camera;
        } else {
            camera = !MeetingConfig.get().noCamera();
        }

        boolean mic = false;
        LoginUser profile = LoginUser.get();
        String userId = profile.getUserId();
        mic = false;

        // With no conference info, mic follows the parameter or the saved auto-mute setting.
        // Otherwise the owner uses those only when muteJoinMeeting is 0, and others whenever it is
        // not 1. For example, an owner with muteJoinMeeting 2 joins muted, while a non-owner with
        // 2 follows param.open_audio.
        if (conference == null) {
            if (param != null) {
                mic = ((param.open_audio));
            } else {
                mic = !MeetingConfig.get().autoMute();
            }

        } else {
            if (this.isOwner()) {
                // 如果是会议创建者 看入会配置里 保存的音频开启状态
                if (this.conference.muteJoinMeeting == 0) {
                    // 不禁止
                    if (param != null) {
                        mic = ((param.open_audio));
                    } else {
                        mic = !MeetingConfig.get().autoMute();
                    }
                }
            } else {
                // 1 禁止 否则就按上一次的配置的麦克开启状态
                if (this.conference.muteJoinMeeting == 1) {

                } else {
                    // 不禁止
                    if (param != null) {
                        mic = ((param.open_audio));
                    } else {
                        mic = !MeetingConfig.get().autoMute();
                    }

                }
            }

        }
        // Falls back to the user id only when the parameter name, the saved key_meeting_name value
        // and the profile name are all empty.
        String name = param != null ? param.user_name : null;
        boolean isCreate = false;
        if (param != null) {
            isCreate = param.is_create;
        }
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(MeetingConfig.get().getString("key_meeting_name")) && TextUtils.isEmpty(profile.getName())) {
            name = profile.getUserId();
        }

        TheApp.main_handler.postDelayed(()->entering = false, 5000);
    }

    /**
     * A peerId without an underscore is treated as a bare user id, so with roomid "r1", "u7" looks
     * up "r1_u7". peerId must be non-null.
     */
    public MeeingAttender get (String peerId) {
        if (peerId.indexOf('_') < 0) {
            peerId = roomid + "_" + peerId;
            return attend_Map.get(peerId);
        } else {
            return attend_Map.get(peerId);
        }
    }

    // 20 is the holder role code
    public void deleteHolerRole() {
        // The break comes straight after the removal, so the HashMap iterator is never advanced
        // after the map changes, which would throw ConcurrentModificationException.
        synchronized (attend_Map) {
            for (MeeingAttender attender : attend_Map.values()) {
                if (attender.roleCode == 20) {
                    attend_Map.remove(attender.peerId);
                    break;
                }
            }
        }
    }

    /**
     * Matches the full peer id, or a bare user id with the room prefix, so "u7" matches "r1_u7"
     * but not "r1_u77". Only the first hit in hash order is removed.
     */
    public void deleteHolerRole(String peerId) {
        synchronized (attend_Map) {
            for (MeeingAttender attender : attend_Map.values()) {
                if (peerId.equals(attender.peerId) || (roomid + "_" + peerId).equals(attender.peerId)) {
                    attend_Map.remove(attender.peerId);
                    break;
                }
            }
        }
    }

    /**
     * Unlike get, this accepts a null peerId and returns 0, as it does for an unknown peer.
     */
    public  int getRole(String peerId) {
        if (peerId == null) {
            return 0;
        }
        if (peerId.indexOf('_') < 0) {
            peerId = roomid + "_" + peerId;
        }

        MeeingAttender attender = attend_Map.get(peerId);
        if (attender == null) {
            return 0;
        } else {
            return attender.roleCode;
        }
    }

    /**
     * Both branches store a new attender whose hand-raise, record and focus values start at 0, so
     * only the role survives. With role 20 the current holder's entry is removed first. For
     * example, setRole("u7", 20) in room r1 drops the old holder, then stores r1_u7.
     */
    public void setRole(String peerId, int role) {
        if (peerId.indexOf('_') < 0) {
            peerId = roomid + "_" + peerId;
        }
        MeeingAttender attender = attend_Map.get(peerId);
        if (attender == null) {
            if (role == 20) {
                deleteHolerRole();
            }
            attender = new MeeingAttender();
            attender.peerId = peerId;
            attender.raiseHandStatus = 0;
            attender.recordStatus = 0;
            attend_Map.put(peerId, attender);

        } else {
            if (role == 20) {
                deleteHolerRole();
            }
            attender = new MeeingAttender();
            attender.peerId = peerId;
            attender.raiseHandStatus = 0;
            attender.recordStatus = 0;
            attend_Map.put(peerId, attender);

        }
        attender.roleCode = role;
    }

    /**
     * Only updates an attender already in the map; an unknown peer is ignored rather than added.
     */
    public void setRaiseHandStatus(String peerId, int status) {
        if (peerId.indexOf('_') < 0) {
            peerId = roomid + "_" + peerId;
        }

        MeeingAttender attender = attend_Map.get(peerId);
        if (attender == null) {
            return;
        }

        attender.raiseHandStatus = status;

    }

    public void setRecordStatus(String peerId, int status) {
        if (peerId.indexOf('_') < 0) {
            peerId = roomid + "_" + peerId;
        }

        MeeingAttender attender = attend_Map.get(peerId);
        if (attender == null) {
            return;
        }

        attender.recordStatus = status;

    }

    public boolean hasHolder() {
        for (MeeingAttender attender : attend_Map.values()) {
            if (attender.roleCode == 20) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the holder's map key, that is its full peer id, or an empty string when no entry has
     * the holder code.
     */
    public String getHolderUserId() {
        for (MeeingAttender attender : attend_Map.values()) {
            if (attender.roleCode == 20) {
                return attender.peerId;
            }
        }

        return "";
    }

}
