package com.dratevio.meetsdk.callback;

import com.dratevio.meetsdk.beans.IMMessageItem;

import java.util.List;

/**
 * Chat listener. Results come back as a code plus message rather than as exceptions, and history
 * arrives as a whole list.
 */
public interface I100IMCallback {

    /**
     * 进入房间后回调
     */
    void onEnterRoom();

    /**
     * 会话消息接收
     * @param message 消息
     */
    void onMessageReceived(IMMessageItem message);

    /**
     * 获取历史消息结果回调
     * @param code 错误码
     * @param msg 参数
     */
    void onHistoryMessage(int code, String msg, List<IMMessageItem> list);

    /**
     * 消息发送结果回调
     * @param code 错误码
     * @param msg 参数
     */
    void onMessageSent(int code, String msg);


}
