/*
 * Holds one meeting's details as public fields and has no behaviour of its own. MeetingListBean
 * carries a page of these in its records list. The permission and lock fields are plain ints, with
 * 0/1 constant pairs declared beside them, and nothing here checks that a field holds one of those
 * values.
 */
package com.dratevio.meetsdk.beans;

public class MeetingInfo {
    public String ownerId;
    public String roomId;
    public String conferenceId;
    public String conferenceNo;
    public int ownerPasswordEnable;
    public String ownerPassword;
    public String ownerName;
    public String ownerPhone;
    public String title;
    public String enterTime;
    public String exitTime;
    public String department;
    public String email;
    public String links;
    public String agenda;
    public int recordPermission;
    public int sharePermission;
    /**
     * These constant pairs are compile-time constants, so other classes copy the values in when
     * they are compiled, and changing one here means rebuilding those classes.
     */
    public static final int share_all = 0;
    public static final int share_holder = 1;
    public static final int recoder_all = 0;
    public static final int recoder_holder = 1;
    public int allowEarlyEntry;
    public int cloudRecordState;
    public int muteJoinMeeting;
    public int allMuteState;
    public int playTips;
    public int delFlag;
    public int type;
    public int code;
    public int passwordEnable;
    public String password;
    public long id = 0L;
    /**
     * Both arrays are transient, so Java serialization skips them; each starts as three zeros, not
     * null.
     */
    public transient int[] begin_t = new int[3];
    public transient int[] end_t = new int[3];
    public int useSelfConference = 0;
    public int agendaPermission = 1;
    public int allowSelfUnmute = 1;
    public String agendaId;
    public String conferenceDetailId;
    // 开始时间
    public String beginTime;
    // 结束时间
    public String endTime;
    // 状态
    public int status;
    public String rtcRoomNo;
    // 会议锁定状态
    public int lockedState;
    // 会议锁定状态 未锁
    public static final int state_no_lock = 0;
    // 会议锁定状态 已锁
    public static final int state_locked = 1;


}
