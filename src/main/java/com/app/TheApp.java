/*
 * Publishes the application object in sInst and prepares process-wide state at startup. It sets
 * the meeting language on a background thread, initializes the WebRTC context and records the
 * WebView's Chrome major version. At startup, crash reporting and face-beauty registration in
 * initSDKs run only once privacy consent is stored; otherwise the splash screen's agree handler
 * calls initSDKs. initYBSDK wraps SDK.initSDK and reports its result to a listener before starting
 * sensor init and a background log upload. The class also resolves the UI language from the
 * key_lang setting and runs a guarded upgrade check that raises onNewVersion events.
 */
package com.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.LocaleList;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.app.db.UpdateInfo;
import com.zenlenix.AbsBaseApp;
import com.zenlenix.BackTask;
import com.zenlenix.EventHandler;
import com.melrarix.liteav.meeting.model.RTCMeeting;
import com.melrarix.liteav.utils.UploadLogUtil;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.dratevio.meetsdk.MeetFaceBeautyManager;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;
import com.dratevio.meetsdk.util.MyLog;
import com.dratevio.meetsdk.util.SPUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.webrtc.ContextUtils;

public class TheApp extends AbsBaseApp {
    /**
     * Assigned right after super.onCreate, before any other startup step, so the later steps and
     * classes such as SplashActivity can use it; it is null until then.
     */
    public static TheApp sInst;

    /**
     * True while an upgrade check is in flight.
     */
    private boolean is_check_upgrade = false;


    /// chrome
    public static int ChromeVersion;
    /**
     * The smallest Chrome major version that checkChromeSupport does not flag.
     */
    public static final int ChromeLowestVersion = 83;


    /**
     * Returns true when the parsed Chrome major version is below 83: 80 gives true and 96 gives
     * false. ChromeVersion stays 0 if initChromeVersion found no version, and this then returns
     * true as well.
     */
    public static boolean checkChromeSupport() {

        return TheApp.ChromeVersion < ChromeLowestVersion;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInst = this;

        // The hidden-API reflection runs first, before every other startup step.
        closeAndroidPDialog();

        // Runs on its own thread in parallel with the rest of startup, so nothing later in
        // onCreate can rely on the language being set.
        new Thread(() -> MeetingConfig.get().setLang(null)).start();

        // Hands the application context to WebRTC's ContextUtils ahead of any WebRTC use.
        ContextUtils.initialize(this);
        // Runs on the main thread, because it builds a WebView.
        initChromeVersion();

        // Any exception from the consent check or from SDK setup is logged and not rethrown, so
        // application startup continues.
        try{
            // Without stored consent the SDKs are not set up here; SplashActivity's agree handler
            // calls initSDKs once the user accepts.
            if(((boolean)SPUtil.get(this, "fu_sp_file", "read_private",false)))
            {
                initSDKs();
            }
        }catch (Exception ex){
            MyLog.LOGE(ex);
        }
    }


