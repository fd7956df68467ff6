/*
 * Wraps the conference server's REST endpoints behind one instance. Most methods join
 * UrlManager.httpServerUrlDrateVioConference with a fixed path and an id, and some build a JSON
 * body. They hand the call to requestUtil.request and pass code, message and data straight to the
 * caller's callback. getAgendaId subscribes by itself instead. getMeetingAgendaURL sends nothing
 * and only builds a page address that embeds the current access token.
 */
package com.dratevio.meetsdk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.beans.MeetingListBean;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;
import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.dratevio.meetsdk.net.UrlManager;
import com.dratevio.meetsdk.rx.NetRequestObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 会议
 */
public class MeetingManager extends CommonManager{
    private static MeetingManager instance = null;


    /**
     * The context is used only on the first call; later calls return the same object and ignore
     * their argument.
     */
    public static synchronized MeetingManager getInstance(Context context) {
        if (instance == null) {
            instance = new MeetingManager(context);
        }
        return instance;
    }

    private MeetingManager(Context context){
        super(context);
    }

    /**
     * 获取议程ID
     * @param userId 用户ID
     * @param callback 返回结构当中包含议程ID
     */
    public void getAgendaId(long userId,String appId, SDKNetRequestCallback<String> callback) {
        // The appId is the last path segment; the request runs on a new thread and the result
        // comes back on the main thread through NetRequestObserver.
        apiServer.getAgendaId(UrlManager.httpServerUrlDrateVioConference + "/dratevio-sequence/api/snowflake/get/" +
                        appId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetRequestObserver(new SDKRequestCallback<String>() {
                    @Override
                    public void onResult(int code, String message, String data) {
                        callback.onResult(code, message, data);
                    }
                }));
    }

