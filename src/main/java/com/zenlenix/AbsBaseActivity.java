/*
 * Base activity for the app's screens. It passes lifecycle calls, activity results and key events
 * to the top wrapper of its ViewContainer. Back presses go to the container first; if the
 * container does not take them, the user must press back twice within two seconds to finish. It
 * owns one progress dialog that is reused and drives the runtime permission flow:
 * requestPermission asks for one missing permission, and onRequestPermissionsResult notifies the
 * registered callbacks and then either asks for the next permission or offers the app settings
 * screen. It also estimates the foreground app from usage statistics, and on Android 10 it swaps
 * the back-press dispatcher's fallback by reflection.
 */
package com.zenlenix;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.app.meeting.dialog.JumpPermissionDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dratevio.meeting.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class AbsBaseActivity extends AppCompatActivity {
    /**
     * Container of page wrappers. It stays null unless a subclass assigns it, and every method
     * here that delegates to it checks for null first.
     */
    protected ViewContainer vc;
    public int screenWidth;
    /**
     * Usable height, set in onCreate: the full screen height minus the status bar and navigation
     * bar heights.
     */
    public int screenHeight;
    public static int statusBarHeight;

    /**
     * String resource for the toast shown on the first back press. Subclasses can override it.
     */
    protected int getPressAgainTip() {
        return R.string.press_to_quit;
    }

    /**
     * One JumpPermissionDialog is created on first use and reused. If it is already showing, the
     * call does nothing and the new title and content are dropped.
     */
    public void showPermissionDialog(String title, String content) {
        if (jmpPerDialog == null || !jmpPerDialog.isShowing()) {
            if (jmpPerDialog == null) {
                jmpPerDialog = new JumpPermissionDialog(this);
            }
            jmpPerDialog.setData(title, content);
            jmpPerDialog.show();
        }
    }

    public interface OnRequestPermissionCallback {
        void callback(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * These listeners are notified in insertion order on every non-empty permission result, before
     * the built-in handling for request code 101010.
     */
    public List<OnRequestPermissionCallback> requestPermissionCallbacks = new ArrayList<>();

    public void addRequestPermissionCallback(OnRequestPermissionCallback callback) {
        // The contains check (by equals) keeps one entry per callback, so adding the same callback
        // twice still gives one notification per result.
        if (!requestPermissionCallbacks.contains(callback)) {
            requestPermissionCallbacks.add(callback);
        }
    }

    public void removeRequestPermissionCallback(OnRequestPermissionCallback callback) {
        requestPermissionCallbacks.remove(callback);
    }

    public void showProgress() {
        showProgress("");
    }

    public void showProgress(boolean cancel) {
        showProgress("", cancel);
    }

    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    private ProgressDialog mProgressDialog = null;

    /**
     * The dialog is built once per activity, so the cancelable flags from the first call apply to
     * all later calls. Calls made once finishing has begun are ignored, and the soft keyboard is
     * hidden before the dialog appears.
     */
    public void showProgress(String msg, boolean cancelable) {
        if (isFinishing()) return;
        Utils.hideIME(this);
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setCanceledOnTouchOutside(cancelable);
                mProgressDialog.setCancelable(cancelable);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void hideProgress() {
        // Does nothing if the activity is finishing, the dialog was never created, or it is
        // already hidden.
        if (isFinishing()) return;
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }


    public interface OnCheckVoipCallback {
        void invoke(String pkg_name);
    }

    private long mCurrTime = 0;
    private String mForegroundAppPkg = null;
    /**
     * The sorted map, event map and stats list are kept as fields and cleared at the start of each
     * check, not rebuilt.
     */
    private SortedMap<Long, UsageStats> mSortedMap = null;
    private TreeMap<Long, UsageEvents.Event> mUsageEventMap = null;
    private java.util.List<UsageStats> usageStatsList = null;
    /**
     * Package names that trigger the callback in checkTopistActivity. The list is filled once by
     * the static initializer below.
     */
    private static List<String> voipList = new ArrayList<>();

    static {
        voipList.add("com.tencent.mm");
    }

    /**
     * Takes the most recently used package from the daily usage buckets. It then replays that
     * package's usage events to tell whether the package is still in the foreground, and calls cb
     * only when the stored foreground package is on voipList.
     */
    public void checkTopistActivity(OnCheckVoipCallback cb) {
        mCurrTime = System.currentTimeMillis();
        final UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        // The window starts 22 hours back: 60 * 1000 * 60 * 22 = 79,200,000 ms before now.
        long startTime = mCurrTime - 60 * 1000 * 60 * 22;
        if (usageStatsList != null) usageStatsList.clear();
        usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, mCurrTime);
        // With no stats in the window, nothing below runs and cb is not invoked.
        if (usageStatsList != null && usageStatsList.size() > 0) {
            if (mSortedMap == null) mSortedMap = new TreeMap<Long, UsageStats>();
            mSortedMap.clear();
            for (UsageStats stats : usageStatsList) {
                // Keys are lastTimeUsed, so the map orders packages by recency. If two entries
                // share a time, the one later in the list replaces the earlier.
                mSortedMap.put(stats.getLastTimeUsed(), stats);
            }
            // The candidate is the package with the largest lastTimeUsed, i.e. the one used most
            // recently.
            String eventPkg = mSortedMap.get(mSortedMap.lastKey()).getPackageName();

            UsageEvents events = usageStatsManager.queryEvents(startTime, mCurrTime);
            if (events == null) return;
            UsageEvents.Event event;
            if (mUsageEventMap == null) mUsageEventMap = new TreeMap<Long, UsageEvents.Event>();
            mUsageEventMap.clear();
            int foreground = 0;
            // Computes a net foreground count for the candidate: each MOVE_TO_FOREGROUND adds one
            // and each MOVE_TO_BACKGROUND subtracts one, never going below zero. Example: FG, BG,
            // BG, FG gives 1, 0, 0 (clamped), 1, so the package counts as foreground.
            while (events.hasNextEvent()) {
                event = new UsageEvents.Event();
                events.getNextEvent(event);
                if (event.getPackageName() == null) continue;
                if (event.getPackageName().equals(eventPkg)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        switch (event.getEventType()) {
                            case UsageEvents.Event.MOVE_TO_FOREGROUND:
                                foreground++;
                                break;
                            case UsageEvents.Event.MOVE_TO_BACKGROUND:
                                foreground--;
                                if (foreground < 0) foreground = 0;
                                break;
                        }
                    } else {
                        switch (event.getEventType()) {
                            case UsageEvents.Event.MOVE_TO_FOREGROUND:
                                foreground++;
                                break;
                            case UsageEvents.Event.MOVE_TO_BACKGROUND:
                                foreground--;
                                if (foreground < 0) foreground = 0;
                                break;
                        }
                    }
                    // Only the candidate's events are stored, keyed by timestamp; an event at the
                    // same millisecond replaces the earlier one. The map is read only by the debug
                    // log below.
                    mUsageEventMap.put(event.getTimeStamp(), event);
                }
            }
            if (!mUsageEventMap.isEmpty()) {
            long lastKey = mUsageEventMap.lastKey();
            long firstKey = mUsageEventMap.firstKey();
            Log.d("AbsBaseActivity", " getNextEvent eventPkg lastPkg = "
                    + mUsageEventMap.get(lastKey).getPackageName()
                    + ",firstPkg = "
                    + mUsageEventMap.get(firstKey).getPackageName()
                    + ", lastKey = "
                    + lastKey
                    + ",firstKey = "
                    + firstKey
                    + ", lastKeyType = "
                    + mUsageEventMap.get(lastKey).getEventType()
                    + ", firstKeyType = "
                    + mUsageEventMap.get(firstKey).getEventType()
                    + ", foregroundNum = " + foreground);
            }
            // This field is written only here. When the count is zero, the list check below uses
            // the package left by an earlier call, or null on the first call.
            if (foreground > 0) {
                mForegroundAppPkg = eventPkg;

            }
            if (voipList.contains(mForegroundAppPkg)) {
                cb.invoke(mForegroundAppPkg);
            }
        }
    }

    public ViewContainer getPVC() {
        return vc;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the top wrapper receives results, including the one for request code NOT_NOTICE
        // that comes back from the app settings screen.
        ViewWrapper wrapper = vc == null ? null : vc.getTopWrapper();
        if (wrapper != null) {
            wrapper.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the activity's window still
        // exists. The container is cleared after the activity's own teardown.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        if (vc != null) {
            vc.clear();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewWrapper wrapper = vc == null ? null : vc.getTopWrapper();
        if (wrapper != null) {
            wrapper.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewWrapper wrapper = vc == null ? null : vc.getTopWrapper();
        if (wrapper != null) {
            wrapper.onStop();
        }
    }

    /**
     * Time in ms of the last back press that showed the tip; 0 until the first press.
     */
    long last_back_time = 0;

    /**
     * mDialog sends the user to the app details settings, and alertDialog restarts
     * requestPermission. Both are built in initDiaLogs.
     */
    private AlertDialog mDialog;
    private AlertDialog alertDialog;

    JumpPermissionDialog jmpPerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restricts the reflection swap to API 29 exactly; the method also checks the version
        // itself.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            fixAndroidQBackPressMemoryLeak();
        }
        // The dialogs are built here so that they exist before any later code shows them.
        initDiaLogs();

        screenWidth = ScreenUtils.getScreenWidth();
        // Example: a 2400 px screen with an 80 px status bar and a 130 px navigation bar gives
        // 2190.
        screenHeight = ScreenUtils.getScreenHeight() - ImmersionBar.getStatusBarHeight(getApplication()) - ImmersionBar.getNavigationBarHeight(getApplication());
    }

    /**
     * Builds two reusable dialogs with the same title and message that an outside touch cannot
     * dismiss. They are created here but not shown.
     */
    public void initDiaLogs() {
        //创建申请的 dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("申请权限")
                .setMessage("由于您未授权会导致部分功能无法使用").setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Intent appDetailSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appDetailSettingIntent.setData(Uri.fromParts("package", getPackageName(), null));
                // The result returns through onActivityResult with NOT_NOTICE (2), which forwards
                // it to the top wrapper.
                startActivityForResult(appDetailSettingIntent, NOT_NOTICE);

            }

        });
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);


        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("申请权限")
                .setMessage("由于您未授权会导致部分功能无法使用").setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // Restarts the runtime permission flow instead of opening the settings screen.
                requestPermission();

            }

        });
        alertDialog = builder1.create();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    private static final int NOT_NOTICE = 2;


    public interface OnCheckPackageUsageCallback {
        void invoke(boolean pkg_usage);
    }

    /**
     * Reads the usage-stats app-op; MODE_DEFAULT falls back to checking the PACKAGE_USAGE_STATS
     * permission. If access is allowed, cb gets true and the method returns true. Otherwise it
     * opens the usage access settings, returns false and never calls cb, so callers must check
     * again later.
     */
    public boolean getUseagePermission(OnCheckPackageUsageCallback cb) {
        boolean isNoSwitch = false;
        int mode = ((AppOpsManager) getSystemService(APP_OPS_SERVICE))
                .checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        android.os.Process.myUid(), getPackageName());

        if (mode == AppOpsManager.MODE_DEFAULT) {
            isNoSwitch = (checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            isNoSwitch = (mode == AppOpsManager.MODE_ALLOWED);
        }
        if (!isNoSwitch) {
            //没有打开权限,去打开此权限
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);

        } else {
            cb.invoke(true);
        }
        return isNoSwitch;
    }

    /**
     * The Runnable the dispatcher held originally, kept so that onFallbackOnBackPressed can hand
     * the press back to it.
     */
    private Runnable fallbackOnBackPress;

    @TargetApi(Build.VERSION_CODES.Q)
    private void fixAndroidQBackPressMemoryLeak() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) return;
        try {
            Field onBackInvokedDispatcher = null;
            for (int i = 0; i < OnBackPressedDispatcher.class.getDeclaredFields().length; i++) {
                if (OnBackPressedDispatcher.class.getDeclaredFields()[i].getType().isAssignableFrom(Runnable.class)) {
                    onBackInvokedDispatcher = OnBackPressedDispatcher.class.getDeclaredFields()[i];
                    onBackInvokedDispatcher.setAccessible(true);
                    break;
                }
            }
            if (onBackInvokedDispatcher != null) {
                fallbackOnBackPress = (Runnable) onBackInvokedDispatcher.get(this.getOnBackPressedDispatcher());
                if (fallbackOnBackPress != null) {
                    onBackInvokedDispatcher.set(this.getOnBackPressedDispatcher(),
                            (Runnable) this::onFallbackOnBackPressed);
                }
                onBackInvokedDispatcher.setAccessible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private void onFallbackOnBackPressed() {
        // Non-root activities hand the back press to the original fallback runnable
        if (!this.isTaskRoot() && this.fallbackOnBackPress != null) {
            this.fallbackOnBackPress.run();
            return;
        }
        if (!this.getFragmentManager().isStateSaved() && this.getFragmentManager().popBackStackImmediate()) {
            return;
        }
        this.finishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        ViewContainer pv = vc;
        if (pv != null && pv.onBackPressed()) {
            return;
        }

        long current_time = System.currentTimeMillis();
        if (current_time - last_back_time < 2000) {
            finish();
            return;
        } else {
            Utils.toast(getPressAgainTip());
            last_back_time = current_time;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The top wrapper sees the key first; returning true consumes it before the default
        // handling.
        if (vc != null) {
            ViewWrapper ar = vc.getTopWrapper();
            if (ar != null && ar.onKeyUp(keyCode)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (vc != null) {
            ViewWrapper ar = vc.getTopWrapper();
            if (ar != null && ar.onKeyDown(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Android 6.0 之后需要动态申请权限
     */
    public boolean requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //SDK 23
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this)
                        .setTitle("请求权限")
                        .setMessage("READ_PHONE_STATE\n在会议中获取网络以及当前的通话状态以保证会议稳定")
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .setPositiveButton("确定", (dialog, which) -> requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 101010))
                        .create().show();
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                            .setTitle("请求权限")
                            .setMessage("BLUETOOTH_CONNECT\n获取蓝牙设备的连接状态以确保会议的稳定运行")
                            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                            .setPositiveButton("确定", (dialog, which) -> requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 101010))
                            .create().show();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from an interrupted request, returns before any callback is
        // notified.
        if (grantResults.length == 0) return;
        for (AbsBaseActivity.OnRequestPermissionCallback callback : requestPermissionCallbacks) {
            callback.callback(requestCode, permissions, grantResults);
        }
        if (requestCode == 101010) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API 31+, a granted phone permission leads straight to the Bluetooth
                // rationale, so a full pass asks for phone access and then Bluetooth.
                if (permissions[0].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog("请求获取 READ_PHONE_STATE 权限 （电话）\n在会议中获取您的手机以及网络状态\n会议的必要功能");
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle("请求权限")
                                .setMessage("BLUETOOTH_CONNECT\n获取蓝牙设备的连接状态以确保会议的稳定运行")
                                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                .setPositiveButton("确定", (dialog, which) -> requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 101010))
                                .create().show();
                    }
                } else if (permissions[0].equalsIgnoreCase(Manifest.permission.BLUETOOTH_CONNECT)) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog("请求获取 BLUETOOTH_CONNECT 权限 （附近的设备）\n在会议中获取您的蓝牙设备状态\n会议的必要功能");
                    }
                }
            } else {
                // Below API 31 only the phone permission is checked.
                if (permissions[0].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog("请求获取 READ_PHONE_STATE 权限 （电话）\n在会议中获取您的手机以及网络状态\n会议的必要功能");
                    }
                }
            }
        }
    }


    /**
     * Shown after a denial. The positive button opens the app details settings without waiting for
     * a result; both the negative button and cancelling show the same toast.
     */
    private void showPermissionDialog(String content) {
        new AlertDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton("去授权", (dialog, which) -> {
                    Intent appDetailSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    appDetailSettingIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                    startActivity(appDetailSettingIntent);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    Utils.toast("获取权限失败，请开启权限后再次入会");
                })
                .setOnCancelListener(dialog -> {
                    Utils.toast("获取权限失败，请开启权限后再次入会");
                }).show();
    }


}
