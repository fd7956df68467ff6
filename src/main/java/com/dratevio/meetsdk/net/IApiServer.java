/*
 * Declares the REST calls for accounts, meetings, cloud sharing and chat as a Retrofit interface.
 * Every method takes its address through @Url, so the caller supplies the path, and Retrofit
 * resolves a relative one against the base URL of the Retrofit instance that created the service.
 * Each returns an RxJava Observable of the full Response, so callers can read the HTTP status and
 * headers as well as the Gson-parsed BaseResponse wrapper whose type argument is the payload.
 */
package com.dratevio.meetsdk.net;

import com.dratevio.meetsdk.beans.CloudShareFilesInfo;
import com.dratevio.meetsdk.beans.CloudShareQueryInfo;
import com.dratevio.meetsdk.beans.EnteredMeeting;
import com.dratevio.meetsdk.beans.IMBean;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.beans.MeetingListBean;
import com.dratevio.meetsdk.beans.UserProfile;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IApiServer {
    //管家登陆
    @POST
    Observable<Response<BaseResponse<LoginBean>>> login(@Url String url, @Body RequestBody loginJson);

    //注册验证码获取
    @Headers("Content-Type:application/json")
    @POST
    Observable<Response<BaseResponse<String>>> sendCode(@Url String url, @Body RequestBody loginJson);

    //注册账号
    @POST
    Observable<Response<BaseResponse<LoginBean>>> register(@Url String url, @Body RequestBody loginJson);

    @Headers("Content-Type:application/json")
    @POST
    Observable<Response<BaseResponse<Object>>> registerNewUser(@Url String url, @Body RequestBody body);

    //忘记密码
    @POST
    Observable<Response<BaseResponse<String>>> forgetPassword(@Url String url, @Body RequestBody loginJson);

    //修改密码
    @POST
    Observable<Response<BaseResponse<Object>>> modifyPassword(@Url String url, @Body RequestBody loginJson);

    //注销账户
    @DELETE
    @Headers("Content-Type:application/json")
    Observable<Response<BaseResponse<Object>>> unregister(@Url String url);

    //检查用户是否存在
    @GET
    Observable<Response<BaseResponse<Boolean>>> checkPhoneNumber(@Url String url);

    /**
     * A GET carries no body, so the code being checked must already be in the URL.
     */
    @GET
    Observable<Response<BaseResponse<Boolean>>> verifyCheckCode(@Url String url);

    //获取用户信息
    @GET
    Observable<Response<BaseResponse<UserProfile>>> getUserInfo(@Url String url);

    //修改用户信息
    @POST
    Observable<Response<BaseResponse<Object>>> updateUserInfo(@Url String url, @Body RequestBody loginJson);

    @Headers("Content-Type:application/json")
    @POST
    Observable<Response<BaseResponse<String>>> cloudShareStart(@Url String url,@Body RequestBody loginJson);

    @Headers("Content-Type:application/json")
    @POST
    Observable<Response<BaseResponse<Object>>> cloudShareSyncPageNum(@Url String url);

    @Headers("Content-Type:application/json")
    @POST
    Observable<Response<BaseResponse<CloudShareFilesInfo>>> cloudShareGetFileList(@Url String url,@Body RequestBody loginJson);

    @Headers("Content-Type:application/json")
    @POST
    Observable<Response<BaseResponse<Object>>> cloudShareChangeDisplayName(@Url String url,@Body RequestBody loginJson);

    @GET
    Observable<Response<BaseResponse<Object>>> cloudShareForceStop(@Url String url);

    @GET
    Observable<Response<BaseResponse<CloudShareQueryInfo>>> cloudShareQueryByRoomId(@Url String url);

    @GET
    Observable<Response<BaseResponse<Object>>> cloudShareStop(@Url String url);

    @Headers("Content-Type:application/json")
    @HTTP(method = "DELETE", hasBody = true)
    Observable<Response<BaseResponse<Object>>> cloudShareDeleteFile(@Url String url, @Body RequestBody loginJson);

    /**
     * The three list queries share MeetingListBean and differ only by URL and body.
     */
    @POST
    Observable<Response<BaseResponse<MeetingListBean>>> getTodayMeetingList(@Url String url, @Body RequestBody loginJson);

    @POST
    Observable<Response<BaseResponse<MeetingListBean>>> getHistoryMeetingList(@Url String url, @Body RequestBody loginJson);

    @POST
    Observable<Response<BaseResponse<MeetingListBean>>> getScheduleMeetingList(@Url String url, @Body RequestBody loginJson);

    @DELETE
    Observable<Response<BaseResponse<String>>> deleteHistoryMeeting(@Url String url);

    /**
     * No header or body carries the conference number, so it must be embedded in the URL.
     */
    @GET
    Observable<Response<BaseResponse<MeetingInfo>>> getMeetingInfoByConferenceNo(@Url String url);

    @GET
    Observable<Response<BaseResponse<String>>> getHistoryAttends(@Url String url);

    @POST
    Observable<Response<BaseResponse<EnteredMeeting>>> recoveryMeeting(@Url String url,
                                                                       @Header("X-Conference-Token") String conferenceToken,
                                                                       @Header("X-Channel-Token") String channelToken,
                                                                       @Body RequestBody loginJson);

    /**
     * With no body on a GET, Retrofit sends this Content-Type as an ordinary request header.
     */
    @GET
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    Observable<Response<BaseResponse<String>>> getAgendaId(@Url String url);

    @GET
    Observable<Response<BaseResponse<MeetingInfo>>> getProcessMeeting(@Url String url);

    @PUT
    Observable<Response<BaseResponse<MeetingInfo>>> modifyMeeting(@Url String url, @Body RequestBody loginJson);

    @POST
    Observable<Response<BaseResponse<MeetingInfo>>> createMeeting(@Url String url, @Body RequestBody loginJson);

    @GET
    Observable<Response<BaseResponse<MeetingInfo>>> getMeetingInfo(@Url String url);

    /**
     * Deletion by DELETE still expects a MeetingInfo payload in the response.
     */
    @DELETE
    Observable<Response<BaseResponse<MeetingInfo>>> deleteAppointmentMeeting(@Url String url);

    //加入会议
    @POST
    Observable<Response<BaseResponse<EnteredMeeting>>> joinMeeting(@Url String url,
                                                                   @Header("X-Conference-No") String conferenceNo,
                                                                   @Header("deviceId") String deviceId,
                                                                   @Body RequestBody loginJson);

    @PUT
    Observable<Response<BaseResponse<MeetingInfo>>> changePersonalMeetingInfo(@Url String tag, @Body RequestBody loginJson);

    /**
     * Each QueryMap entry becomes a query parameter via its value's toString; Retrofit rejects
     * null keys or values with IllegalArgumentException.
     */
    @GET
    Observable<Response<BaseResponse<IMBean>>> getIMHistory(@Url String tag,
                                                            @Header("X-Channel-Token") String token,
                                                            @QueryMap Map<String, Object> query);

    @PUT
    Observable<Response<BaseResponse<String>>> changeLocalDisplayName(@Url String tag,
                                                                      @Header("X-Channel-Token") String channelToken,
                                                                      @Body RequestBody body);

    /**
     * All three headers are set per call, and any passed as null are left out by Retrofit.
     */
    @POST
    Observable<Response<BaseResponse<Object>>> sendCommand(@Url String tag,
                                                           @Header("X-Channel-Token") String channelToken,
                                                           @Header("X-Conference-Token") String conferenceToken,
                                                           @Header("X-Conference-No") String conferenceNo,
                                                           @Body RequestBody body
    );

    /**
     * Sends only the channel token header, unlike sendCommand.
     */
    @POST
    Observable<Response<BaseResponse<Object>>> sendIMMessage(@Url String tag,
                                                             @Header("X-Channel-Token") String channelToken,
                                                             @Body RequestBody body);

    @POST
    Observable<Response<BaseResponse<Object>>> forceEndMeeting(@Url String tag);
}