    /**
     * 获取议程页面地址
     * @param meetingId 会议ID
     * @param role 角色
     * @param agendaId 议程ID
     * @param userId 用户ID
     * @param languages 语言
     * @param jurisdiction 权限
     */
    public String getMeetingAgendaURL(long meetingId, int role,String agendaId,
                                      String userId, String languages, long jurisdiction){
        // Keeps the text between the first and second underscore: "a_123_b" gives "123", and
        // "_123" gives "123". A userId whose only underscore is the last character, such as
        // "abc_", gives an empty value.
        if (userId.contains("_")){
            // The -1 limit keeps trailing empty strings, so "abc_" splits into two parts and index
            // 1 exists; with the default limit it would split into one part and index 1 would
            // throw.
            userId = userId.split("_", -1)[1];
        }
        String currentUrl = UrlManager.httpServerUrlH5Page + "/h5";

        // Values are inserted as they are, without encoding, so callers must pass text that is
        // already valid in a query string. A meetingId of 0 and a null agendaId become empty,
        // while a null languages becomes the text null. For example, meetingId 12, a null
        // agendaId, role 1 and userId "a_7_b" give meetingId=12&agendaId=&…&status=1&userId=7.
        return  currentUrl+ "/agendas?"
                + "meetingId="+ (meetingId ==0?"":meetingId)
                + "&" + "agendaId=" + (agendaId==null?"":agendaId)
                + "&" + "Authorization=" + getCleanAssessToken()
                + "&" + "status=" + role
                + "&" + "userId=" +  userId
                + "&" + "langue=" + languages
                + "&" + "jurisdiction=" + jurisdiction
                ;

    }
    /**
     * 创建会议
     * @param info
     * @param callback
     */
    public void createMeeting(MeetingInfo info, SDKNetRequestCallback<MeetingInfo> callback) {
        // fastjson turns the bean into a JSONObject, so the bean's serialized property names
        // become the field names of the request body.
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(info);
        RequestBody requestBody = RequestBody.create(jsonObject.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        // The anonymous callback only forwards code, message and data, so the callback passed in
        // must not be null; the same holds for every request method below.
        requestUtil.request(apiServer.createMeeting(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/conference/create", requestBody),
                new SDKRequestCallback<MeetingInfo>() {
                    @Override
                    public void onResult(int code, String message, MeetingInfo data) {
                        callback.onResult(code,message,data);
                    }
                });

    }

    /**
     * 修改会议
     * @param info
     * @param callback
     */
    public void modifyMeeting(MeetingInfo info, SDKNetRequestCallback<MeetingInfo> callback) {
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(info);
        RequestBody requestBody = RequestBody.create(jsonObject.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        // The meeting is addressed by info.id in the path, so info must carry the id of an
        // existing meeting; a null id becomes the text null.
        requestUtil.request(apiServer.modifyMeeting(UrlManager.httpServerUrlDrateVioConference + "/dratevio-conference/conference/"+info.id, requestBody),
                new SDKRequestCallback<MeetingInfo>() {
                    @Override
                    public void onResult(int code, String message, MeetingInfo data) {
                        callback.onResult(code,message,data);
                    }
                });
    }

    /**
     * 结束会议
     * @param meetingId
     */
    public void overMeetingRoom(String meetingId,SDKNetRequestCallback<Object> callback) {
        // Ends the meeting through the force/end path, and the server's result reaches the
        // callback unchanged.
        requestUtil.request(apiServer
                        .forceEndMeeting(UrlManager.httpServerUrlDrateVioConference+"/dratevio-conference/conference/force/end/"+meetingId),
                new SDKRequestCallback<Object>() {
                    @Override
                    public void onResult(int code, String message, Object data) {
                        callback.onResult(code,message,data);
                    }
                });
    }

    /**
     * 通过会议号获取会议信息
     * @param confNo
     * @param callback
     */
    public void getMeetingInfoByConferenceNo(String confNo, SDKNetRequestCallback<MeetingInfo> callback) {
        // Looks the meeting up by conference number under /get/, whereas getMeetingInfo appends a
        // meeting id directly to /conference/.
        requestUtil.request(apiServer.getMeetingInfoByConferenceNo(UrlManager.httpServerUrlDrateVioConference+
                        "/dratevio-conference/conference/get/"+confNo)
                , new SDKRequestCallback<MeetingInfo>() {
                    @Override
                    public void onResult(int code, String message, MeetingInfo data) {
                        callback.onResult(code,message,data);
                    }
                });
    }

    /**
     * 通过会议Id获取会议信息
     * @param meetingId
     * @param callback
     */
    public void getMeetingInfo(String meetingId, SDKNetRequestCallback<MeetingInfo> callback) {
        requestUtil.request(apiServer.
                        getMeetingInfo(UrlManager.httpServerUrlDrateVioConference+"/dratevio-conference/conference/"+meetingId)
                , new SDKRequestCallback<MeetingInfo>() {
                    @Override
                    public void onResult(int code, String message, MeetingInfo data) {
                        callback.onResult(code,message,data);
                    }
                });
    }

    /**
     * 通过会议Id删除会议
     * @param meetingId
     * @param callback
     */
    public void deleteMeeting(String meetingId, SDKNetRequestCallback<MeetingInfo> callback) {
        // Uses the same URL as getMeetingInfo; which operation runs depends on the apiServer
        // method, which is deleteAppointmentMeeting here.
        requestUtil.request(apiServer
                        .deleteAppointmentMeeting(UrlManager.httpServerUrlDrateVioConference
                                +"/dratevio-conference/conference/"+meetingId)
                , new SDKRequestCallback<MeetingInfo>() {
                    @Override
                    public void onResult(int code, String message, MeetingInfo data) {
                        callback.onResult(code,message,data);
                    }
                });
    }

    /**
     * 通过房间Id删除会议
     * @param roomId
     */
    public void deleteHistoryMeeting(String roomId,SDKNetRequestCallback<String> callback) {
        // Addresses the meeting by room id under /conference/room/ rather than by meeting id.
        requestUtil.request(apiServer
                        .deleteHistoryMeeting(UrlManager.httpServerUrlDrateVioConference+
                                "/dratevio-conference/conference/room/"+roomId)
                , new SDKRequestCallback<String>() {
                    @Override
                    public void onResult(int code, String message, String data) {
                        callback.onResult(code,message,data);
                    }
                });
    }

    /**
     * 获取会议列表
     * @param history true：历史会议列表；false：预定会议列表
     * @param pageNum
     * @param pageSize
     */
    public void getMeetingList(boolean history,int pageNum,int pageSize,SDKNetRequestCallback<MeetingListBean> callback) {
        // Only chooses the endpoint; the history and scheduled lists share the same body and
        // callback type.
        if (history) {
            getHistoryMeetingList(pageNum, pageSize,callback);
        } else {
            getScheduleMeetingList(pageNum, pageSize,callback);
        }
    }

    /**
     * 获取预定会议列表
     * @param pageNum
     * @param pageSize
     */
    public void getScheduleMeetingList(int pageNum,int pageSize,SDKNetRequestCallback<MeetingListBean> callback) {
        // The three list methods send the same body and differ only in their path: pageNum 1 and
        // pageSize 20 give pageNum 1, pageSize 20 and an empty param object.
        JSONObject map = new JSONObject();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        map.put("param", new JSONObject());
        RequestBody body = RequestBody.create(map.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        requestUtil.request(apiServer.getScheduleMeetingList(
                UrlManager.httpServerUrlDrateVioConference+"/dratevio-conference/conference/order/list", body),
                new SDKRequestCallback<MeetingListBean>() {
                    @Override
                    public void onResult(int code, String message, MeetingListBean data) {
                        callback.onResult(code,message,data);
                    }
                });
    }

    /**
     * 获取历史会议列表
     * @param pageNum
     * @param pageSize
     */
    public void getHistoryMeetingList(int pageNum,int pageSize,SDKNetRequestCallback<MeetingListBean> callback) {
        JSONObject map = new JSONObject();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        map.put("param", new JSONObject());
        RequestBody body = RequestBody.create(map.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        // The history list is fetched from history/detail with the same paging body.
        requestUtil.request(apiServer.getHistoryMeetingList(
                UrlManager.httpServerUrlDrateVioConference+"/dratevio-conference/conference/history/detail", body),
                new SDKRequestCallback<MeetingListBean>() {
                    @Override
                    public void onResult(int code, String message, MeetingListBean data) {
                        callback.onResult(code,message,data);
                    }
                });
    }
    /**
     * 获取今日会议列表
     * @param pageNum
     * @param pageSize
     */
    public void getTodayMeetingList(int pageNum,int pageSize,SDKNetRequestCallback<MeetingListBean> callback) {
        JSONObject map = new JSONObject();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        map.put("param", new JSONObject());
        RequestBody body = RequestBody.create(map.toJSONString(), MediaType.parse("application/json;charset=utf-8"));
        // Today's list uses today/list, and pageNum and pageSize are passed as given, without any
        // check.
        requestUtil.request(apiServer.getTodayMeetingList(
                UrlManager.httpServerUrlDrateVioConference+"/dratevio-conference/conference/today/list", body),
                new SDKRequestCallback<MeetingListBean>() {
                    @Override
                    public void onResult(int code, String message, MeetingListBean data) {
                        callback.onResult(code,message,data);
                    }
                });
    }

    /**
     * 获取当前进行会议列表
     */
    public void getProcessMeeting(SDKNetRequestCallback<MeetingInfo> callback) {
        // No id or body is sent, and the result type is a single MeetingInfo.
        requestUtil.request(apiServer
                        .getProcessMeeting(UrlManager.httpServerUrlDrateVioConference+
                                "/dratevio-conference/conference/owner/inprogress/conference")
                , new SDKRequestCallback<MeetingInfo>() {
                    @Override
                    public void onResult(int code, String message, MeetingInfo data) {
                        callback.onResult(code,message,data);
                    }
                });
    }


    /**
     * 参会人导出历史会议
     * @param meetingId
     */
    public void getHistoryAttends(String meetingId,SDKNetRequestCallback<String> callback) {
        // The export result is delivered as a String.
        requestUtil.request(apiServer
                        .getHistoryAttends(UrlManager.httpServerUrlDrateVioConference
                                +"/dratevio-conference/conference/"+meetingId+"/detail/export")
                , new SDKRequestCallback<String>() {
                    @Override
                    public void onResult(int code, String message, String data) {
                        callback.onResult(code,message,data);
                    }
                });
    }

    public void getOwnerProgressMeeting(){

    }
}
