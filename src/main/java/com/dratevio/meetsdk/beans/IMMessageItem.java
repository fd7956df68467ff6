/*
 * A single chat message ready for display: sender identity, text, date, sequence number and a
 * delivery status. status holds one of the four status_ constants and starts at status_init (0),
 * and timestamp starts at 0. toString prints name, content, date, sequence, timestamp and status
 * but leaves out sender_uid, sender_avatar and id.
 */
package com.dratevio.meetsdk.beans;

public class IMMessageItem {

    public static final int status_init = 0;     //初始化状态
    public static final int status_sent = 1;    //已发送状态
    public static final int status_failed = 2;  //出错状态
    public static final int status_received = 3;    //已收到状态

    public String sender_uid;
    public String sender_name;
    public String sender_avatar;
    public String date;
    public String content;
    public String id;
    public long msg_seq;
    public long timestamp = 0;
    public int status = 0;

    @Override
    public String toString() {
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
