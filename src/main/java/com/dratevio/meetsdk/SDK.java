/*
 * Entry point that wires the meeting SDK together. initSDK builds a new instance, which stores the
 * context and fills static references to the authentication, meeting, meeting-control and IM
 * components. It then sets up the EGL context and the video settings, and starts registration with
 * the given serial number and id card. The static getters hand those components out, creating any
 * that is still null from the application context. changeEnv logs out and moves every component to
 * one environment number, which getSAUrl later reads to pick the analytics endpoint; initSensorSDK
 * and changeEnv read the instance's context, so initSDK must run first.
 */
package com.dratevio.meetsdk;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.video.client.mediasoup.PeerConnectionUtils;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;
import com.dratevio.meetsdk.net.UrlManager;
import com.dratevio.meetsdk.util.SPUtil;

import org.json.JSONObject;

public class SDK {
    private static SDK instance;

    private Context context;

    private static Authentication authentication;
    private static MeetingManager meetingManager;
    private static MeetingController meetingController;
    private static IMManager imManager;
    private static MeetFaceBeautyManager faceBeautyManager;

    private SDK(Context context, String serialNumber, String idCard, SDKNetRequestCallback<LoginBean> responseCallback) {
        // A null context falls back to the application context, so callers may pass null.
        if (context == null) {
            context = Utils.getApp();
        }
        this.context = context;
        authentication = Authentication.getInstance(context);
        meetingManager = MeetingManager.getInstance(context);
        meetingController = MeetingController.getInstance(context);
        imManager = IMManager.getInstance(context);
        // The EGL setup and the video-settings load both happen before register is called.
        PeerConnectionUtils.InitEglContext(null);
        // Called only for its side effect of building the settings singleton, which loads saved
        // values.
        VideoSettingManager.Instance();
        // SDK 注册
        authentication.register(serialNumber, idCard, responseCallback);
    }

    /**
     * 获取当前接口请求的环境地址
     */
    public static String getCurrentUrl() {
        return UrlManager.httpServerUrlDrateVioConference;
    }

    /**
     * Reads this instance's context and the current environment, so initSDK must have run; logging
     * is off, and the SDK is enabled only after it has been started.
     */
    public void initSensorSDK() {
        String url = getSAUrl();
        SAConfigOptions saConfigOptions = new SAConfigOptions(url);
        saConfigOptions.enableLog(false);
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
        SensorsDataAPI.enableSDK();
    }

    // 2 = dev, 1 = test, otherwise online
    private String getSAUrl() {

        // Example: env 2 picks the dev URL, 1 the test URL, and 0 or any other value keeps the
        // online URL; the choice is then passed through UrlManager.server.
        int env = authentication.getCurrentEnv2();

        String url = "https://analytics.example/ONLINE_PROJECT_TOKEN/wow.gif";

        if (env == 2) {
            url = "https://analytics.example/DEV_PROJECT_TOKEN/wow.gif";
        } else if (env == 1) {
            url = "https://analytics.example/TEST_PROJECT_TOKEN/wow.gif";
        }

        return UrlManager.server(url);
    }

    public void destroySDK() {

    }

    /**
     * Each call builds a fresh instance and replaces the stored one, which also overwrites the
     * static component references and sends a new registration.
     */
    public synchronized static SDK initSDK(Context context, String serialNumber, String idCard, SDKNetRequestCallback<LoginBean> responseCallback) {
        instance = new SDK(context, serialNumber, idCard, responseCallback);
        return instance;
    }

    /**
     * Returns null until initSDK has been called.
     */
    public synchronized static SDK getInstance() {
        return instance;
    }

    /**
     * Fills the shared reference from the application context when initSDK has not set it; the
     * getters below follow the same pattern.
     */
    public static Authentication getAuthentication() {
        if (authentication == null) {
            authentication = Authentication.getInstance(Utils.getApp());
        }
        return authentication;
    }

    /**
     * 获取MeetingManager
     */
    public static MeetingManager getMeetingManager() {
        if (meetingManager == null) {
            meetingManager = MeetingManager.getInstance(Utils.getApp());
        }
        return meetingManager;
    }

    public static IMManager getIMManager() {
        if (imManager == null) {
            imManager = IMManager.getInstance(Utils.getApp());
        }
        return imManager;
    }

    public static MeetingController getMeetingController() {
        if (meetingController == null) {
            meetingController = MeetingController.getInstance(Utils.getApp());
        }
        return meetingController;
    }

    public static MeetFaceBeautyManager getFaceBeautyManager() {
        if (faceBeautyManager == null) {
            faceBeautyManager = MeetFaceBeautyManager.getInstance();
        }
        return faceBeautyManager;
    }

    /**
     * 切换环境
     * "online" 切换线上
     * "test" 切换测试
     * "dev" 切换开发
     */
    public static void changeEnv(String env) {
        // Logout runs before any component's env changes, so it is made while the earlier
        // environment is still in effect.
        getAuthentication().logout(null);
        int envInt = 0;
        // Every case pushes the same number to all four components: online is 0, test 1 and dev 2.
        switch (env) {
            case "online":
                envInt = 0;
                getAuthentication().setEnv(envInt);
                getMeetingManager().setEnv(envInt);
                getIMManager().setEnv(envInt);
                MeetingController.getInstance(instance.context).setEnv(envInt);
                break;
            case "test":
                envInt = 1;
                getAuthentication().setEnv(envInt);
                getMeetingManager().setEnv(envInt);
                getIMManager().setEnv(envInt);
                MeetingController.getInstance(instance.context).setEnv(envInt);
                break;
            case "dev":
                envInt = 2;
                getAuthentication().setEnv(envInt);
                getMeetingManager().setEnv(envInt);
                getIMManager().setEnv(envInt);
                MeetingController.getInstance(instance.context).setEnv(envInt);
                break;
        }
        // Saves the same envInt the components received, so the stored value matches their state.
        SPUtil.put(getInstance().context, CommonManager.TAG, "env", envInt);
    }

    /**
     * Tracks the object under the fixed event name MeetingApp and flushes at once; any exception
     * is caught, so analytics errors never reach the caller.
     */
    public static void putInfoData(JSONObject object) {
        try {
            SensorsDataAPI.sharedInstance().track("MeetingApp", object);
            SensorsDataAPI.sharedInstance().flush();
        } catch (Exception e) {

        }
    }

    /**
     * Same as the method above, but with an event name chosen by the caller.
     */
    public static void putInfoData(String eventName, JSONObject object) {
        try {
            SensorsDataAPI.sharedInstance().track(eventName, object);
            SensorsDataAPI.sharedInstance().flush();
        } catch (Exception e) {

        }
    }

    /**
     * Reads the static field directly rather than through getAuthentication, so that field must
     * already have been set.
     */
    public static int getEnv() {
        return authentication.getCurrentEnv2();
    }
}
