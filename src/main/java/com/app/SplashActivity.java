/*
 * Shows the launch screen and decides when to enter AppActivity, based on a stored privacy-consent
 * flag, SDK initialization and, for a saved login, auto-login followed by a user-info fetch.
 * onCreate handles relaunches: it finishes at once for one exact flag value, or initializes and
 * then finishes when the activity is brought to front. Otherwise, on Android 12+, it installs the
 * AndroidX splash screen. onResume drives a normal start: with consent stored it calls initYBSDK
 * directly; without it, PrivateDialog runs the same chain only after the user agrees. Success
 * paths leave through startAct (no delay) or run (3 seconds later), while an init failure ends in
 * a dialog that closes the process.
 */
package com.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.core.splashscreen.SplashScreen;

import com.app.db.LoginUser;
import com.app.meeting.dialog.MessageDialog;
import com.app.meeting.dialog.PrivateDialog;
import com.zenlenix.AbsBaseActivity;
import com.melrarix.liteav.utils.StatusBarUtil;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.net.UrlManager;
import com.dratevio.meetsdk.rx.NetRequestObserver;
import com.dratevio.meetsdk.util.SPUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implements Runnable so that run() serves as the delayed route into AppActivity for users who are
 * not logged in; run() is called directly, not handed to a Thread.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AbsBaseActivity implements Runnable {
    public final static String TAG = SplashActivity.class.getSimpleName();
    /**
     * Only this class's onCreate sets it to true, and only when neither early return was taken;
     * this class never sets it back.
     */
    public static boolean is_running = false;

    /**
     * Created on the first showPrivateDialog call and reused afterwards, so repeated onResume
     * calls show one dialog, not several.
     */
    PrivateDialog privateDialog;
    /**
     * Read by the Android 12+ keep-on-screen condition, which keeps the system splash up while
     * this is false. Success paths set it true just before leaving for AppActivity, and an init
     * failure sets it back to false.
     */
    private boolean jumpCondition = false;
    /**
     * The keep-on-screen condition is evaluated repeatedly while the splash is shown; this flag
     * makes only the first evaluation start initYBSDK.
     */
    private boolean initStarted = false;
    /**
     * Assigned only on Android 12+ in onCreate, and onResume touches it only under the same
     * version check.
     */
    SplashScreen splashScreen;


    @Override
    protected void onCreate(Bundle bundle) {
        Log.e(TAG, "onCreate version = " + Build.VERSION.SDK_INT);
        // Has to run before setContentView, which both version branches below call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When the launch flags equal exactly 0X400000 with no other bit set, the splash is
        // installed and the activity finishes at once without ever setting a layout.
        if ((getIntent().getFlags()) == 0X400000) {
            Log.e(TAG, "onCreate bring to front");
            SplashScreen.installSplashScreen(this);
            super.onCreate(bundle);
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The splash is installed before super.onCreate and kept in a field for onResume,
            // where its keep-on-screen condition holds it up until a route is chosen.
            splashScreen = SplashScreen.installSplashScreen(this);
            super.onCreate(bundle);
            setContentView(R.layout.spalsh_activity);
            StatusBarUtil.setStatusBarWrite(this);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorWhite), 0);
            // Only this branch hides the support and framework action bars, each only when
            // present.
            if (getSupportActionBar() != null) getSupportActionBar().hide();
            if (getActionBar() != null) getActionBar().hide();
        } else {
            super.onCreate(bundle);
            setContentView(R.layout.spalsh_activity);
            StatusBarUtil.setStatusBarWrite(this);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorWhite), 0);
        }

        // Any other launch with the brought-to-front bit set does not go to AppActivity. The SDK
        // is initialized, after consent if none is stored, and the activity finishes whatever init
        // code comes back. The early return leaves is_running unchanged, and onResume skips such
        // launches too.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if ((boolean) SPUtil.get(TheApp.sInst, "fu_sp_file", "read_private", false)) {
                TheApp.sInst.initYBSDK((code, msg, data) -> finish());
            } else {
                // true is passed for finish_after_cancel; the callback runs only after the user
                // agrees, while disagreeing ends the process.
                showPrivateDialog(true, () -> {
                    TheApp.sInst.initYBSDK((code, msg, data) -> finish());
                    // A Function0<Unit> implemented from Java has to return something;
                    // showPrivateDialog ignores the result, so null is returned.
                    return null;
                });
            }
            return;
        }
        is_running = true;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // onResume runs on every return to the foreground, for example after the privacy page.
        // Brought-to-front launches were fully handled in onCreate, so they stop here.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // With consent already stored, initialization starts from inside the keep-on-screen
            // condition, so the system splash stays visible for the whole init and login chain.
            if ((boolean) SPUtil.get(TheApp.sInst, "fu_sp_file", "read_private", false)) {
                splashScreen.setKeepOnScreenCondition(() -> {
                    if (!initStarted) {
                    initStarted = true;
                    TheApp.sInst.initYBSDK((code, msg, data) -> {
                        Log.e(TAG, String.format("initYBSDK(%d,%s,%s)", code, msg, data));
                        // Only code 200 continues; any other code goes to showInitError, and the
                        // app does not reach AppActivity.
                        if (code == 200) {
                            Log.e(TAG, String.format("isLogin=%b", LoginUser.get().isLogin()));
                            // A saved login runs autoLogin and then getUserInfo. An error in
                            // either step calls LoginUser.tokenExpire(false) and still enters
                            // AppActivity at once, so a failed auto-login does not block startup.
                            if (LoginUser.get().isLogin()) {
                                YBMeetingSDKProxy.autoLogin(new YBMeetingSDKProxy.SDKCallback<LoginBean>() {
                                    @Override
                                    public void onSuccess(LoginBean bean) {
                                        Log.e(TAG, String.format("autoLogin=%s", bean));
                                        YBMeetingSDKProxy.getUserInfo(new YBMeetingSDKProxy.SDKCallback<LoginUser>() {
                                            @Override
                                            public void onSuccess(LoginUser data) {
                                                // Set before startAct so that the next evaluation of
                                                // the condition releases the splash.
                                                jumpCondition = true;
                                                Log.e(TAG, String.format("getUserInfo(%s)", data));
                                                startAct();
                                            }

                                            @Override
                                            public void onError(int code, String msg) {
                                                jumpCondition = true;
                                                Log.e(TAG, String.format("getUserInfo(%d,%s)", code, msg));
                                                LoginUser.tokenExpire(false);
                                                startAct();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        Log.e(TAG, String.format("autoLogin(%d,%s)", code, msg));
                                        LoginUser.tokenExpire(false);
                                        jumpCondition = true;
                                        startAct();
                                    }
                                });
                            } else {
                                // With no saved login, the splash is released now and run() opens
                                // AppActivity 3000 ms later, so the splash layout stays on screen
                                // for about 3 seconds.
                                jumpCondition = true;
                                run();
                            }
                        } else {
                            // On Android 12 and later an init failure shows the same end dialog
                            // after 2000 ms. jumpCondition is put back to false and the activity
                            // stays where it is.
                            Log.e(TAG, String.format("initYBSDK() error"));
                            jumpCondition = false;
                            showInitError(code, msg);
                        }

                    });

                    }
                    Log.e(TAG, "setKeepOnScreenCondition");
                    // false keeps the system splash up; true lets it go.
                    return jumpCondition;
                });

                // The exit-animation listener only logs.
                splashScreen.setOnExitAnimationListener(splashScreenViewProvider -> Log.e(TAG, "setOnExitAnimationListener"));
            } else {
                // With no consent yet, the condition only reports jumpCondition, and
                // initialization starts from the dialog's agree callback instead.
                splashScreen.setKeepOnScreenCondition(() -> {

                    Log.e(TAG, "setKeepOnScreenCondition");

                    return jumpCondition;
                });
                // This is the same chain as the consent branch above, started once the user agrees
                // rather than from the condition.
                showPrivateDialog(false, () -> {
                    TheApp.sInst.initYBSDK((code, msg, data) -> {
                        Log.e(TAG, String.format("initYBSDK(%d,%s,%s)", code, msg, data));
                        if (code == 200) {
                            Log.e(TAG, String.format("isLogin=%b", LoginUser.get().isLogin()));
                            if (LoginUser.get().isLogin()) {
                                YBMeetingSDKProxy.autoLogin(new YBMeetingSDKProxy.SDKCallback<LoginBean>() {
                                    @Override
                                    public void onSuccess(LoginBean bean) {
                                        Log.e(TAG, String.format("autoLogin=%s", bean));
                                        YBMeetingSDKProxy.getUserInfo(new YBMeetingSDKProxy.SDKCallback<LoginUser>() {
                                            @Override
                                            public void onSuccess(LoginUser data) {
                                                jumpCondition = true;
                                                Log.e(TAG, String.format("getUserInfo(%s)", data));
                                                startAct();
                                            }

                                            @Override
                                            public void onError(int code, String msg) {
                                                jumpCondition = true;
                                                Log.e(TAG, String.format("getUserInfo(%d,%s)", code, msg));
                                                LoginUser.tokenExpire(false);
                                                startAct();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        Log.e(TAG, String.format("autoLogin(%d,%s)", code, msg));
                                        LoginUser.tokenExpire(false);
                                        jumpCondition = true;
                                        startAct();
                                    }
                                });
                            } else {
                                jumpCondition = true;
                                run();
                            }
                        } else {
                            Log.e(TAG, String.format("initYBSDK() error"));
                            jumpCondition = false;
                            showInitError(code, msg);
                        }

                    });

                    return null;
                });
            }
        } else {
            // Before Android 12 there is no system splash to hold, so jumpCondition is left
            // untouched and the splash layout stays until startAct or run navigates away.
            if ((boolean) SPUtil.get(TheApp.sInst, "fu_sp_file", "read_private", false)) {
                TheApp.sInst.initYBSDK((code, msg, data) -> {
                    Log.e(TAG, String.format("initYBSDK(%d,%s,%s)", code, msg, data));
                    if (code == 200) {
                        Log.e(TAG, String.format("isLogin=%b", LoginUser.get().isLogin()));
                        if (LoginUser.get().isLogin()) {
                            YBMeetingSDKProxy.autoLogin(new YBMeetingSDKProxy.SDKCallback<LoginBean>() {
                                @Override
                                public void onSuccess(LoginBean bean) {
                                    Log.e(TAG, String.format("autoLogin=%s", bean));
                                    YBMeetingSDKProxy.getUserInfo(new YBMeetingSDKProxy.SDKCallback<LoginUser>() {
                                        @Override
                                        public void onSuccess(LoginUser data) {
                                            Log.e(TAG, String.format("getUserInfo(%s)", data));
                                            startAct();
                                        }

                                        @Override
                                        public void onError(int code, String msg) {
                                            Log.e(TAG, String.format("getUserInfo(%d,%s)", code, msg));
                                            LoginUser.tokenExpire(false);
                                            startAct();
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    Log.e(TAG, String.format("autoLogin(%d,%s)", code, msg));
                                    LoginUser.tokenExpire(false);
                                    startAct();
                                }
                            });
                        } else {
                            // With no saved login, AppActivity opens after the 3000 ms delay in
                            // run().
                            run();
                        }
                    } else {
                        Log.e(TAG, String.format("initYBSDK() error"));
                        showInitError(code, msg);
                    }

                });
            } else {
                // With no consent yet, the same chain runs from the agree callback.
                showPrivateDialog(false, () -> {
                    TheApp.sInst.initYBSDK((code, msg, data) -> {
                        Log.e(TAG, String.format("initYBSDK(%d,%s,%s)", code, msg, data));
                        if (code == 200) {
                            Log.e(TAG, String.format("isLogin=%b", LoginUser.get().isLogin()));
                            if (LoginUser.get().isLogin()) {
                                YBMeetingSDKProxy.autoLogin(new YBMeetingSDKProxy.SDKCallback<LoginBean>() {
                                    @Override
                                    public void onSuccess(LoginBean bean) {
                                        Log.e(TAG, String.format("autoLogin=%s", bean));
                                        YBMeetingSDKProxy.getUserInfo(new YBMeetingSDKProxy.SDKCallback<LoginUser>() {
                                            @Override
                                            public void onSuccess(LoginUser data) {
                                                Log.e(TAG, String.format("getUserInfo(%s)", data));
                                                startAct();
                                            }

                                            @Override
                                            public void onError(int code, String msg) {
                                                Log.e(TAG, String.format("getUserInfo(%d,%s)", code, msg));
                                                LoginUser.tokenExpire(false);
                                                startAct();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        Log.e(TAG, String.format("autoLogin(%d,%s)", code, msg));
                                        LoginUser.tokenExpire(false);
                                        startAct();
                                    }
                                });
                            } else {
                                run();
                            }
                        } else {
                            Log.e(TAG, String.format("initYBSDK() error"));
                            showInitError(code, msg);
                        }

                    });

                    return null;
                });
            }
        }
    }

    /**
     * Posts to the main handler so that 3000 ms later AppActivity is started and this splash
     * finishes; the method itself returns immediately.
     */
    @Override
    public void run() {

        TheApp.main_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, AppActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    /**
     * Posts rather than acting in place, so startActivity and finish run on the main handler's
     * thread, with no delay, whichever thread delivered the SDK callback.
     */
    public void startAct() {
        TheApp.main_handler.post(() -> {
            startActivity(new Intent(this, AppActivity.class));
            finish();

        });
    }


    /**
     * The dialog cannot be dismissed by back or outside taps, so only agree or disagree leave it.
     * Its listener, and with it callback, is bound only when the dialog is first built; callbacks
     * passed on later calls are not used.
     */
    public void showPrivateDialog(boolean finish_after_cancel, Function0<Unit> callback) {

        if (privateDialog == null) {
            privateDialog = new PrivateDialog(this);
            privateDialog.setCancelable(false);
            privateDialog.setCanceledOnTouchOutside(false);

            privateDialog.setOperateListener(new PrivateDialog.OperateListener() {
                @Override
                public void onPrivate() {
                    // Opens the privacy page without dismissing the dialog, so the dialog is still
                    // there when the user comes back.
                    jumpToPrivatePage();
                }

                @Override
                public void onAgree() {
                    // Order matters here. Consent is stored first, so the next launch skips this
                    // dialog and TheApp.onCreate calls initSDKs itself. Crash reporting and face
                    // beauty are then set up before callback starts initYBSDK.
                    SPUtil.put(TheApp.sInst, "fu_sp_file", "read_private", true);
                    privateDialog.dismiss();
                    TheApp.sInst.initSDKs();

                    if (callback != null) {
                        callback.invoke();
                    }
                }


                @Override
                public void onDisagree() {
                    privateDialog.dismiss();
                    // Disagreeing ends the whole process at once; nothing after it runs.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);

                }
            });
        }
        // Shown only when not already visible, since onResume may call this again while the dialog
        // is up.
        if (!privateDialog.isShowing()) {
            privateDialog.show();
        }
    }


    public void jumpToPrivatePage() {
        // Opens WebViewActivity with the privacy title and the privacy URL from UrlManager as
        // extras, leaving the splash underneath.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", getString(R.string.text_app_private_title_1));
        intent.putExtra("url", UrlManager.userPrivateUrl);
        startActivity(intent);
    }

    /**
     * After 2000 ms, the end dialog of a failed SDK init: its only button ends the process, so a
     * failed init can't continue into the app. Network and I/O errors get the local bad-network
     * text; any other code shows the message returned with the failure.
     */
    private void showInitError(int code, String msg) {
        // The 2000 ms count starts when the failing callback arrives; the dialog is built and
        // shown on the main handler's thread.
        TheApp.main_handler.postDelayed(() -> {
            MessageDialog dialog = new MessageDialog(SplashActivity.this) {
                @Override
                protected void onOk() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            };
            dialog.showCancel(false);
            dialog.setOk(R.string.txt_end);

            if (code == NetRequestObserver.NET_WORK_ERROR || code == NetRequestObserver.IO_ERROR) {
                dialog.tv_content.setText(getString(R.string.tip_bad_network));
            } else {
                dialog.tv_content.setText(msg);
            }
            dialog.show();
        }, 2000);
    }
}
