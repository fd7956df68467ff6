/*
 * A chat entry whose isMe compares sender_uid with the logged-in user's id, so two nulls count as
 * a match.
 */
package com.app.db;

import android.text.TextUtils;

public class ChatMessage extends BaseBean {
    public String sender_uid;
    public String sender_name;
    public String content;
    public String date;

    public boolean isMe(){
        return TextUtils.equals(LoginUser.get().getUserId(),sender_uid);
    }

}
