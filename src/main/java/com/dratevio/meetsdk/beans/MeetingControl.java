/*
 * Maps each meeting control action to the command string it travels as, reusing the CmdInfo
 * constants so the two stay in step. getEnum does the reverse lookup: it scans values() and
 * returns the entry whose command equals the given string. It returns null when nothing matches,
 * and also for a null argument. The device, beauty and countdown commands in CmdInfo, and some
 * others, have no entry here, so getEnum returns null for them too.
 */
package com.dratevio.meetsdk.beans;

//会议控制指令与指令字符串的对应
public enum MeetingControl {
    /**
     * Each argument is a CmdInfo constant whose value equals its field name, so the enum and the
     * message strings come from one place.
     */
    MEETINGCONTROL_ENDCONFERENCE(CmdInfo.endConference),                    //结束会议
    MEETINGCONTROL_LOCKCONFERENCE(CmdInfo.lockConference),                  //锁定会议
    MEETINGCONTROL_UNLOCKCONFERENCE(CmdInfo.unLockConference),              //解锁会议
    MEETINGCONTROL_RAISEHAND(CmdInfo.raiseHand),                            //举手
    MEETINGCONTROL_SINGLEHANDSDOWN(CmdInfo.singleHandsDown),                //单个放手
    MEETINGCONTROL_ALLHANDSDOWN(CmdInfo.allHandsDown),                      //全体放手
    MEETINGCONTROL_SINGLEMUTE(CmdInfo.singleMute),                          //单人静音
    MEETINGCONTROL_SINGLEUNMUTE(CmdInfo.singleUnMute),                      //单人解除静音
    MEETINGCONTROL_ALLFORCEMUTE(CmdInfo.allForceMute),                      //全员静音
    MEETINGCONTROL_ALLUNFORCEMUTE(CmdInfo.allUnForceMute),                  //全员取消静音
    MEETINGCONTROL_ALLUNMUTE(CmdInfo.allUnMute),                            //全员解除静音
    MEETINGCONTROL_CHANGENAMEBYHOST(CmdInfo.changeNameByHost),              //主持人修改昵称
    MEETINGCONTROL_CHANGENAME(CmdInfo.changeName),                          //本人修改昵称
    MEETINGCONTROL_REMOVEUSER(CmdInfo.removeUser),                          //踢人
    MEETINGCONTROL_RECOVERHOSTPERMISSION(CmdInfo.recoverHostPermission),    //收回主持人权限
    MEETINGCONTROL_APPLYHOSTPERMISSION(CmdInfo.applyHostPermission),        //申请主持人权限
    MEETINGCONTROL_STOPSHARE(CmdInfo.stopShare),                            //停止共享
    MEETINGCONTROL_SHIELDVIDEOS(CmdInfo.shieldVideos),                      //强制屏蔽视频
    MEETINGCONTROL_OPENVIDEOS(CmdInfo.openVideos),                          //停止屏蔽视频
    MEETINGCONTROL_STARTRECORD(CmdInfo.startRecord),                        //开始录屏
    MEETINGCONTROL_STOPRECORD(CmdInfo.stopRecord),                          //停止录屏
    MEETINGCONTROL_PAUSERECORD(CmdInfo.pauseRecording),                     //暂停录屏
    MEETINGCONTROL_RESUMERECORD(CmdInfo.resumeRecording),                   //继续录屏
    MEETINGCONTROL_SHAREPERMISSIONSFORALL(CmdInfo.sharePermissionsForAll),  //设置共享权限-所有人
    MEETINGCONTROL_SHAREPERMISSIONSFORHOST(CmdInfo.sharePermissionsForHost),                    //设置共享权限-主持人
    MEETINGCONTROL_RECORDPERMISSIONFORALL(CmdInfo.recordPermissionForAll),                      //设置录屏权限-所有人
    MEETINGCONTROL_RECORDPERMISSIONFORHOST(CmdInfo.recordPermissionForHost),                    //设置录屏权限-主持人
    MEETINGCONTROL_SETTINGAGENDAPERMISSIONFORALL(CmdInfo.settingAgendaPermissionForAll),        //设置提词器权限-所有人
    MEETINGCONTROL_SETTINGAGENDAPERMISSIONFORHOST(CmdInfo.settingAgendaPermissionForHost),      //设置提词器权限-主持人
    MEETINGCONTROL_GRANT(CmdInfo.grant),                                            //授予主持人
    /**
     * CmdInfo declares no constant for ownerGrantHost, so this entry spells its command out as a
     * literal.
     */
    MEETINGCONTROL_OWNERGRANTHOST("ownerGrantHost"),                                //会议创建者授予主持人
    MEETINGCONTROL_TRANSFERHOST(CmdInfo.transferHost),                              //转让主持人
    MEETINGCONTROL_REMOVESELF(CmdInfo.removeSelf),                                  //移除自身
    MEETINGCONTROL_FORCEENDCONFERENCE(CmdInfo.forceEndConference),                  //强行结束会议
    MEETINGCONTROL_AUTOMATICGRANT(CmdInfo.automaticGrant),                          //自动授予主持人
    MEETINGCONTROL_HOSTJOINROOM(CmdInfo.hostJoinRoom),                              //主持人加入会议室
    MEETINGCONTROL_OPENMUTEJOINMEETING(CmdInfo.openMuteJoinMeeting),                //开启入会静音
    MEETINGCONTROL_CLOSEMUTEJOINMEETING(CmdInfo.closeMuteJoinMeeting),              //关闭入会静音
    MEETINGCONTROL_OPENPLAYTIPS(CmdInfo.openPlayTips),                              //开启入会提示音
    MEETINGCONTROL_CLOSEPLAYTIPS(CmdInfo.closePlayTips),                            //关闭入会提示音
    MEETINGCONTROL_ALLOWSELFUNMUTE(CmdInfo.allowSelfUnmute),                        //允许自我解除静音
    MEETINGCONTROL_MATURITYNOTICE(CmdInfo.maturityNotice),                          //到时提醒操作
    MEETINGCONTROL_FORBIDSELFUNMUTE(CmdInfo.forbidSelfUnmute),                      //禁止自我解除静音
    MEETINGCONTROL_SETFOCUSSCREEN(CmdInfo.setFocusScreen),                          //设置焦点屏
    MEETINGCONTROL_CANCELFOCUSSCREEN(CmdInfo.cancelFocusScreen),                    //取消焦点屏
    MEETINGCONTROL_SCREENSHOOT(CmdInfo.screenShoot),                                //截屏
    MEETINGCONTROL_INVITATIONUPLOADLOG(CmdInfo.invitationUploadLog),                //上传日志
    /**
     * startCloudShare has an entry here while stopCloudShare does not, so
     * getEnum("stopCloudShare") returns null.
     */
    MEETINGCONTROL_STARTCLOUDSHARE(CmdInfo.startCloudShare);                  //开启云共享

    /**
     * Set once by the constructor and read back through getCommand, which getEnum compares
     * against.
     */
    public String command;

    MeetingControl(String str) {
        command = str;
    }

    public String getCommand() {
        return this.command;
    }

    /**
     * Linear scan over all entries on each call. Matching is exact and case-sensitive, e.g.
     * "raiseHand" gives MEETINGCONTROL_RAISEHAND but "RaiseHand" gives null. Every entry's string
     * is distinct, so declaration order does not change the result.
     */
    public static MeetingControl getEnum(String command) {
        for (MeetingControl code : MeetingControl.values()) {
            // equals is called on the stored command, never on the argument, so a null argument
            // does not throw: equals(null) is false for each entry.
            if (code.getCommand().equals(command)) {
                return code;
            }
        }
        // Callers must handle null here: it covers unknown strings, a null argument and commands
        // with no entry, such as stopCloudShare.
        return null;
    }
}
