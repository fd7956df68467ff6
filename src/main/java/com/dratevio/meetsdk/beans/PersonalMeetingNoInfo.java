/*
 * Holds personal meeting number settings in which three values each have two names: password and
 * meetingPwd, ownerPassword and hostPwd, ownerPasswordEnable and hostPasswordEnable. The setter
 * under either name writes both fields, so either getter returns the last value set under either
 * name. The remaining fields are plain, unpaired properties.
 */
package com.dratevio.meetsdk.beans;

public class PersonalMeetingNoInfo {
    private String meetingNo;
    /**
     * Twin of meetingPwd; the two stay equal only while writes go through setPassword or
     * setMeetingPwd.
     */
    private String password;
    private String meetingPwd;
    /**
     * passwordEnable has no twin, unlike ownerPasswordEnable and hostPasswordEnable.
     */
    private int passwordEnable;
    private int ownerPasswordEnable;
    private String ownerPassword;
    private String hostPwd;
    private int hostPasswordEnable;
    private int allowEarlyEntry;
    private int agendaPermission;
    private int muteJoinMeeting;
    private int playTips;
    private int allowSelfUnmute;

    /**
     * Leaves every String null and every int 0 until a setter runs.
     */
    public PersonalMeetingNoInfo() {
    }

    public String getPassword() {
        return this.password;
    }

    public String getOwnerPassword() {
        return this.ownerPassword;
    }

    public int getOwnerPasswordEnable() {
        return this.ownerPasswordEnable;
    }

    /**
     * Writes both names; for example, setPassword("123") followed by getMeetingPwd() returns
     * "123".
     */
    public void setPassword(String password) {
        this.password = password;
        this.meetingPwd = password;
    }

    public void setOwnerPassword(String ownerPassword) {
        this.ownerPassword = ownerPassword;
        this.hostPwd = ownerPassword;
    }

    public void setOwnerPasswordEnable(int ownerPasswordEnable) {
        this.ownerPasswordEnable = ownerPasswordEnable;
        this.hostPasswordEnable = ownerPasswordEnable;
    }

    public String getMeetingNo() {
        return this.meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public String getMeetingPwd() {
        return this.meetingPwd;
    }

    public void setMeetingPwd(String meetingPwd) {
        this.meetingPwd = meetingPwd;
        this.password = meetingPwd;
    }

    public int getPasswordEnable() {
        return this.passwordEnable;
    }

    public void setPasswordEnable(int passwordEnable) {
        this.passwordEnable = passwordEnable;
    }

    public String getHostPwd() {
        return this.hostPwd;
    }

    /**
     * Writes hostPwd and ownerPassword together, so setHostPwd(null) clears the owner password as
     * well.
     */
    public void setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
        this.ownerPassword = hostPwd;
    }

    public int getHostPasswordEnable() {
        return this.hostPasswordEnable;
    }

    /**
     * Mirrors setOwnerPasswordEnable, so the later of the two calls decides what both getters
     * return; for example, setOwnerPasswordEnable(1) followed by setHostPasswordEnable(0) leaves
     * both at 0.
     */
    public void setHostPasswordEnable(int hostPasswordEnable) {
        this.hostPasswordEnable = hostPasswordEnable;
        this.ownerPasswordEnable = hostPasswordEnable;
    }

    public int getAllowEarlyEntry() {
        return this.allowEarlyEntry;
    }

    public void setAllowEarlyEntry(int allowEarlyEntry) {
        this.allowEarlyEntry = allowEarlyEntry;
    }

    public int getAgendaPermission() {
        return this.agendaPermission;
    }

    public void setAgendaPermission(int agendaPermission) {
        this.agendaPermission = agendaPermission;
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
}
