/*
 * A chat message record with a delivery status. create builds an outgoing message by filling the
 * sender fields from MeetManager.localStatus, stamping the date with Constant.sdf1 and leaving
 * status at status_init.
 */
package com.app.db;

import android.text.TextUtils;

import com.app.Constant;
import com.app.meet.MeetManager;

import java.util.Date;

public class ChatMessageBean extends BaseBean{
    /**
     * Values for status; a new bean starts at status_init.
     */
    public static final int status_init = 0;
    public static final int status_sent = 1;
    public static final int status_failed = 2;
    public static final int status_received = 3;

    public String sender_avatar;
    public String sender_name;
    public String sender_uid;
    public String content;
    public String date;
    public long msg_seq;
    public long timestamp = 0;
    public int status = status_init;

    public static ChatMessageBean create(String content){
        ChatMessageBean bean = new ChatMessageBean();
        bean.sender_uid = MeetManager.localStatus.userId;
        bean.sender_name = MeetManager.localStatus.nickname;
        bean.date = Constant.sdf1.format(new Date());
        bean.content = content;
        return bean;
    }

    public boolean isMe(){
        // Compares with the meeting's local user id, not with LoginUser as ChatMessage does.
        return TextUtils.equals(MeetManager.localStatus.userId,sender_uid);
    }

    @Override
    public String toString() {
        // Leaves out id, sender_uid and sender_avatar.
        return "ChatMessageBean{" +
                "sender_name='" + sender_name + '\'' +
                ", content='" + content + '\'' +
                ", date='" + date + '\'' +
                ", msg_seq=" + msg_seq +
                ", timestamp=" + timestamp +
                ", status=" + status +
                '}';
    }
}
