package com.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevio.meeting.R;
import com.dratevio.meetsdk.AudioDeviceManager;
import com.dratevio.standin.StandInServer;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.zenlenix.ViewWrapper;

import org.json.JSONObject;
import org.protoojs.droid.Message;
import org.protoojs.droid.Peer;
import org.protoojs.droid.transports.WebSocketTransport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as its user does, under Robolectric, against the stand-in servers. */
public final class AppDriver {
    private AppDriver() {}

    /** The stand-in servers at the address the app reads (property dratevio.server), started once. */
    public static StandInServer server() {
        if (StandInServer.get() == null) {
            String address = System.getProperty("dratevio.server", "127.0.0.1:18080");
            StandInServer.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        }
        return StandInServer.get();
    }

    /**
     * Another member's client as a plain signalling peer: connected to the stand-in's RTC server
     * in roomId as peerId and joined under name; every notification it gets lands in heard.
     */
    public static Peer peer(String roomId, String peerId, String name, List<Message.Notification> heard) throws Exception {
        URI rest = URI.create(server().baseUrl());
        CountDownLatch open = new CountDownLatch(1);
        Peer peer = new Peer(new WebSocketTransport("ws://" + rest.getHost() + ":" + (rest.getPort() + 1) + "/rtc?roomId=" + roomId + "&peerId=" + peerId),
                new Peer.Listener() {
                    @Override public void onOpen() { open.countDown(); }
                    @Override public void onFail() { }
                    @Override public void onNotification(Message.Notification n) { heard.add(n); }
                    @Override public void onDisconnected() { }
                    @Override public void onClose() { }
                    @Override public void onTryToReconnect() { }
                    @Override public void onConnectionLost(int noRetries) { }
                    @Override public void onConnectionRecovery() { }
                });
        if (!open.await(10, TimeUnit.SECONDS)) throw new AssertionError("signalling connection for " + peerId);
        peer.syncRequest("join", new JSONObject().put("displayName", name));
        return peer;
    }

    /** Runs the main looper, and lets the clock go on, until cond holds (30 s at most). */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that from last asked for, as Android would. */
    public static Activity next(Activity from) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> cls = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The meeting screen that from starts, once it is in the room (its entry registers it for the
     * audio routes): a test ending earlier would leave the room's entry to run in the next test.
     */
    public static MeetingMainActivity inMeeting(Activity from) {
        MeetingMainActivity meet = (MeetingMainActivity) next(from);
        waitFor(() -> AudioDeviceManager.getInstance(meet).isRegister(meet));
        return meet;
    }

    /**
     * Creates the manifest's content providers (e.g. Picasso's, which Picasso.get() needs), as
     * Android does when the app's process starts; Robolectric makes them only when first asked.
     */
    public static void startProviders() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        try {
            // a new process: FileProvider's roots (kept in a static) are this test's folders
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            android.content.pm.ProviderInfo[] all = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers;
            for (android.content.pm.ProviderInfo p : all == null ? new android.content.pm.ProviderInfo[0] : all) {
                android.content.ContentProviderClient c = app.getContentResolver().acquireContentProviderClient(p.authority);
                if (c != null) c.close();
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * As a new process of the app finds them: Robolectric runs all tests of a JVM in one class
     * loader, so the app's singletons (bound to an earlier test's Application and its storage:
     * signed in, tokens) and its other process-wide statics would live on into the next test.
     * Call before the test starts the app.
     */
    public static void newProcess() {
        String[][] fields = {
                {"com.dratevio.meetsdk.SDK", "instance", "authentication", "meetingManager", "meetingController", "imManager", "faceBeautyManager"},
                {"com.dratevio.meetsdk.Authentication", "instance"}, {"com.dratevio.meetsdk.MeetingManager", "instance"},
                {"com.dratevio.meetsdk.MeetingController", "instance"}, {"com.dratevio.meetsdk.IMManager", "instance"},
                {"com.dratevio.meetsdk.rx.RequestFunc", "instance"}, {"com.dratevio.meetsdk.net.HttpClient", "sOkHttpClient"},
                {"com.dratevio.meetsdk.net.Retrofits", "mRetrofit"}, {"com.zenlenix.AbsSPUtils", "config"},
                {"com.app.db.LoginUser", "sInst"}, {"com.zenlenix.Utils", "toast", "toast_view"},
                {"com.melrarix.liteav.utils.YBMeetingSDKProxy", "act"}, {"com.blankj.utilcode.util.Utils", "sApp"},
                {"com.app.meet.MeetManager", "instance"}, {"com.dratevio.meetsdk.im.IMServer", "server"}};
        try {
            for (String[] f : fields) {
                Class<?> c = Class.forName(f[0]);
                for (int i = 1; i < f.length; i++) {
                    java.lang.reflect.Field field = c.getDeclaredField(f[i]);
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            com.dratevio.meetsdk.IMManager.connectionStatus = -1;
            com.app.meet.MeetManager.localStatus = new com.app.meet.LocalStatus();
            java.lang.reflect.Field last = Class.forName("com.melrarix.liteav.utils.DoublePressed").getDeclaredField("sLastTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
            java.lang.reflect.Field sp = Class.forName("com.blankj.utilcode.util.SPUtils").getDeclaredField("SP_UTILS_MAP");
            sp.setAccessible(true);
            ((java.util.Map<?, ?>) sp.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher start: SplashActivity, the privacy consent agreed when asked, to AppActivity. */
    public static AppActivity start() {
        server();
        startProviders();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        if (splash.privateDialog != null && splash.privateDialog.isShowing()) {
            click(splash.privateDialog.getWindow().getDecorView(), R.id.btn_agree);
        }
        return (AppActivity) next(splash);
    }

    /**
     * Signs in from the signed-out home page through PVLogin by e-mail (or any user name the
     * stand-in knows) and password, as a user does; returns on PVMain. The account is made on the
     * stand-in first when phone is not known there.
     */
    public static void signIn(AppActivity act, String phone, String password) {
        if (server().userIdOf(phone) == null) server().addUser(phone, "用户" + phone.substring(phone.length() - 4), Sha256.getSHA256(password));
        click(page(act, com.app.pv.PVPreLogin.class).getView(), R.id.btn_login);
        View login = page(act, com.app.pv.PVLogin.class).getView();
        click(login, R.id.tv_geren_denglu);
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pass, password);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login, R.id.btn_login);
        page(act, com.app.pv.PVMain.class);
    }

    /** The page on top of the app's page stack, once it is of type page. */
    public static <T extends ViewWrapper> T page(AppActivity act, Class<T> page) {
        waitFor(() -> page.isInstance(act.getPVC().getTopWrapper()));
        return page.cast(act.getPVC().getTopWrapper());
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible text under root, one line a view. */
    public static String visibleText(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
