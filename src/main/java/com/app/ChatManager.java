/*
 * Keeps one chat-room session with the IM SDK and a shared static list of chat messages. create
 * stores the token and builds an instance whose constructor enters the room. Entering triggers a
 * history fetch, and both history results and live messages become ChatMessageBean entries in
 * chat_list, indexed in arrMap and announced with onChatMsg. Outgoing messages get local sequence
 * numbers and are indexed by them until the server's copy arrives and is matched. close leaves the
 * room and clears the static instance.
 */
package com.app;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import com.app.db.ChatMessageBean;
import com.app.meet.MeetManager;
import com.zenlenix.AbsBaseApp;
import com.zenlenix.EventHandler;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.IMManager;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.beans.IMMessageItem;
import com.dratevio.meetsdk.callback.I100IMCallback;
import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.dratevio.meetsdk.rx.NetRequestObserver;
import com.dratevio.meetsdk.util.MyLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChatManager implements AbsBaseApp.IGlobalEvtListener, I100IMCallback {
    private static ChatManager instance;
    private final static List<ChatMessageBean> msgList = new LinkedList<>();
    public final static List<ChatMessageBean> chat_list = Collections.synchronizedList(msgList);
    /**
     * Holds two kinds of keys: the sequence number as a string for messages sent locally, and the
     * server item id for received ones; both are used to skip duplicates.
     */
    public final static ArrayMap<String, ChatMessageBean> arrMap = new ArrayMap<>();
    private Context context;
    static String sToken;
    static int times = 0;
    /**
     * Next local sequence number; it is raised past incoming sequence numbers so new messages do
     * not reuse one.
     */
    private long seq_no = 1;
    public boolean has_new_msg = false;

    /**
     * Passes the static instance, not necessarily this object, to enterRoom; this object becomes
     * that instance only when none is set, which is why create clears it first.
     */
    private synchronized void doConnect() {
        if (instance == null) {
            instance = this;
        }
        SDK.getIMManager().enterRoom(sToken, instance);
    }

    public static synchronized ChatManager create(Context c, String token) {
        sToken = token;
        times = 0;
        instance = null; // the constructor's doConnect hands the new instance to the IM room
        instance = new ChatManager(c, sToken);
        return instance;
    }

    private ChatManager(Context c, String token) {
        context = c;
        sToken = token;
        times = 0;
        MyLog.LOGW("websocketTest doConnect construction");
        doConnect();
    }

    public void sendMessage(final ChatMessageBean msg) {
        // Re-sending the same bean does not add it twice; the sequence-number key lets addItem
        // recognise the server's echo of this message.
        if (!chat_list.contains(msg)) {
            arrMap.put(msg.msg_seq + "", msg);
            chat_list.add(msg);
        }

        SDK.getIMManager().sendMessage(msg.content, msg.msg_seq, new SDKRequestCallback<Object>() {
            @Override
            public void onResult(int code, String message, Object data) {
                // On success only the status changes; on failure the status becomes 2 and
                // onChatMsg is fired with the message.
                if (code == 200) {
                    msg.status = 3;

                } else {
                    String errMsg = (code == NetRequestObserver.NET_WORK_ERROR || code == NetRequestObserver.IO_ERROR) ? context.getString(R.string.tip_bad_network) : message;
                    MyLog.LOGD(String.format("IMManager code = %d,msg = %s", code, errMsg));
                    if (msg.status == 0) {
                        msg.status = 2;
                    } else {
                        msg.status = 2;
                    }
                    EventHandler.notifyEvent(AppEventHandler.Events.onChatMsg, msg);

                }
            }
        });

    }

    public void sendData(String data) {
        ChatMessageBean msg = ChatMessageBean.create(data);
        msg.msg_seq = seq_no;
        seq_no++;
        sendMessage(msg);
    }

    /**
     * 离开聊天室并释放实例
     */
    public synchronized void close() {
        // Acts on the static instance whichever object it is called on, and does nothing once that
        // instance is gone.
        if (instance != null && instance.context != null) {
            IMManager.getInstance(instance.context).leaveRoom();
            instance.context = null;
            instance = null;
        }
    }

    public static void clearHistoryMsg() {
        // Both are cleared together; ids left behind in arrMap would make a reloaded history skip
        // those messages.
        chat_list.clear();
        arrMap.clear();
    }

    @Override
    public boolean globalEvtHandler(Enum<?> event, Object... args) {
        if (event == EventHandler.Events.onNetworkChanged) {
            MyLog.LOGW("websocketTest network state = " + (boolean) args[0]);
        }
        return false;
    }

    public void rename(String userid, String nickname) {
        for (ChatMessageBean bean : chat_list) {
            if (userid.contains(bean.sender_uid)) {
                bean.sender_name = nickname;
            }
        }
    }

    @Override
    public void onEnterRoom() {
        // 直接获取聊天消息列表
        IMManager.getInstance(context).getHistoryListMessage(0, 1000);
    }

    @Override
    public void onMessageReceived(IMMessageItem message) {
        addItem(message);
    }

    @Override
    public void onMessageSent(int code, String message) {
    }

    @Override
    public void onHistoryMessage(int code, String message, List<IMMessageItem> messages) {
        //聊天消息列表
        if (code == 200) {
            addToList(messages); // from server to local
        } else {
            // Retries by re-entering the room, which leads back to onEnterRoom and a new history
            // request.
            retryGetHistory();
        }
    }

    private void retryGetHistory() {
        times++;
        Log.i("NetWorkLogger", "retryGetHistory times = " + times);
        // The counter rises before the check, so the delays are 1, 4, 9, 16 and 25 seconds for
        // failures one to five, and the sixth failure stops retrying.
        if (times > 5) return;
        TheApp.main_handler.postDelayed(() -> {
            // Skips the retry if this manager was closed or replaced by create in the meantime.
            if (instance == ChatManager.this && context != null) {
                IMManager.getInstance(context).enterRoom(sToken, ChatManager.this);
            }
        }, times * times * 1000);
    }


    private void addItem(final IMMessageItem item) {
        // True when the sender id contains the local user's id, that is, for the user's own
        // messages.
        final boolean from_server = item.sender_uid.contains(MeetManager.localStatus.userId);

        // Raised before the duplicate check, so even an already known message advances the local
        // sequence.
        seq_no = Math.max(seq_no, item.msg_seq + 1);

        if (arrMap.containsKey(item.id)) return;

        ChatMessageBean c = new ChatMessageBean();
        c.content = item.content;
        c.date = item.date;
        c.sender_avatar = item.sender_avatar;
        c.sender_name = item.sender_name;
        c.sender_uid = item.sender_uid;
        c.msg_seq = item.msg_seq;
        c.timestamp = item.timestamp;
        if (from_server) {
            // 数据验证
            String uuid = c.msg_seq + "";
            // An own message whose sequence key already exists was added by sendMessage: a sent
            // message with seq 7 sits under "7", and its echo only adds its server id to arrMap,
            // with no new list entry and no event.
            if (!arrMap.containsKey(uuid)) {
                chat_list.add(c); // from local to chatlist
                arrMap.put(item.id, c);
            } else {
                arrMap.put(item.id, c);
                return;
            }
        } else {
            chat_list.add(c); // from server to local
            arrMap.put(item.id, c);
        }
        // Own messages clear the new-message flag; anyone else's message sets it.
        has_new_msg = !from_server;
        EventHandler.notifyEvent(AppEventHandler.Events.onChatMsg, c); // call adapter
    }

    private void addToList(List<IMMessageItem> messages) {
        try {
            // Reverses the caller's list in place. The last element processed afterwards moves
            // seq_no past its sequence number.
            Collections.reverse(messages);
            for (int i = 0; i < messages.size(); i++) {
                IMMessageItem item = messages.get(i);
                if (i == messages.size() - 1) {
                    seq_no = Math.max(seq_no, item.msg_seq + 1);
                }
                if (arrMap.containsKey(item.id)) continue;

                ChatMessageBean c = new ChatMessageBean();
                c.content = item.content;
                c.date = item.date;
                c.sender_avatar = item.sender_avatar;
                c.sender_name = item.sender_name;
                c.sender_uid = item.sender_uid;
                c.msg_seq = item.msg_seq;
                c.timestamp = item.timestamp;
                // 数据验证
                String uuid = c.msg_seq + "";
                // Same own-echo match as in addItem, but history never changes has_new_msg, and
                // each message added here fires its own event.
                if (item.sender_uid.contains(MeetManager.localStatus.userId) && arrMap.containsKey(uuid)) {
                    arrMap.put(item.id, c);
                } else {
                    chat_list.add(c); // from local to chatlist
                    arrMap.put(item.id, c);
                    EventHandler.notifyEvent(AppEventHandler.Events.onChatMsg, c); // call adapter
                }
            }
        } catch (Exception e) {
            // An exception stops the loop; messages added before it stay in the list.
            e.printStackTrace();
        }
    }
}
