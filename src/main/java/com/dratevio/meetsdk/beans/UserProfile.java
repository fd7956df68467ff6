/*
 * Holds a user's profile as public fields: identity, enterprise, meeting defaults and personal
 * meeting number details. The int switches use 0 for off and 1 for on, and the initialisers fix
 * the defaults: early entry, join tips and self-unmute start on, and the other switches start off.
 * toString renders the fields for logging.
 */
package com.dratevio.meetsdk.beans;

import java.util.List;

public class UserProfile {

    public String userId;
    public String email;
    public String phone;
    public String avatar;
    public String realName;
    public String enterpriseId;
    public String enterpriseName;
    // 会议号
    public String conferenceNo;

    // 启用会议议程 0否 1是
    public int agendaPermission = 0;
    // 会议密码开关 0否 1是
    public int passwordEnable = 0;
    // 主持人密码开关 0否 1是
    public int ownerPasswordEnable = 0;
    // 主持人密码
    public String ownerPassword;
    // 允许提前入会 0否 1是
    public int allowEarlyEntry = 1;

    // 入会静音 关/开
    public int muteJoinMeeting = 0;
    // 成员加入提示 关/开
    public int playTips = 1;
    // 允许解除静音 关/开
    public int allowSelfUnmute = 1;
    // 会议密码
    public String password;

    public int usefulLife = 0;
    public int thresholdValue = 0;
    public int packetType = 1;

    public String links;
    public String userName;
    /**
     * May stay null; toString then prints it as null instead of throwing.
     */
    public List<String> authRoles;

    public String displayName;
    public String localHeaderImage;
    /**
     * personalMeetingNo is separate from conferenceNo, and nothing here keeps the two in step.
     */
    public String personalMeetingNo;
    public String personalMeetingPassword;
    public String personalMeetingLinks;


    /**
     * Writes every field except passwordEnable, with strings quoted, so the three password fields
     * appear in plain text in the output.
     */
    @Override
    public String toString() {
        return "UserProfile{" +
                "userId='" + userId + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", avatar='" + avatar + '\'' +
                ", realName='" + realName + '\'' +
                ", enterpriseId='" + enterpriseId + '\'' +
                ", enterpriseName='" + enterpriseName + '\'' +
                ", conferenceNo='" + conferenceNo + '\'' +
                ", agendaPermission=" + agendaPermission +
                ", ownerPasswordEnable=" + ownerPasswordEnable +
                ", ownerPassword='" + ownerPassword + '\'' +
                ", allowEarlyEntry=" + allowEarlyEntry +
                ", muteJoinMeeting=" + muteJoinMeeting +
                ", playTips=" + playTips +
                ", allowSelfUnmute=" + allowSelfUnmute +
                ", password='" + password + '\'' +
                ", usefulLife=" + usefulLife +
                ", thresholdValue=" + thresholdValue +
                ", packetType=" + packetType +
                ", links='" + links + '\'' +
                ", userName='" + userName + '\'' +
                ", authRoles=" + authRoles +
                ", displayName='" + displayName + '\'' +
                ", localHeaderImage='" + localHeaderImage + '\'' +
                ", personalMeetingNo='" + personalMeetingNo + '\'' +
                ", personalMeetingPassword='" + personalMeetingPassword + '\'' +
                ", personalMeetingLinks='" + personalMeetingLinks + '\'' +
                '}';
    }
}
