/*
 * Sends plain text or web links to WeChat through the Tencent open SDK. registerToWechat creates
 * the shared static IWXAPI, registers the app id, and listens for WeChat's refresh broadcast so it
 * can register again. shareTextToWX and shareLinkToWX each wrap their content in a WXMediaMessage
 * inside a SendMessageToWX.Req and hand it to that shared instance. registerToWechat must run
 * first: until it does, wxApi is null and both share methods return without sending anything.
 */
package com.melrarix.liteav.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * <p>手机分享到微信工具类</p>
 *
 */
public class ShareUtils {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    //微信api
    private static IWXAPI wxApi;
    public static void registerToWechat() {
        // Built from the application context in Utils, so the API object outlives any activity.
        // Each further call replaces wxApi and registers one more receiver.
        wxApi = WXAPIFactory.createWXAPI(Utils.getApp(), WX_APP_ID, true);
        //将应用的appId注册到微信
        wxApi.registerApp(WX_APP_ID);
        //建议动态监听微信启动广播进行注册到微信
        Utils.getApp().registerReceiver(new BroadcastReceiver() {

            // Runs each time WeChat sends the refresh broadcast and registers the same app id
            // again on the current wxApi.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                wxApi.registerApp(WX_APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }
    public static void shareTextToWX(String text){
        //初始化一个 WXTextObject 对象（文本）
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        // The same text serves as both the message body and its description.
        mediaMessage.description = text;

        //构造一个 req
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The millisecond timestamp is the request id, so two shares made in the same millisecond
        // carry the same transaction value.
        request.transaction = String.valueOf(System.currentTimeMillis());   //transaction 用于唯一标识一个请求
        request.message = mediaMessage;

        // 调用api接口，发送数据到微信
        if (wxApi != null) {
            wxApi.sendReq(request);
        }
    }
    public static void shareLinkToWX(String description,String extInfo,String webpageUrl){
//init webpage object
        WXWebpageObject webpage = new WXWebpageObject();
        // Only the URL and extInfo are set; no title or thumbnail is attached, so the message is
        // built from these fields and the description alone.
        webpage.webpageUrl = webpageUrl;
        webpage.extInfo = extInfo;

// init wxmediamessage from webpage, and set webpage
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.description = description;

// init request
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = String.valueOf(System.currentTimeMillis());   //transaction 用于唯一标识一个请求
        request.message = msg;

        // Skipped without notice when registerToWechat has not run yet.
        if (wxApi != null) {
            wxApi.sendReq(request);
        }
    }
}
