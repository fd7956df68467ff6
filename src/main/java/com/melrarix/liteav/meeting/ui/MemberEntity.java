/*
 * Holds one meeting participant's identity, media flags and on-screen state, and pushes some
 * changes straight to an attached VideoItemView. The raw userId may carry a prefix before an
 * underscore: getUserRTXId returns it whole, getUserId strips it, and equals and hashCode compare
 * the whole value. The name, volume, audio and role setters refresh the view only after
 * setViewItemView has attached one. Video availability remembers its previous value, so callers
 * can detect a change through isVideoAvailablePre. Hand-raise state is not stored here; it is read
 * from the static meeting info on MeetingMainActivity.
 */
package com.melrarix.liteav.meeting.ui;

import android.text.TextUtils;
import android.util.Log;

import com.app.meet.MeetManager;
import com.app.test.VideoItemView;
import com.dratevio.meetsdk.beans.Attend;

import java.util.Objects;

/**
 * 参会人
 */
public class MemberEntity {
    /**
     * Starts as an empty string so getUserId, getUserName and hashCode work before setUserId is
     * called; this full value is what equality compares.
     */
    private String userId = "" ;
    private String userName;//昵称
    private String userAvatar;//头像Url

    private boolean isCurSpeaker;

    private boolean isVideoAvailable;
    private boolean isAudioAvailable;

    private int quality;//网络质量
    private int audioVolume;//音量
    private VideoItemView videoItemView;

    public int roleCode;//参会人员角色代码

    public MeetingVideoView videoView;//真实使用，主窗口
    public MeetingVideoView videoViewBackup;//仅作为可能存在的一条通道全丢时缓存、不使用。
    public boolean videoOpened=false;//真实本地使用，主窗口
    public boolean videoOpenedBackup=false;//仅作为可能存在的一条通道全丢时缓存、不使用。
    public boolean requestAudio = false;
    public boolean requestVideo = false;

    /**
     * Holds the isVideoAvailable value from before the latest setVideoAvailable call, or the
     * current value after resetVideoAvailable.
     */
    private boolean isVideoAvailablePre;
    private boolean isShareVideoAvailable;
    private boolean isMuteVideo;//视频静音开关
    private boolean isShowStatus;//是否显示状态界面
    private boolean isShowAudioEvaluation;//是否显示语音评估界面
    private boolean isShowOutSide;//是否显示游客界面

    private boolean isSelf;
    private boolean isFake;
    public String shareUserId;

    public boolean putShare = false;
    public long lostVideoTS = 0;
    public boolean isVideoStoped = true;
    public boolean isShareVideoStoped = true;
    private boolean needFresh;
    private boolean isSpeaker;

    /**
     * 是否点击大屏
     */
    public boolean isFocusScreen;

    public String mPreSpeakerUserId;
    public boolean mPreSpeakerIsShare;
    public boolean is_hide_bottom = false;
    public long enter_time = 0;
    public boolean is_share = false;//是否正在共享
    public boolean is_share_pause = false;//是否共享被暂停
    public boolean isShareVideoPaused = false;//是否共享被暂停
    public boolean is_camera_open = false;
    public boolean noAudioReceived = false;//无声音数据推送(loading)
    public long openVideoTimestamp;//打开视频的时间戳

    public boolean cloudShareStatue = false;
    public boolean recordStatus = false;//是否正在录制
    public String cloudshareId;
    public String cloudSharePeerId;

    public boolean isCurSpeaker() {
        return isCurSpeaker;
    }

    public void setIsCurSpeaker(boolean isSpeaker) {
        this.isCurSpeaker = isSpeaker;
    }

    /**
     * 人员状态
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isShowStatus() {
        return isShowStatus;
    }

    public void setShowStatus(boolean showStatus) {
        isShowStatus = showStatus;
    }

    public boolean isSelf() {
        return isSelf;
    }
    /**
     * Compares this member's short id with the local user id from MeetManager.localStatus, after
     * cutting the local id after its last underscore. getUserId cuts after the first underscore
     * instead, so "a_b_42" locally becomes "42" while a member "a_b_42" yields "b_42", and the two
     * do not match.
     */
    public boolean isSelf2() {
        try {
            String self_uid = MeetManager.localStatus.userId;

            if(self_uid.contains("_")){
                self_uid = self_uid.substring(self_uid.lastIndexOf("_") + 1);
            }
            return TextUtils.equals(self_uid, this.getUserId());
        }
        catch (Exception e){
            return false;
        }
    }
    public void setIsSelf(boolean is_self) {
        this.isSelf = is_self;
    }

    public boolean isSpeaker() {
        return isSpeaker;
    }

    public void setIsSpeaker(boolean isSpeaker) {
        this.isSpeaker = isSpeaker;
    }

    public boolean isFake()
    {
        return this.isFake;
    }

