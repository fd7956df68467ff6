/*
 * Keeps one instant-messaging session per process. enterRoom gives the shared IMServer the socket
 * URL, the token and webSocketListener. The listener decodes each binary frame in processMessage,
 * stores the received items in chatMap by sequence number and passes them to the I100IMCallback.
 * The static connectionStatus is written by the listener and read by enterRoom and sendMessage.
 * enterRoom has to run first, because it is the only place that sets token and callback. Sending
 * and history both go over HTTP with the token, and a 401 on send either queues the text or asks
 * IMServer to reconnect.
 */
package com.dratevio.meetsdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dratevio.meetsdk.beans.IMBean;
import com.dratevio.meetsdk.beans.IMMessageItem;
import com.dratevio.meetsdk.callback.I100IMCallback;
import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.dratevio.meetsdk.im.IMServer;
import com.dratevio.meetsdk.net.BaseResponse;
import com.dratevio.meetsdk.net.UrlManager;
import com.dratevio.meetsdk.rx.NetRequestObserver;
import com.dratevio.meetsdk.util.MyLog;
import com.nordabex.im.core.protobuf.message.MsgProto;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * IM
 */
public class IMManager extends CommonManager{
    private static final String TAG = "IMManager";


    /**
     * SimpleDateFormat is not thread-safe, which is why each use of sdf1 below sits in a block
     * synchronized on it; both patterns format in the device's default time zone.
     */
    public static final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static IMManager instance = null;
    private String token;
    /**
     * key: msg_seq
     */
    public Map<Long,IMMessageItem> chatMap = new ConcurrentHashMap<>();

    /**
     * Static, so it is shared by every caller; the listener sets it to 1 on open and to -1 on
     * close, closing or failure, and in this class 0 is only read, by sendMessage's 401 branch.
     */
    public static  int connectionStatus = -1;//-1关闭 0 正在连接 1已连接

    /**
     * Set only by enterRoom; received messages, room entry and history results are all reported
     * through it.
     */
    private I100IMCallback callback;
    private IMServer imServer;
    /**
     * Holds the sequence number last given to sendMessage; onOpen carries on from it when
     * replaying queued text.
     */
    public static long sSeq = 0;

