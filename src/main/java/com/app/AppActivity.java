/*
 * Main screen of the app: it hosts a BaseViewContainer page stack and starts it on PVMain or
 * PVPreLogin depending on LoginUser, and resets that stack whenever the login state changes. It
 * listens for upgrade events, shows the upgrade dialogs, downloads the new APK on a worker thread
 * and installs it. Progress goes back through a main-looper Handler, and the static apkFile and
 * successDownload flags let onResume retry the install. On each resume it reads the clipboard for
 * a prefixed meeting invitation, looks the meeting up through MeetManager and pushes a join page.
 * It also turns join_meeting deep links into a join page and reports fold or unfold changes as
 * onFold events.
 */
package com.app;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.db.LoginUser;
import com.app.db.UpdateInfo;
import com.app.meet.MeetManager;
import com.app.meeting.dialog.CancelConfirmDialog;
import com.app.meeting.dialog.DownloadProgressDialog;
import com.app.meeting.dialog.UpgradeDialog;
import com.app.pv.BaseViewContainer;
import com.app.pv.PVJoinMeeting;
import com.app.pv.PVMain;
import com.app.pv.PVPreLogin;
import com.app.pv.PVYTMPJoinPage;
import com.zenlenix.AbsBaseActivity;
import com.zenlenix.EventHandler;
import com.zenlenix.Utils;
import com.blankj.utilcode.util.DeviceUtils;
import com.melrarix.liteav.utils.ScreenUtils;
import com.melrarix.liteav.utils.ShareUtils;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.gyf.immersionbar.ImmersionBar;
import com.dratevio.meeting.R;
import com.dratevio.meeting.ka.CalendarUtil;
import com.dratevio.meetsdk.AudioDeviceManager;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;
import com.dratevio.meetsdk.util.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AppActivity extends AbsBaseActivity {
    /**
     * Set in onCreate and read by parseIntent. onDestroy clears it only while it still points to
     * this instance, so destroying an old instance leaves a newer one's reference in place.
     */
    public static WeakReference<AppActivity> s_ref = null;

    /**
     * Value of Message.what for the progress messages the download thread sends to mHandler.
     */
    public static final int WHAT_PROGRESS = 900001;//进度

    /**
     * Cancel flag for a running download. It is set true just before doDownload and set false when
     * the user confirms cancelling. The worker checks it before every chunk and again after the
     * loop, so clearing it stops reading and skips both the success flags and the install.
     */
    public boolean isDownload = true;

    /**
     * Works with mFirstIn so that onNewVersion may show a non-forced upgrade once. It is set true
     * in onCreate and then takes whatever value onCheckUpgrade passes in.
     */
    private boolean mIsForceShow = true;

    private boolean mFirstIn = true;

    /**
     * Refreshed from UpdateInfo.getSavedInfo() on each onNewVersion call, then read by the dialog
     * callbacks to decide whether cancelling finishes the activity.
     */
    private UpdateInfo ui;

    private LoginUser lu;

    /**
     * Content length of the download. The worker thread writes it and mHandler reads it as the
     * progress maximum; URLConnection reports -1 when the server sends no length.
     */
    private long total = 0;

    /**
     * 下载进度更新Handler
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread because the Handler is bound to the main looper. Progress is
        // applied only while the progress dialog is showing, so messages that arrive after
        // dismissal are dropped.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_PROGRESS:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        // The sender boxes sum with Long.valueOf, so msg.obj always unboxes to a
                        // long here.
                        long progress = (long) msg.obj;
                        progressDialog.setProgress(progress, total);
                    }
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Set by the download thread when a download completes. If the activity is stopped before the
     * posted install runs, onResume sees these values, launches the install and resets both so it
     * happens only once.
     */
    public static File apkFile;
    /**
     * Makes doDownload return early while a worker is already running. The worker's finally block
     * resets it whatever the outcome.
     */
    public static boolean isDownloading = false;
    public static boolean successDownload = false;
    /**
     * Registered in onCreate for onNewVersion, onLoginUserChanged and onCheckUpgrade, and removed
     * in onDestroy with the same event array.
     */
    private final EventHandler evtHandler = new AppEventHandler() {
        @Override
        public void onNewVersion(UpdateInfo ui) {
            if (isFinishing()) {
                return;
            }
            // Uses the saved update record rather than the argument, so the dialog always reflects
            // what UpdateInfo has persisted.
            AppActivity.this.ui = UpdateInfo.getSavedInfo();
            // Versions whose clientInnerVersion is 147 or lower produce no dialog at all.
            if (AppActivity.this.ui.clientInnerVersion <= 147) return;
            // Decides when to show. The first call after onCreate shows even an optional upgrade
            // and clears both flags. Later calls show only when isForceUpgrade is 1, unless
            // onCheckUpgrade(true) has set mIsForceShow again. For example, a second optional
            // notice with mIsForceShow false returns here.
            if (mFirstIn || mIsForceShow) {
                mFirstIn = false;
                mIsForceShow = false;
            } else {
                if (1 != AppActivity.this.ui.isForceUpgrade) {
                    return;
                }
            }
            // Prevents stacking a second upgrade dialog over one that is already visible.
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                return;
            }
            upgradeDialog = new UpgradeDialog(AppActivity.this);
            upgradeDialog.setData("", AppActivity.this.ui.clientVersionDescription, AppActivity.this.ui.isForceUpgrade);
            upgradeDialog.setListener(new UpgradeDialog.OnUpgradeListener() {
                @Override
                public void onQuit() {
                    upgradeDialog.dismiss();
                }

                @Override
                public void onDownload() {
                    // Builds the progress dialog and its cancel path on the UI thread, then starts
                    // the download.
                    runOnUiThread(() -> {
                        progressDialog = new DownloadProgressDialog(AppActivity.this);
                        // Cancelling progress first asks for confirmation. Only the confirmation
                        // listener actually stops the download, by clearing isDownload.
                        progressDialog.setCancelListener(() -> {
                            confirmDialog = new CancelConfirmDialog(AppActivity.this);
                            confirmDialog.setListener(() -> {
                                runOnUiThread(() -> {
                                    isDownload = false;
                                    // After cancelling, a forced upgrade closes every dialog and
                                    // finishes the activity, while an optional upgrade only closes
                                    // the dialogs.
                                    if (1 == AppActivity.this.ui.isForceUpgrade) {
                                        if (confirmDialog.isShowing()) {
                                            confirmDialog.dismiss();
                                        }
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        if (upgradeDialog.isShowing()) {
                                            upgradeDialog.dismiss();
                                        }
                                        finish();
                                    } else {
                                        if (confirmDialog.isShowing()) {
                                            confirmDialog.dismiss();
                                        }
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        if (upgradeDialog.isShowing()) {
                                            upgradeDialog.dismiss();
                                        }
                                    }
                                });
                            });
                            confirmDialog.show();
                        });
                        progressDialog.setData(AppActivity.this.ui.clientVersion, AppActivity.this.ui.clientVersionDescription);
                        progressDialog.show();
                        // Reset to true so that a flag cleared by an earlier cancel does not stop
                        // this new download. It is set before doDownload starts the worker thread.
                        isDownload = true;
                        // On API levels below M this path shows the progress dialog without
                        // starting any download.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            doDownload();
                        }
                    });
                }
            });
            upgradeDialog.show();
        }

        @Override
        public void onLoginUserChanged() {
            Log.e("AppActivity", "onLoginUserChanged = " + LoginUser.get().isLogin());
            // clearAndPush replaces the whole page stack, so pages from the previous login state
            // do not remain underneath.
            if (LoginUser.get().isLogin()) {
                getPVC().clearAndPush(new PVMain(AppActivity.this));
            } else {
                getPVC().clearAndPush(new PVPreLogin(AppActivity.this));
            }

        }

        @Override
        public void onCheckUpgrade(boolean isUnForceShow) {
            Log.e("onCheckUpgrade", "isUnForceShow = " + isUnForceShow);
            // Stores the flag before triggering the check, so the onNewVersion that follows uses
            // it to decide whether an optional upgrade is shown.
            mIsForceShow = isUnForceShow;
            TheApp.sInst.checkUpgrade();
        }
    };

    UpgradeDialog upgradeDialog;

    public CancelConfirmDialog confirmDialog;

    public DownloadProgressDialog progressDialog;

    View viewStatusBar;

    FrameLayout flContent;

    /**
     * Handles deep links whose host is join_meeting and whose path is non-empty; other URIs are
     * ignored. Spaces and slashes are stripped from the path, so "/123 456" becomes "123456". It
     * reads s_ref, so it must run after onCreate assigns that field.
     */
    void parseIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String host = uri.getHost();
        String number = uri.getPath();

        if (!TextUtils.isEmpty(number) && "join_meeting".equals(host)) {
            number = number.replace(" ", "");
            number = number.replace("/", "");
            PVJoinMeeting pvJoinMeeting = new PVJoinMeeting(s_ref.get(), true);
            pvJoinMeeting.setMeetingNumber(number);
            getPVC().push(pvJoinMeeting);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("AppActivity", "onStart");

    }

    /**
     * Clears isIntent on an intent-opened join page, so the clipboard check on the next resume is
     * no longer skipped because of it.
     */
    @Override
    protected void onStop() {
        hideProgress();
        super.onStop();
        if (getPVC().getTopWrapper() instanceof PVJoinMeeting && ((PVJoinMeeting) getPVC().getTopWrapper()).isIntent) {
            ((PVJoinMeeting) getPVC().getTopWrapper()).isIntent = false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // statusBarHeight is updated only on notch screens; otherwise the value from the base
        // class is kept.
        if (ImmersionBar.hasNotchScreen(this)) {
            statusBarHeight = ImmersionBar.getStatusBarHeight(AppActivity.this);
            Log.e("AppActivity", "statusbar = " + statusBarHeight);
        }
    }

    @Override
    protected void onResume() {
        Log.e("AppActivity", "onResume()");
        super.onResume();

        // MeetManager is obtained two seconds after resume, and the clipboard is read one second
        // after resume.
        TheApp.main_handler.postDelayed(() -> {
            MeetManager.getInstance(AppActivity.this);
        }, 2000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceManager.getInstance(getApplication()).setAudioOutput(AudioDeviceManager.AudioType.SPEAKER);
        }
        TheApp.main_handler.postDelayed(this::readClipBoard, 1000);

        // Finishes an install whose download completed while the activity was in the background;
        // both statics are cleared so it runs once.
        if (successDownload && apkFile != null) {
            installApk(apkFile.getAbsolutePath());
            successDownload = false;
            apkFile = null;
        }

        // On API levels below S, audio is reset to normal mode with Bluetooth SCO and
        // wired-headset routing off and the speakerphone on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            AudioManager mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.stopBluetoothSco();
            mAudioManager.setBluetoothScoOn(false);
            mAudioManager.setWiredHeadsetOn(false);
            mAudioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * Expects the first clip item to be text that starts with a fixed prefix and splits on "|"
     * into at least three parts, the second of which is Base64 JSON. For example,
     * "prefix|payload|x" gives source "payload". The JSON's businessType must be 1, and
     * conferenceNo, uid, displayName and questionnaireUrl must all be non-empty, while password
     * and appId are optional.
     */
    private void readClipBoard() {
        MyLog.LOGD("readClipBoard");
        if (getPVC().getTopWrapper() instanceof PVJoinMeeting && ((PVJoinMeeting) getPVC().getTopWrapper()).isIntent) {
            //如果通过intent方式启动，则不再读取剪切板内容
            MyLog.LOGD("readClipBoard show join meeting with intent");
            return;
        }
        // 获取剪贴板管理器
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();

        // 获取剪贴板的剪贴数据集
        if (clipData != null && clipData.getItemCount() > 0) {
            String conferenceNo = null, password = null;
            String source = null, appId = null;
            String uid = null, displayName = null, questionnaireUrl = null;
            int businessType = 0;
            // 从数据集中获取（粘贴）第一条文本数据
            ClipData.Item item = clipData.getItemAt(0);
            // coerceToText also yields text for URI or intent items, so the prefix check below
            // works on any clip type.
            CharSequence res = item.coerceToText(getApplicationContext());
            MyLog.LOGD("readClipBoard : res = " + res);
            // A clip without the prefix returns here and is left on the clipboard, because the
            // clearing step further down is never reached.
            if (!res.toString().startsWith("【医百会议】")) return;
            String[] split = res.toString().split("\\|");
            // With fewer than three parts source stays null, which produces an error toast and a
            // return that also leaves the clipboard untouched.
            if (split.length >= 3) {
                source = split[1];
            }
            if (TextUtils.isEmpty(source)) {
                MyLog.LOGD("readClipBoard : split error source = null");
                Utils.toast(R.string.toast_parse_info_error);
                return;
            }
            try {
                // A malformed Base64 or JSON payload throws and is caught by the outer handler,
                // which shows the parse-error toast; the clipboard is still cleared afterwards.
                JSONObject jsonRes = JSON.parseObject(new String(Base64.decode(source, Base64.DEFAULT)));
                MyLog.LOGD("readClipBoard : jsonRes = " + jsonRes.toJSONString());
                if (jsonRes.containsKey("conferenceNo")) {
                    conferenceNo = jsonRes.getString("conferenceNo");
                }
                if (jsonRes.containsKey("uid")) {
                    uid = jsonRes.getString("uid");
                }
                if (jsonRes.containsKey("displayName")) {
                    displayName = jsonRes.getString("displayName");
                }
                if (jsonRes.containsKey("password")) {
                    password = jsonRes.getString("password");
                }
                if (jsonRes.containsKey("businessType")) {
                    businessType = jsonRes.getInteger("businessType");
                }
                if (jsonRes.containsKey("questionnaireUrl")) {
                    questionnaireUrl = jsonRes.getString("questionnaireUrl");
                }
                if (jsonRes.containsKey("appId")) {
                    appId = jsonRes.getString("appId");
                }

                // Copies made for capture by the anonymous request callback below.
                String finalConferenceNo = conferenceNo;
                String finalUid = uid;
                String finalDisplayName = displayName;
                String finalPassword = password;
                String finalQuestionnaireUrl = questionnaireUrl;
                String finalAppId = appId;
                // A businessType of 0, which is also the value when the key is absent, and any
                // value other than 1 are both rejected with the same toast.
                if (businessType == 0) {
                    Utils.toast(R.string.toast_parse_info_error);
                } else if (businessType != 1) {
                    Utils.toast(R.string.toast_parse_info_error);
                } else if (TextUtils.isEmpty(finalConferenceNo) || TextUtils.isEmpty(finalUid)
                        || TextUtils.isEmpty(finalDisplayName)
                        || TextUtils.isEmpty(finalQuestionnaireUrl)) {
                    Utils.toast(R.string.toast_parse_info_error);
                } else {
                    // The progress indicator is hidden in the callback whatever result code comes
                    // back.
                    showProgress();
                    MeetManager.getInstance(AppActivity.this).queryMeetingInfoByConferenceNo(finalConferenceNo, new SDKNetRequestCallback<MeetingInfo>() {
                        @Override
                        public void onResult(int code, String message, MeetingInfo meetingInfo) {
                            MyLog.LOGD(String.format("readClipBoard GetMeetingInfo : code=%d,message=%s,meeting=%s", code, message, meetingInfo));
                            hideProgress();
                            if (code == 200) {
                                if (meetingInfo == null) {
                                    Utils.toast(R.string.toast_get_meeting_info_error);
                                } else {
                                    MeetManager.getInstance(AppActivity.this).hideAllDialogs();
                                    String title = meetingInfo.title;
                                    String startTime = "";
                                    String endTime = "";
                                    try {
                                        // Shortens the times. For begin "D 09:00:00" and end "D
                                        // 10:30:00", endTime becomes "10:30" and startTime "D
                                        // 09:00". Any failure leaves the strings as parsed so far.
                                        endTime = meetingInfo.endTime.split(" ")[1];
                                        endTime = endTime.substring(0, endTime.lastIndexOf(":"));
                                        startTime = meetingInfo.beginTime.substring(0, meetingInfo.beginTime.lastIndexOf(":"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // If either time fails to parse, the default of true keeps the
                                    // time-only end value.
                                    boolean isSameDay = true;
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    try {
                                        isSameDay = CalendarUtil.isSameDay(sdf.parse(meetingInfo.beginTime), sdf.parse(meetingInfo.endTime));

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // On different days the end keeps its date, giving "D1 09:00 ~
                                    // D2 10:30".
                                    if (!isSameDay) {
                                        endTime = meetingInfo.endTime.substring(0, meetingInfo.endTime.lastIndexOf(":"));
                                    }
                                    String timeStr = startTime + " ~ " + endTime;
                                    // Dashes in dates become slashes, so yyyy-MM-dd is shown as
                                    // yyyy/MM/dd.
                                    timeStr = timeStr.replaceAll("-", "/");
                                    // An invitation page already on top is updated in place
                                    // instead of pushing a second one.
                                    if (getPVC().getTopWrapper() instanceof PVYTMPJoinPage) {
                                        ((PVYTMPJoinPage) getPVC().getTopWrapper()).updateInfo(finalConferenceNo, finalUid, finalDisplayName, title, timeStr, finalPassword, finalQuestionnaireUrl, finalAppId);
                                        return;
                                    }
                                    // When a join page is on top, the invitation is pushed only if
                                    // that page was not opened from an intent.
                                    if (getPVC().getTopWrapper() instanceof PVJoinMeeting) {
                                        //通过intent打开的加入会议页面，则不再弹出
                                        if (!((PVJoinMeeting) getPVC().getTopWrapper()).isIntent) {
                                            getPVC().push(new PVYTMPJoinPage(AppActivity.this, finalConferenceNo, finalUid, finalDisplayName, title, timeStr, finalPassword, finalQuestionnaireUrl, finalAppId));
                                        }
                                        return;
                                    }
                                    getPVC().push(new PVYTMPJoinPage(AppActivity.this, finalConferenceNo, finalUid, finalDisplayName, title, timeStr, finalPassword, finalQuestionnaireUrl, finalAppId));
                                }
                            } else {
                                Utils.toast(R.string.toast_get_meeting_info_error);
                            }
                        }
                    });
                }

            } catch (Exception e) {
                MyLog.LOGD("readClipBoard : Exception", e);
                Utils.toast(R.string.toast_parse_info_error);
            }
            // Clearing the clipboard stops the same invitation from being handled on the next
            // resume. This runs after parse errors as well, and before the meeting query has
            // answered.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));//清空剪切板内容
        } else {
            MyLog.LOGD("readClipBoard : clipDate == null || clipData.getItemCount() <= 0");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this is not the task root, an instance already exists, so this one finishes right
        // away after calling ShareUtils.registerToWechat.
        if (!isTaskRoot()) {
            ShareUtils.registerToWechat();
            this.finish();
            return;
        }
        // Makes the first onNewVersion after creation show even a non-forced upgrade.
        mIsForceShow = true;
        YBMeetingSDKProxy.setAct(this);
        TheApp.sInst.checkUpgrade();
        MeetingConfig.get().setLang(this);
        // Assigned before parseIntent, which reads s_ref.
        s_ref = new WeakReference<>(this);
        vc = new BaseViewContainer(this);
        vc.setBackgroundColor(0xFFFAFAFA);
        setContentView(vc);
        lu = LoginUser.get();
        if (lu.isLogin()) {
            vc.push(new PVMain(AppActivity.this));
        } else {
            vc.push(new PVPreLogin(AppActivity.this));
        }

        AppEventHandler.addEventHandler(new Enum[]{AppEventHandler.Events.onNewVersion, AppEventHandler.Events.onLoginUserChanged, EventHandler.Events.onCheckUpgrade},
                evtHandler);
        if (getIntent() != null) {
            parseIntent(getIntent());
        }
        Log.e("Mode", Build.MODEL);

        // Runnable::run makes the fold callback run on whatever thread delivers the layout update.
        windowInfoTracker = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(this));
        windowInfoTracker.addWindowLayoutInfoListener(this, Runnable::run, layoutStateChangeCallback);


        // Tracks the widest and narrowest display width, with the first display seeding both. For
        // widths 1080 then 2200, MAX_W becomes 2200 and MIN_W stays 1080.
        DisplayManager manager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = manager.getDisplays();
        int MAX_W = 0, MIN_W = 0;
        for (int i = 0; i < displays.length; i++) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displays[i].getMetrics(displayMetrics);
            if (i == 0) {
                MAX_W = MIN_W = displayMetrics.widthPixels;
            }
            if (displayMetrics.widthPixels > MAX_W) {
                MAX_W = displayMetrics.widthPixels;
            } else if (displayMetrics.widthPixels < MIN_W) {
                MIN_W = displayMetrics.widthPixels;
            }
        }

        ShareUtils.registerToWechat();

    }

    /**
     * Null or empty input returns an empty immutable list. Otherwise each camera size is copied
     * into an org.webrtc.Size, keeping the original order.
     */
    private static List<org.webrtc.Size> convertSizes(Size[] cameraSizes) {
        if (cameraSizes == null || cameraSizes.length == 0) {
            return Collections.emptyList();
        }
        final List<org.webrtc.Size> sizes = new ArrayList<>(cameraSizes.length);
        for (Size size : cameraSizes) {
            sizes.add(new org.webrtc.Size(size.getWidth(), size.getHeight()));
        }

        return sizes;
    }

    /**
     * Brands are compared lowercased with Locale.ROOT. Any brand other than the three listed opens
     * the system app-details settings for this package through an explicit settings component,
     * while the listed brands do nothing.
     */
    private void checkBackgroundPermission() {
        // brand
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        switch (brand) {
            default:
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
                intent.setComponent(cn);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                break;
            case "xiaomi":
                break;
            case "oppo":
                break;
            case "vivo":
                break;
        }
        String model = DeviceUtils.getModel();

        int API_VERSION = Build.VERSION.SDK_INT;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only Constant.perm_req_code is handled here; other request codes go to the superclass.
        // Without write-storage permission a forced upgrade finishes the activity, and otherwise
        // the download starts on API level M and above.
        if (requestCode == Constant.perm_req_code) {
            UpdateInfo ui = UpdateInfo.getSavedInfo();
            if (ui == null) return;
            if (PackageManager.PERMISSION_GRANTED
                    != ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (ui.isForceUpgrade == 1) {
                    finish();
                }
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            doDownload();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 安装下载的app
     */
    private void installApk(String apkPath) {
        // Above API level M the file is shared through the FileProvider authority formed by the
        // package name plus ".fileprovider", with a read grant; older levels use a file URI. The
        // installer is started only if some activity resolves the intent, which avoids
        // ActivityNotFoundException.
        File apkFile = new File(apkPath);
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        install.addCategory(Intent.CATEGORY_DEFAULT);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uriData;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uriData = FileProvider.getUriForFile(this, getPackageName().toString() + ".fileprovider", apkFile);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uriData = Uri.fromFile(apkFile);
        }
        install.setDataAndType(uriData, "application/vnd.android.package-archive");
        PackageManager manager = getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(install, 0);
        if (infos.size() > 0) {
            startActivity(install);
        }
    }

    private void setupApp(File file) {
        // From API level O, the app needs permission to install unknown apps. Without it, the
        // settings screen is opened with request code 10001 and the install continues in
        // onActivityResult. API levels N to N_MR1 install straight through the fixed FileProvider
        // authority, and lower levels use a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();//是否具有安装未知来源应用权限
                if (hasInstallPermission) {
                    //安卓O可以通过FileProvider提供的Uri进行安装
                    Uri contentUri = FileProvider.getUriForFile(this, "com.dratevio.meeting.fileprovider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                } else {
                    Uri packageUri = Uri.parse("package:" + getPackageName());//获取包名
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    startActivityForResult(intent, 10001/*INSTALL_UNKNOWN_APP*/);//startActivityForResult的意义在于可以通过onActivityResult回调接收授权申请后的用户选择状态，并进行其他行为
                }
            } else {
                Uri contentUri = FileProvider.getUriForFile(this, "com.dratevio.meeting.fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                startActivity(intent);
            }
        } else {
            //具体安装APK
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the user allows installs, this starts the installer on the same filesDir path that
        // doDownload writes, not on a file passed in.
        if (requestCode == 10001/*INSTALL_UNKNOWN_APP*/) {
            if (resultCode == RESULT_OK) {//用户允许安装
                Uri uriData = FileProvider.getUriForFile(this, "com.dratevio.meeting.fileprovider", new File(getApplication().getFilesDir() + "/tmp_eibai.apk"));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uriData, "application/vnd.android.package-archive");
                startActivity(intent);
            } else {//权限被拒绝
                Utils.toast(R.string.hint_setupapp);
            }
        }
    }

    /**
     * Both synchronized and the isDownloading flag allow only one worker at a time. The worker
     * streams ui.downloadUrl into tmp_eibai.apk under filesDir in 4096-byte chunks and posts
     * progress after every chunk. When the stream completes without a cancel, it records the file
     * and posts an install.
     */
    private synchronized void doDownload() {
        if (isDownloading) return;
        UpdateInfo ui = UpdateInfo.getSavedInfo();

        isDownloading = true;
        new Thread() {
            public void run() {

                File apkfile = new File(getApplication().getFilesDir() + "/tmp_eibai.apk");
                FileOutputStream fos = null;
                InputStream is = null;
                try {
                    if (apkfile.exists()) {
                        apkfile.delete();
                        apkfile.createNewFile();
                    }
                    fos = new FileOutputStream(apkfile);
                    URL url = new URL(ui.downloadUrl);
                    URLConnection conn = url.openConnection();

                    is = conn.getInputStream();
                    byte data[] = new byte[4096];


                    int sum = 0;
                    int count = 0;
                    //获取下载总长度
                    total = conn.getContentLengthLong();
                    while (isDownload) {
                        count = is.read(data);
                        sum = sum + count; // the bytes read, not the buffer size (progress went past 100%)
                        // At end of stream read returns -1. That value is added to sum before this
                        // break, but the reduced sum is never sent.
                        if (count <= 0) {
                            break;
                        }
                        Message message = new Message();
                        message.what = WHAT_PROGRESS;
                        message.obj = Long.valueOf(sum);
                        mHandler.sendMessage(message);
                        fos.write(data, 0, count);
                    }
                    // A cancelled download skips the success flags and the install, leaving the
                    // partial file on disk.
                    if (isDownload) {
                        fos.close();
                        successDownload = true;
                        // Kept in the static field so that onResume can retry the install if the
                        // posted runnable runs while the app is in the background.
                        apkFile = new File(apkfile.getAbsolutePath());
                        TheApp.main_handler.post(() -> {
                            progressDialog.dismiss();
                            installApk(apkfile.getAbsolutePath());
                        });
                    }
                } catch (Exception e) {
                    // Any I/O or URL failure clears the pending-install state and shows a
                    // download-error toast.
                    apkFile = null;
                    successDownload = false;
                    MyLog.LOGE(e);
                    Utils.toast(R.string.tip_down_err);
                } finally {
                    Utils.close(fos);
                    Utils.close(is);
                    isDownloading = false;
                }
                // Posted after every outcome, whether completed, cancelled or failed. It dismisses
                // the progress dialog and, for a forced upgrade, finishes the activity.
                TheApp.main_handler.post(() -> {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (1 == ui.isForceUpgrade) {
                        finish();
                    }
                });
            }
        }.start();
    }

    @Override
    public BaseViewContainer getPVC() {
        // vc is created in onCreate as a BaseViewContainer, so the cast holds once onCreate has
        // passed the task-root check.
        return (BaseViewContainer) vc;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate: the SDK activity, s_ref if it still points
        // here, the layout listener and the three event subscriptions.
        YBMeetingSDKProxy.setAct(null);
        if (s_ref != null && s_ref.get() == this) {
            s_ref = null;
        }
        if (null != windowInfoTracker) {
            windowInfoTracker.removeWindowLayoutInfoListener(layoutStateChangeCallback);
        }
        AppEventHandler.removeEventHandler(new Enum[]{AppEventHandler.Events.onNewVersion, AppEventHandler.Events.onLoginUserChanged, EventHandler.Events.onCheckUpgrade}, evtHandler);
    }

    /**
     * Created with the activity so that the same instance is passed to both the add and the remove
     * of the layout listener.
     */
    private final LayoutStateChangeCallback layoutStateChangeCallback = new LayoutStateChangeCallback();
    private WindowInfoTrackerCallbackAdapter windowInfoTracker;

    /**
     * No display features sends onFold with 0. A first feature that is a FoldingFeature in the
     * FLAT state sends onFold with 1. A half-opened fold or any other kind of feature sends
     * nothing.
     */
    class LayoutStateChangeCallback implements Consumer<WindowLayoutInfo> {
        @Override
        public void accept(WindowLayoutInfo windowLayoutInfo) {
            if (windowLayoutInfo.getDisplayFeatures().size() == 0) {
                // 关闭
                Log.e("LayoutStateChangeCallback", "close " + ScreenUtils.getScreenWidth(AppActivity.this));
                EventHandler.notifyEvent(EventHandler.Events.onFold, 0);
            } else {
                if (windowLayoutInfo.getDisplayFeatures().get(0) instanceof FoldingFeature) {
                    if (((FoldingFeature) windowLayoutInfo.getDisplayFeatures().get(0)).getState() == FoldingFeature.State.FLAT) {
                        // 打开
                        Log.e("LayoutStateChangeCallback", "open " + ScreenUtils.getScreenWidth(AppActivity.this));
                        EventHandler.notifyEvent(EventHandler.Events.onFold, 1);
                    }
                }
            }
        }
    }

    /**
     * Stored per activity instance and false until setFaceBeautyEnable is called; only the
     * accessors below read or write it.
     */
    private boolean faceBeautyEnable = false;

    public void setFaceBeautyEnable(boolean flag) {
        this.faceBeautyEnable = flag;
    }

    public boolean getFaceBeautyEnable() {
        return faceBeautyEnable;
    }
}