    /**
     * A null full id counts as fake. Placeholder ids are those starting with "fake", equal to
     * "speaker" or "user_share", or containing "_grid" anywhere; for example "u7_grid" returns
     * true.
     */
    public boolean isFakeOrGridUser()
    {
        String userid=this.getUserRTXId();
        if(userid==null)
            return true;
        if (userid.startsWith("fake") || userid.equals("speaker")||userid.equals("user_share")||userid.contains("_grid")) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the overload above, only the given owner's grid id matches, and "user_share" is not
     * treated as fake: for owner "u7", "u7_grid" matches but "u8_grid" does not.
     */
    public boolean isFakeOrGridUser(String meetingOwnerID)
    {
        String userid=this.getUserRTXId();
        if(userid==null)
            return true;
        if (userid.startsWith("fake") || userid.equals("speaker")||userid.equals(meetingOwnerID+"_grid")) {
            return true;
        }
        return false;
    }

    /**
     * Compares full ids ignoring case. The member's own null id is checked first, so it returns
     * true even when the argument is also null.
     */
    public boolean isMySelf(String UserRTXId)
    {
        String userid=this.getUserRTXId();
        if(userid==null)
            return true;
        if(UserRTXId==null)
            return false;
        if (userid.equalsIgnoreCase(UserRTXId))
            return true;
        return false;
    }

    public void setIsFake(boolean is_fake) {
        this.isFake = is_fake;
    }


    public boolean isNeedFresh() {
        return needFresh;
    }

    public void setNeedFresh(boolean freshed) {
        this.needFresh = freshed;
    }

    public int getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
        // The view receives the current audio availability together with the new volume.
        if(null!=this.videoItemView)
            this.videoItemView.setMicStatus(isAudioAvailable, audioVolume);
    }

    public boolean isShowOutSide() {
        return isShowOutSide;
    }

    public void setShowOutSide(boolean showOutSide) {
        isShowOutSide = showOutSide;
    }

    public boolean isShowAudioEvaluation() {
        return isShowAudioEvaluation;
    }

    public void setShowAudioEvaluation(boolean showAudioEvaluation) {
        isShowAudioEvaluation = showAudioEvaluation;
    }

    public String getUserRTXId() {
        return userId;
    }

    /**
     * Drops everything up to and including the first underscore: "room_42" gives "42", "a_b_42"
     * gives "b_42", and an id without an underscore is returned unchanged.
     */
    public String getUserId() {
        String tail = "_";
        int index = this.userId.indexOf(tail);
        if (index >= 0) {
            return this.userId.substring(index + tail.length());
        }
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShareUserId(String userId) {
        this.shareUserId = userId;
    }

    public String getUserName() {
        // Falls back to the full raw id when no name, or an empty one, has been set.
        return TextUtils.isEmpty(userName) ? userId : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        // The view gets the name as stored, not the getUserName fallback, so a null name reaches
        // it as null.
        if(null!=this.videoItemView)
            this.videoItemView.setUserName(userName, getUserAvatar(), getUserRTXId());
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isVideoAvailable() {
        return isVideoAvailable;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        // Logs only for the local member, then copies the old value into isVideoAvailablePre
        // before overwriting it, so a caller can compare the two to see an on/off transition.
        if(isSelf2()){
            Log.e("setVideoAvailable", "available = " + videoAvailable);
        }

        isVideoAvailablePre=this.isVideoAvailable ;
        this.isVideoAvailable = videoAvailable;
    }

    public VideoItemView getVideoView() {
        return this.videoItemView;
    }

    public void setRoleCode(int roleCode) {
        this.roleCode = roleCode;
        if(null!=this.videoItemView) {
            // The view's current role image is read back and passed in again with the new code.
            this.videoItemView.setRole(this.videoItemView.getRoleImage(), roleCode);
        }
    }

    public int getRoleCode() {
        return roleCode;
    }

    public void resetVideoAvailable(){
        this.isVideoAvailablePre=this.isVideoAvailable ;
    }
    public boolean isVideoAvailablePre() {
        return isVideoAvailablePre;
    }

    public boolean isShareVideoPause() {
        return isShareVideoPaused;
    }

    public void setShareVideoPause(boolean isShareVideoPaused) {
        this.isShareVideoPaused = isShareVideoPaused;
    }


    public boolean isShareVideoAvailable() {
        return isShareVideoAvailable;
    }

    public void setShareVideoAvailable(boolean videoAvailable) {
        this.isShareVideoAvailable = videoAvailable;
    }

    public boolean isAudioAvailable() {
        return isAudioAvailable;
    }

    /**
     * Synchronized with setAudioAvailable, so attaching a view and updating the mic status through
     * it do not interleave.
     */
    public synchronized void setViewItemView(VideoItemView theVideoItemView)
    {
        this.videoItemView = theVideoItemView;
    }

    public synchronized void setAudioAvailable(boolean audioAvailable) {
        this.isAudioAvailable = audioAvailable;
        // Changing availability shows a volume of 0 in the view; the stored audioVolume keeps its
        // value.
        if(null!=this.videoItemView)
            this.videoItemView.setMicStatus(isAudioAvailable, 0);
    }

    public boolean isMuteVideo() {
        return isMuteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        isMuteVideo = muteVideo;
    }

    public boolean isHandsUp() { // 举手
        // Looks the member up by full id in the shared attend_Map; only raiseHandStatus 1 counts
        // as raised, and missing meeting info or a missing entry gives false.
        MeetManager join_meeting_info = MeetingMainActivity.join_meeting_info;
        if (join_meeting_info != null && MeetingMainActivity.join_meeting_info.attend_Map != null) {
            Attend own = MeetingMainActivity.join_meeting_info.attend_Map.get(getUserRTXId());
            if (own != null && own.raiseHandStatus == 1)
                return true;

        }
        return false;

    }


    public void showVideo() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MemberEntity seat = (MemberEntity) o;
        // Uses the full id, so "a_42" and "b_42" are different members even though getUserId
        // returns "42" for both; hashCode hashes the same field to stay consistent.
        return (Objects.equals(getUserRTXId(), seat.getUserRTXId()));
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }

    public static final int QUALITY_BAD = 1;
    public static final int QUALITY_NORMAL = 2;
    public static final int QUALITY_GOOD = 3;
    public static final int QUALITY_MUTE = 4;
    @Override
    public String toString(){
        // Prints the raw name field, which may be null, rather than the getUserName fallback.
        return String.format("MemberEntity{userid = %s,username = %s}", getUserRTXId(), userName);
    }

}
