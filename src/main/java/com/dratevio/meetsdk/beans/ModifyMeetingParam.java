/*
 * Carries the settings used to edit an existing meeting, kept in private fields behind getters and
 * setters that store and return each value unchanged. Times stay as strings and the switches stay
 * as ints, with 0 for off and 1 for on per the field notes. No setter parses, trims or
 * range-checks anything, so any string or int, null included, passes straight through.
 */
package com.dratevio.meetsdk.beans;

public class ModifyMeetingParam {

    /**
     * 会议id
     */
    private String meetingId;
    /**
     * 会议号
     */
    private String conferenceNo;
    /**
     * 会议主题
     */
    private String title;
    /**
     * 会议议程
     */
    private String agenda;
    /**
     * 开始时间
     */
    private String beginTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 主持人密码
     */
    private String hostPassword;

    /**
     * 会议密码
     */
    private String password;

    /**
     * 允许提前入会  0-关闭  1-开启
     */
    private int allowEarlyEntry;

    /**
     * 入会静音 0-关闭  1-开启
     */
    private int muteJoinMeeting;

    /**
     * 成员加入提示  0-关闭  1-开启
     */
    private int playTips;

    /**
     * 允许自我解除静音   0-关闭  1-开启
     */
    private int allowSelfUnmute;

    /**
     * 启用会议议程   0: 否 1: 是
     */
    private int agendaPermission;

    /**
     * 会议密码开关   0: 否 1: 是
     */
    private int passwordEnable;

    public String getMeetingId() {
        return this.meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getConferenceNo() {
        return this.conferenceNo;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAgenda() {
        return this.agenda;
    }

    public void setAgenda(String agenda) {
        this.agenda = agenda;
    }

    /**
     * beginTime and endTime are opaque strings here: no format is parsed, and nothing checks that
     * the end comes after the start.
     */
    public String getBeginTime() {
        return this.beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHostPassword() {
        return this.hostPassword;
    }

    public void setHostPassword(String hostPassword) {
        this.hostPassword = hostPassword;
    }

    /**
     * password and hostPassword are independent fields, so setting one never writes the other,
     * unlike the paired setters in PersonalMeetingNoInfo.
     */
    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Any int is stored, so a value such as 2 reaches the reader as it is; callers must keep these
     * switches to 0 or 1 themselves.
     */
    public int getAllowEarlyEntry() {
        return this.allowEarlyEntry;
    }

    public void setAllowEarlyEntry(int allowEarlyEntry) {
        this.allowEarlyEntry = allowEarlyEntry;
    }

    public int getMuteJoinMeeting() {
        return this.muteJoinMeeting;
    }

    public void setMuteJoinMeeting(int muteJoinMeeting) {
        this.muteJoinMeeting = muteJoinMeeting;
    }

    public int getPlayTips() {
        return this.playTips;
    }

    public void setPlayTips(int playTips) {
        this.playTips = playTips;
    }

    public int getAllowSelfUnmute() {
        return this.allowSelfUnmute;
    }

    public void setAllowSelfUnmute(int allowSelfUnmute) {
        this.allowSelfUnmute = allowSelfUnmute;
    }

    public int getAgendaPermission() {
        return this.agendaPermission;
    }

    public void setAgendaPermission(int agendaPermission) {
        this.agendaPermission = agendaPermission;
    }

    /**
     * passwordEnable is its own switch: setting a password does not turn it on, and setting it to
     * 0 does not clear the password.
     */
    public int getPasswordEnable() {
        return this.passwordEnable;
    }

    public void setPasswordEnable(int passwordEnable) {
        this.passwordEnable = passwordEnable;
    }
}
