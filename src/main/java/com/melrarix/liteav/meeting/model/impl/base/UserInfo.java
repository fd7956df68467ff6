/*
 * Plain user record with id, name and avatar URL; toString quotes each field and shows a null
 * field as the text null.
 */
package com.melrarix.liteav.meeting.model.impl.base;

public class UserInfo {
    public String userId;
    public String userName;
    public String avatarURL;

    @Override
    public String toString() {
        return "QXUserInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                '}';
    }
}