    public void initSDKs() {

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // On a crash, the callback logs the crash details, leaves the current meeting and returns
        // the superclass's extra data unchanged.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                                        String errorMessage, String errorStack) {
                MyLog.e("Crash", "crash handler===========");
                MyLog.e("Crash", String.format("%d,%s,%s,%s", crashType, errorType, errorMessage, errorStack));
                MyLog.e("Crash", "crash handler===========");

                RTCMeeting.sharedInstance(getApplicationContext()).leaveMeeting(null);
                return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
            }
        });
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
        // Crash reports carry the device id from MeetingConfig as their user id.
        CrashReport.setUserId(MeetingConfig.get().getDevid());
        // The cache size passed to BuglyLog is 4 * 1024 = 4096.
        BuglyLog.setCache(4 * 1024);

        MeetFaceBeautyManager man = MeetFaceBeautyManager.getInstance();
        // 注册faceunity回调
        man.registerFU();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void test() {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo deviceInfos[] = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        for (AudioDeviceInfo f : deviceInfos) {
            MyLog.LOGD(String.format("AudioDeviceInfo = {id = %d, type = %d,name = %s}", f.getId(), f.getType(), ""));
        }

    }


    /**
     * The thread policy logs disk reads and writes. The VM policy detects every VM violation and,
     * through penaltyDeath, ends the process after logging it.
     */
    private void openStrictMode() {
        // 开启线程策略
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads() // 检测磁盘读取操作
                .detectDiskWrites() // 检测磁盘写入操作
                .penaltyLog() // 应用违反的惩罚日志
                .build());
        // 开启VM策略
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    /**
     * Receives the result of SDK.initSDK unchanged; SplashActivity treats code 200 as success.
     */
    public interface InitListener {
        void onResult(int code, String msg, LoginBean data);
    }

    /**
     * Forwards the result to listener first, when one is given, and only then starts the sensor
     * SDK and a background log upload. Those two steps run for every result, success or failure.
     */
    public void initYBSDK(InitListener listener) {

        SDK.initSDK(this, "yb_meeting_client", "123456", new SDKNetRequestCallback<LoginBean>() {
            @Override
            public void onResult(int code, String msg, LoginBean loginBean) {
                if (listener != null) {
                    listener.onResult(code, msg, loginBean);
                }

                SDK.getInstance().initSensorSDK();
                UploadLogUtil.uploadInBackground(SDK.getAuthentication().getUserId(), "", true);
            }
        });
    }


    @Override
    public Class<? extends EventHandler> getEventHandlerClass() {
        // Names AppEventHandler as the event handler class for AbsBaseApp.
        return AppEventHandler.class;
    }


    /**
     * 比如 zh-CN en-US
     */
    public String getCurrentLangFull() {
        // key_lang defaults to 2. A value of 0 gives zh-CN and 1 gives en-US. Any other value
        // follows the system, using the first LocaleList entry on Android 7.0+ and
        // Locale.getDefault() before that, so an en_GB system yields en-GB.
        int lang = MeetingConfig.get().getInt("key_lang", 2);
        Locale defaultLocale;
        if (lang == 0) return "zh-CN";
        if (lang == 1) return "en-US";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defaultLocale = LocaleList.getDefault().get(0);
        } else {
            defaultLocale = Locale.getDefault();
        }

        return defaultLocale.getLanguage() + "-" + defaultLocale.getCountry();
    }

    /**
     * 比如 zh en
     */
    public String getCurrentLang() {
        // Follows the same key_lang rules as getCurrentLangFull but returns only the language
        // part, so an fr_FR system yields fr.
        int lang = MeetingConfig.get().getInt("key_lang", 2);
        Locale defaultLocale;
        if (lang == 0) return "zh";
        if (lang == 1) return "en";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defaultLocale = LocaleList.getDefault().get(0);
        } else {
            defaultLocale = Locale.getDefault();
        }

        return defaultLocale.getLanguage();
    }


    public void checkUpgrade() {
        // The guard is raised before the task is posted, so a second call while the request is
        // outstanding returns at once.
        if (is_check_upgrade) return;
        is_check_upgrade = true;
        BackTask.post(new AppTask(null) {
            UpdateInfo ui;
            String token;

            @Override
            public void runFront() {
                // Clears the guard before delegating, so the next checkUpgrade call can post
                // again.
                TheApp.this.is_check_upgrade = false;
                super.runFront();
            }

            @Override
            protected void onError() {
                MyLog.LOGD("checkUpgrade onError");
                // On a failed request, ui falls back to the UpdateInfo saved by an earlier
                // successful parse.
                ui = UpdateInfo.getSavedInfo();
            }

            @Override
            protected String getURL() {
                try {
                    // The request path is appended to HttpUtils.user_url; if building it throws,
                    // the exception is logged and the method returns an empty string.
                    return HttpUtils.user_url + "cloud-mgr/clientProduct/1/3/clientInfo";
                } catch (Exception ex) {
                    MyLog.LOGE(ex);
                }
                return "";
            }

            @Override
            protected Map<String, String> getHeader() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // Accept-Language carries the full tag from getCurrentLangFull, such as zh-CN.
                headers.put("Accept-Language", TheApp.this.getCurrentLangFull());
                return headers;
            }

            @Override
            protected void parseResult(JSONObject jo) throws Exception {
                // Takes the data object, maps it to UpdateInfo with Gson and saves it, which is
                // what onError later reads back.
                jo = jo.getJSONObject("data");
                ui = Constant.gson.fromJson(jo.toString(), UpdateInfo.class);
                ui.save();
            }

            @Override
            protected void onOk() throws Exception {
                MyLog.LOGD("checkUpgrade onOk");
                // With no info, fresh or saved, no event is raised.
                if (ui == null) {
                    MyLog.LOGD("checkUpgrade onOk ui == null return");
                    return;
                }
                // The event fires only when clientInnerVersion is above 147: 148 raises
                // onNewVersion, 147 does not.
                if (ui.clientInnerVersion > 147) {
                    MyLog.LOGD("checkUpgrade onOk EventHandler.notifyEvent onNewVersion");
                    EventHandler.notifyEvent(AppEventHandler.Events.onNewVersion, ui);
                }
            }

            @Override
            protected String getMethod() {
                return "get";
            }
        });
    }


    /**
     * 关闭Android P隐藏API警告弹窗
     */
    @SuppressLint("SoonBlockedPrivateApi")
    private void closeAndroidPDialog() {
        // The two try blocks are independent, so a failure in the first still lets the second run;
        // every exception is only printed.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The static currentActivityThread method is invoked with a null receiver to get this
            // process's ActivityThread, whose mHiddenApiWarningShown field is then set to true.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initChromeVersion() {
        // A throwaway WebView is used only to read the default user agent and is destroyed right
        // after.
        WebView webView = new WebView(getApplicationContext());
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        webView.destroy();
        MyLog.LOGD("initChromeVersion = " + ua);
        // The user agent is split on spaces, and each token starting with chrome/, in any case,
        // overwrites version, so the last such token wins.
        String[] ola = ua.split(" ");
        String version = null;
        for (String c : ola) {
            if(c.toLowerCase(Locale.ROOT).startsWith("chrome/"))
            {
                version = c.split("/")[1];
            }
        }

        // When no Chrome token was found, ChromeVersion keeps its previous value, which is 0 if it
        // was never set.
        if(!TextUtils.isEmpty(version)) {
            try {
                // The major version is the text before the first dot, so Chrome/96.0.4664.45 gives
                // 96. A non-numeric value is logged and leaves ChromeVersion unchanged.
                TheApp.ChromeVersion = Integer.parseInt(version.split("\\.")[0]);
                MyLog.LOGD("initChromeVersion Chrome Version = "+TheApp.ChromeVersion);
            } catch (Exception ex) {
                MyLog.LOGD("initChromeVersion Chrome Version Error");
                ex.printStackTrace();
            }
        }

    }
}