    public static synchronized IMManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMManager(context);
        }
        return instance;
    }

    private IMManager(Context context) {
        super(context);
        imServer = IMServer.getInstance();
    }

    /**
     * A frame may carry several packets back to back, each a 16-byte header followed by a body.
     * The loop reads the header at offset, checks it, decodes the body as MsgProto.Raw and then
     * moves offset on by pkg_len. For example, a 40-byte frame holding two 20-byte packets is read
     * at offsets 0 and 20, and the loop stops at 40.
     */
    private void processMessage(ByteString bytes) {
        try {
            ByteBuffer br = bytes.asByteBuffer();

            int length = br.limit();
            byte[] rawByte = bytes.toByteArray();
            int offset = 0;
            while (offset < length) {
                ((Buffer) br).position(offset);
                // The header is big-endian, which is ByteBuffer's default order: an int length, a
                // short header length, a short version, an int op and an int seq, 16 bytes in all.
                // If fewer than 16 bytes remain at offset these reads throw, and the outer catch
                // logs the failure.
                int pkg_len = br.getInt();
                int head_len = br.getShort();
                int ver = br.getShort();
                int op = br.getInt();
                br.getInt(); // seq
                Log.e("IMManager", String.format("pkg_len = %d, head_len = %d, ver = %d,op = %d", pkg_len, head_len, ver, op));
                // 包长度必须覆盖包头且不超出剩余数据，否则结束解析
                if (pkg_len < 16 || pkg_len > length - offset || head_len < 0 || head_len > pkg_len) {
                    return;
                }
                // 只处理 op 为 5 的包，其他包直接结束解析
                if (op != 5) {
                    return;
                }
                // A failure while decoding or delivering one packet is logged here, and the loop
                // still moves on to the next packet.
                try {
                    Log.e("IMManager", String.format("totalLen = %d,pkg_len = %d,head_len = %d", length, pkg_len, head_len));
                    // A packet whose header fills it, with pkg_len equal to head_len, has no body
                    // and is skipped, though offset still advances.
                    if ((pkg_len - head_len) > 0) {
                        int start = offset + head_len;
                        // The body starts head_len bytes into the packet and is pkg_len minus 16
                        // bytes long: with pkg_len 116 and head_len 16, the slice is 100 bytes
                        // starting at offset + 16.
                        int len = pkg_len - 16;
                        Log.e("IMManager", String.format("offset = %d, len= %d", start, len));
                        MsgProto.Raw raw = MsgProto.Raw.parseFrom(com.google.protobuf.ByteString.copyFrom(rawByte, start, len));
                        int type = raw.getContent().getType();
                        Log.e("IMManager", "type = " + type);
                        // Content types 7 and 10 are dropped without being stored or reported.
                        if (type != 7 && type != 10) {
                            String sender_uid = raw.getMetaData().getFrom().getUid();

                            IMMessageItem item = new IMMessageItem();
                            item.id = raw.getMetaData().getId();
                            // This sender sequence is the chatMap key, so a later packet with the
                            // same value replaces the earlier item.
                            item.msg_seq = raw.getMetaData().getFrom().getSeq();
                            item.sender_uid = sender_uid;
                            item.sender_avatar = raw.getMetaData().getFrom().getAvatar();
                            item.sender_name = raw.getMetaData().getFrom().getNickname();
                            item.content = raw.getContent().getPayload();
                            synchronized (sdf1) {
                                item.date = sdf1.format(new Date(raw.getMetaData().getTimestamp()));
                            }
                            // Live messages are marked 3, while items built from history are
                            // marked 1.
                            item.status = 3;

                            chatMap.put(item.msg_seq, item);

                            // This runs on the thread that delivers WebSocket events, not on the
                            // Android main thread, so a receiver that touches views must post the
                            // work itself.
                            callback.onMessageReceived(item);

                            MyLog.LOGD("IMManger onMessage"+item.toString()+"\nadding = true");
                        }
                    }
                } catch (Exception e) {
                    MyLog.LOGE("IMManger "+e);
                }
                // The header check guarantees that pkg_len is at least 16, so each pass moves
                // forward and the loop ends.
                offset += pkg_len;
            }
        } catch (Exception e) {
            Log.e("IMError", e.getMessage());
        }
    }

    /**
     * On close, closing and failure the status goes back to -1, which is what lets the next
     * enterRoom connect again; IMServer is told through close or failure respectively.
     */
    private final WebSocketListener webSocketListener = new WebSocketListener() {

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            imServer.close();
            connectionStatus = -1;
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            imServer.close();
            connectionStatus = -1;
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            imServer.failure();
            connectionStatus = -1;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
        }

        @Override
        public synchronized void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            processMessage(bytes);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            MyLog.LOGD("websocketTest opened"+response.toString());
            // A repeated open while the status is already 1 does nothing, so onEnterRoom fires and
            // the queue is replayed once per connection.
            if (connectionStatus != 1) {
                connectionStatus = 1;
                if (callback!=null){
                    callback.onEnterRoom();
                }
                // 连接建立后补发缓存的消息
                while (!imServer.saveMessages.isEmpty()){
                    // Each queued text is sent with the current sSeq, which then goes up by one:
                    // with sSeq 5 and two queued texts, they go out as 5 and 6 and sSeq ends at 7.
                    // An entry is removed once its request has started, not once it succeeds, and
                    // the replay passes no callback.
                    String saveMessage = imServer.saveMessages.get(0);
                    long replaySeq = sSeq;
                    sendMessage(saveMessage,replaySeq,null);
                    sSeq = replaySeq + 1;
                    imServer.saveMessages.remove(0);
                }
            }
        }
    };


    /**
     * 1.进入房间
     */
    public void enterRoom(String token, I100IMCallback callback) {
        // Calls made while connecting or connected are ignored, together with their token and
        // callback.
        if (connectionStatus == -1) {
            imServer.close();
            this.token = token;
            this.callback = callback;

            getCurrentEnv2();
            imServer.init(UrlManager.imWebSocketServerUrl, token, webSocketListener);
            imServer.doConnect(null);
        }
    }

    /**
     * 2.离开房间
     */
    public void leaveRoom() {
        // connectionStatus is not changed here; in this class only the listener's close, closing
        // and failure callbacks reset it.
        imServer.close();
    }

    /**
     * 3.IM历史消息
     */
    public void getHistoryListMessage(int pageNum, int pageSize) {

        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        map.put("size", pageSize);
        map.put("start", "");
        map.put("end", "");

        apiServer.getIMHistory(UrlManager.httpServerUrlMiddleAuth+"/middle-im/live/history",
                token, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(baseResponseResponse -> {
                    // Items are built only for a successful HTTP response whose body code is 200,
                    // and any other body passes through unchanged. A null body makes
                    // Observable.just throw, so that case ends in onError.
                    if (baseResponseResponse.isSuccessful() && baseResponseResponse.body() != null && baseResponseResponse.body().getCode() == 200) {
                        if (baseResponseResponse.body().getData().records != null && baseResponseResponse.body().getData().records.size() > 0) {
                            for (int a = 0; a < baseResponseResponse.body().getData().records.size(); a++) {
                                IMMessageItem item = new IMMessageItem();
                                if (baseResponseResponse.body().getData().records.get(a).metaData.from != null) {
                                    item.id = baseResponseResponse.body().getData().records.get(a).metaData.id;
                                    item.msg_seq = baseResponseResponse.body().getData().records.get(a).metaData.from.seq;
                                    item.sender_uid = baseResponseResponse.body().getData().records.get(a).metaData.from.uid;
                                    item.sender_avatar = baseResponseResponse.body().getData().records.get(a).metaData.from.avatar;
                                    item.sender_name = baseResponseResponse.body().getData().records.get(a).metaData.from.nickname;
                                    item.content = baseResponseResponse.body().getData().records.get(a).content.payload;
                                    long time = baseResponseResponse.body().getData().records.get(a).metaData.timestamp;
                                    synchronized (sdf1) {
                                        item.date = sdf1.format(time);
                                    }
                                    item.status = 1;
                                    if (item.sender_uid != null) {
                                        baseResponseResponse.body().getData().result.add(item);
                                    }
                                }
                            }
                        }
                    }

                    //获取历史记录
                    return Observable.just(baseResponseResponse.body());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<IMBean>>() {
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Any failure, whether from the network, from mapping or from a
                                   // null body, is reported as code 10000 with message error and
                                   // no list.
                                   callback.onHistoryMessage(10000, "error", null);
                               }

                               @Override
                               public void onComplete() {

                               }

                               @Override
                               public void onNext(BaseResponse<IMBean> data) {
                                   // The list is passed only for code 200; other codes give null
                                   // together with the server message.
                                   callback.onHistoryMessage(data.getCode(), data.getMsg(), data.getCode() == 200 ? data.getData().result : null);
                               }
                           }

                );
    }

    /**
     * 4.发送消息
     * @param message 消息内容
     * @param seq 消息序号
     * @param callback
     */
    public void sendMessage(String message, long seq ,SDKRequestCallback<Object> callback) {
        // Storing the caller's seq here lets the onOpen replay carry on numbering from it.
        this.sSeq = seq;
        JSONObject map = new JSONObject();
        map.put("payload", message);// 消息内容
        map.put("type", 1);
        map.put("seq", seq);
        map.put("timestamp", System.currentTimeMillis() / 1000);
        RequestBody body = RequestBody.create(map.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        apiServer.sendIMMessage(UrlManager.httpServerUrlMiddleAuth + "/middle-im/live/message", token, body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetRequestObserver(new SDKRequestCallback<Object>() {
                    @Override
                    public void onResult(int code, String msg, Object data) {
                        // A 401 never reaches the caller's callback: while connecting, the text is
                        // queued for onOpen to replay; otherwise IMServer is asked to reconnect
                        // with it.
                        if (code == 401) {
                            if (connectionStatus == 0){
                                imServer.addSaveMessage(message);
                            }else {
                                if (imServer!=null){
                                    imServer.doConnect(message);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(code, msg, data);
                            }
                        }
                    }
                }));
    }
    /**
     * 5.改名
     * @param userName
     */
    public void changeName(String userName, SDKRequestCallback<Object> callback) {
        JSONObject map = new JSONObject();

    }
}
