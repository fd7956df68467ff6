/*
 * Drives the app under Robolectric through meeting tasks: the meeting lists, joining by number,
 * quick meetings, booked meetings and ended meetings. Each test starts a new process through
 * AppDriver and signs in on screen. It also calls the backend's REST API directly through rest(),
 * so it can arrange meetings before a screen loads and check the server's record afterwards. The
 * UI helpers act only on views that are shown and enabled, and they poll with AppDriver.waitFor.
 * The REST helpers all go through rest(), so book and attendAndEnd need a token from restLogin
 * first.
 */
package com.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.app.meeting.dialog.MessageDialog;
import com.app.meeting.dialog.OptionDialog;
import com.app.meeting.dialog.PasswordDialog;
import com.app.meeting.dialog.WaittingHolderDialog;
import com.app.pv.PVFastMeeting;
import com.app.pv.PVHistDetail;
import com.app.pv.PVJoinMeeting;
import com.app.pv.PVMain;
import com.app.pv.PVYuYueDetail;
import com.app.pv.PVYuYueMeeting;
import com.dratevio.meeting.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.zenlenix.HomeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The meeting jobs, each from the start signed in, against the stand-ins: the meeting lists, join by
 * number, quick meeting, scheduled meeting, ended meeting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class MeetingJobsTest {

    /**
     * JUnit calls this before each test, so every test begins after AppDriver.newProcess() with
     * the two permissions already granted on the application.
     */
    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        // granted by the user on an earlier run: joining asks for them first
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** The meetings tab lists the user's upcoming and ended meetings, by day; a pull reloads. */
    @Test
    public void meetingListsByDayAndRefresh() {
        AppActivity act = AppDriver.start();
        // The UI sign-in and the REST login at the next line use the same account, so meetings
        // booked with the token appear in this user's lists.
        AppDriver.signIn(act, "13955500501", "pass0501");
        String token = restLogin("13955500501", "pass0501");
        // The day is two days ahead at 09:00, with minutes kept from now; Budget shares that day
        // at 15:00, and Retro is one day later, still at 15:00.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        day.set(Calendar.HOUR_OF_DAY, 9);
        book(token, "Design review", day, 1, null);
        day.set(Calendar.HOUR_OF_DAY, 15);
        book(token, "Budget", day, 1, null);
        day.add(Calendar.DAY_OF_MONTH, 1);
        book(token, "Retro", day, 1, null);
        // Stand-up is instant (type 2), joined and force-ended at once, so it belongs to the ended
        // list and must not count among the three upcoming rows.
        attendAndEnd(token, book(token, "Stand-up", Calendar.getInstance(), 2, null));

        View main = AppDriver.page(act, PVMain.class).getView();
        AppDriver.click(main, R.id.tab2_container);
        ListView list = main.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> list.getChildCount() == 3);
        // one header a day: the two meetings of the first day share one
        assertTrue(rowText(list, 0).contains("Design review"));
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_top_time).isShown());
        assertTrue(rowText(list, 1).contains("Budget"));
        assertFalse(list.getChildAt(1).findViewById(R.id.tv_top_time).isShown());
        // Retro falls on a new day, so its row shows a header of its own again.
        assertTrue(rowText(list, 2).contains("Retro"));
        assertTrue(list.getChildAt(2).findViewById(R.id.tv_top_time).isShown());

        // The second title switches the same ListView to ended meetings; the list object is
        // reused, not found again.
        AppDriver.click(main, R.id.tv_title2);
        AppDriver.waitFor(() -> list.getChildCount() == 1 && rowText(list, 0).contains("Stand-up"));

        AppDriver.click(main, R.id.tv_title1);
        // Waiting for the three rows before booking ensures that the fourth row can only come from
        // the pull-to-refresh, not from the first load.
        AppDriver.waitFor(() -> list.getChildCount() == 3);
        // Booked on Retro's day and hour, so the test expects it after Retro, at index 3.
        book(token, "Added later", day, 1, null);
        View swipe = main.findViewById(R.id.swipe_refresh);
        pull(swipe);
        // Checked right after the gesture and before any waiting, so the pull itself must have
        // started the refresh.
        assertTrue(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) swipe).isRefreshing());
        AppDriver.waitFor(() -> list.getChildCount() == 4 && rowText(list, 3).contains("Added later"));
    }

    /** After a join from the upcoming list, the list's join buttons can be tapped again. */
    @Test
    public void upcomingListJoinButtonsAfterJoin() {
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13955500502", "pass0502");
        book(restLogin("13955500502", "pass0502"), "Daily", Calendar.getInstance(), 1, null);
        View main = AppDriver.page(act, PVMain.class).getView();
        AppDriver.click(main, R.id.tab2_container);
        ListView list = main.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> list.getChildCount() == 1);
        // The row's own join button, not a row click, starts the join.
        press(list.getChildAt(0), R.id.btn_ok);
        AppDriver.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        assertEquals(MeetingMainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        AppDriver.page(act, PVMain.class);
        AppDriver.waitFor(() -> list.getChildCount() == 1);
        // Once the main page is back on top, the same row's join button must be enabled again
        // rather than left disabled by the first tap.
        assertTrue(list.getChildAt(0).findViewById(R.id.btn_ok).isEnabled());
    }

    /**
     * Join by number: the length check, an unknown number, the password asked for, a wrong one
     * asked again, the right one enters the meeting; the number is then in the history list.
     */
    @Test
    public void joinByNumberWithPassword() {
        // The owner is added straight into the server with the SHA-256 of the password, the same
        // hash restLogin sends.
        server().addUser("13955500601", "Owner", Sha256.getSHA256("pass0601"));
        // Booked with password 2468, so the joiner below is asked for it.
        String no = book(restLogin("13955500601", "pass0601"), "Board", Calendar.getInstance(), 1, "2468");
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13955500602", "pass0602");
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.joinmetting_container);
        View join = AppDriver.page(act, PVJoinMeeting.class).getView();

        // An eight-digit number gets the length toast, while the ten-digit one at 148 gets past
        // that check and the server answers that it does not exist.
        AppDriver.type(join, R.id.et_meeting, "12345678");
        assertEquals(act.getString(R.string.tip_conference_number_length_error), pressForToast(join, R.id.btn_login));
        assertTrue("join can be tapped again after the length toast", join.findViewById(R.id.btn_login).isEnabled());

        AppDriver.type(join, R.id.et_meeting, "1000000000");
        press(join, R.id.btn_login);
        MessageDialog notFound = awaitDialog(MessageDialog.class);
        assertTrue(AppDriver.visibleText(notFound.getWindow().getDecorView()).contains("does not exist"));
        AppDriver.click(notFound.getWindow().getDecorView(), R.id.btn_ok);

        AppDriver.type(join, R.id.et_meeting, no);
        press(join, R.id.btn_login);
        PasswordDialog ask = awaitDialog(PasswordDialog.class);
        // A wrong password first, to get the retry prompt.
        AppDriver.type(ask.getWindow().getDecorView(), R.id.tv_content, "1111");
        press(ask.getWindow().getDecorView(), R.id.btn_ok);
        // Waiting until the latest dialog is no longer the first one ensures that the next
        // awaitDialog returns the new prompt, not the closed one.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        PasswordDialog again = awaitDialog(PasswordDialog.class);
        assertTrue(again.getWindow().getDecorView().findViewById(R.id.tv_wrong_pass).isShown());
        AppDriver.type(again.getWindow().getDecorView(), R.id.tv_content, "2468");
        press(again.getWindow().getDecorView(), R.id.btn_ok);

        AppDriver.inMeeting(act);
        // The joiner is expected with role 0, unlike the 20 recorded for a host in the other
        // tests.
        assertEquals(0, server().roleOf(server().activeRoomId(no), server().userIdOf("13955500602")));

        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.joinmetting_container);
        View join2 = AppDriver.page(act, PVJoinMeeting.class).getView();
        press(join2, R.id.iv_history);
        String history = AppDriver.visibleText(join2.findViewById(R.id.history_view));
        // Spaces are stripped from the history text so the number matches even when shown in
        // groups; the assertion message is the whole history text.
        assertTrue(history, history.replace(" ", "").contains(no) && history.contains("Board"));
    }

    /**
     * Waiting for the host: the dialog shows, and once closed it lets go of the home-key receiver;
     * the refused join is reported with the device's CPU.
     */
    @Test
    public void waitingForHostDialogClosed() {
        server().addUser("13955500611", "Owner", Sha256.getSHA256("pass0611"));
        // Created with allowEarlyEntry 0 and no begin time, so the other user's join ends in the
        // waiting-for-host dialog.
        JsonObject r = rest("POST", "/dratevio-conference/conference/create", restLogin("13955500611", "pass0611"),
                "{\"title\":\"Later\",\"type\":1,\"allowEarlyEntry\":0}");
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13955500612", "pass0612");
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.joinmetting_container);
        View join = AppDriver.page(act, PVJoinMeeting.class).getView();
        AppDriver.type(join, R.id.et_meeting, r.getAsJsonObject("data").get("conferenceNo").getAsString());
        press(join, R.id.btn_login);

        WaittingHolderDialog wait = awaitDialog(WaittingHolderDialog.class);
        // The home-key receiver must be registered while the dialog shows, so the check at 195
        // tests the release and not a receiver that never existed.
        assertTrue(homeKeyReceiverRegistered());
        press(wait.getWindow().getDecorView(), R.id.btn_ok);
        assertFalse(wait.isShowing());
        assertFalse("closed dialog still hears the home key", homeKeyReceiverRegistered());

        // the refused join's report names the CPU, not the first processor's index
        String[] report = new String[1];
        // The one-element array lets the lambda keep the matching log message; the wait ends once
        // a message on that tag starts with "track Join ".
        AppDriver.waitFor(() -> (report[0] = ShadowLog.getLogsForTag("SensorsDataAPI").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("track Join ")).findFirst().orElse(null)) != null);
        // The text after the prefix is parsed as JSON, and its cpuinfo field is read.
        String cpu = JsonParser.parseString(report[0].substring("track Join ".length())).getAsJsonObject().get("cpuinfo").getAsString();
        // Fails when the value starts with digits and a colon, the form of a per-processor index
        // line.
        assertFalse(cpu, cpu.matches("\\d+:.*"));
    }

    private static boolean homeKeyReceiverRegistered() {
        // Looks through every receiver registered on the application for a HomeKeyListener
        // instance.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof HomeListener.HomeKeyListener);
    }

    /** A quick meeting is made on the stand-in and entered as its host. */
    @Test
    public void quickMeetingEnteredAsHost() {
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13955500701", "pass0701");
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.fastmetting_container);
        // btn_ok on the quick-meeting page creates and enters the meeting in one step.
        press(AppDriver.page(act, PVFastMeeting.class).getView(), R.id.btn_ok);

        AppDriver.inMeeting(act);
        // The owner's in-progress endpoint finds the room without knowing its number.
        JsonObject running = rest("GET", "/dratevio-conference/conference/owner/inprogress/conference",
                restLogin("13955500701", "pass0701"), null);
        assertEquals(200, running.get("code").getAsInt());
        String roomId = running.getAsJsonObject("data").get("roomId").getAsString();
        assertEquals(20, server().roleOf(roomId, server().userIdOf("13955500701")));
    }

    /**
     * Booking refuses a start in the past, then books; the details show it; it is modified,
     * joined, and deleted (ended first, as it is running).
     */
    @Test
    public void scheduledMeetingBookModifyJoinDelete() {
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13955500801", "pass0801");
        AppDriver.click(AppDriver.page(act, PVMain.class).getView(), R.id.yuyue_container);
        View form = AppDriver.page(act, PVYuYueMeeting.class).getView();
        AppDriver.type(form, R.id.tv_content, "Planning");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The same day and time a year back is in the past, so the form must refuse it with a
        // toast and stay on top, as the next line checks.
        pickStartYear(form, year - 1);
        assertEquals(act.getString(R.string.tip_bad_meeting_time), pressForToast(form, R.id.btn_ok));
        assertTrue(act.getPVC().getTopWrapper() instanceof PVYuYueMeeting);

        pickStartYear(form, year + 1);
        press(form, R.id.btn_ok);
        View detail = AppDriver.page(act, PVYuYueDetail.class).getView();
        String no = ((TextView) detail.findViewById(R.id.tv_meeting_no)).getText().toString();
        assertEquals("Planning", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        // Only the first four characters are compared, so the test does not depend on the date
        // format after the year.
        assertEquals(String.valueOf(year + 1), ((TextView) detail.findViewById(R.id.tv_start_date)).getText().toString().substring(0, 4));
        // The server must know the number shown in the details.
        assertEquals(no, rest("GET", "/dratevio-conference/conference/get/" + no, restLogin("13955500801", "pass0801"), null)
                .getAsJsonObject("data").get("conferenceNo").getAsString());

        press(detail, R.id.img_more);
        // img_more opens an OptionDialog, and chooseOption taps the entry whose text equals the
        // label.
        chooseOption(act.getString(R.string.txt_meeting_modify));
        View edit = AppDriver.page(act, PVYuYueMeeting.class).getView();
        AppDriver.type(edit, R.id.tv_content, "Planning 2");
        press(edit, R.id.btn_ok);
        View main = AppDriver.page(act, PVMain.class).getView();
        AppDriver.click(main, R.id.tab2_container);
        ListView list = main.findViewById(R.id.list_view);
        // The edited title must reach the upcoming list, and the row click then opens its details
        // again.
        AppDriver.waitFor(() -> list.getChildCount() == 1 && rowText(list, 0).contains("Planning 2"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        detail = AppDriver.page(act, PVYuYueDetail.class).getView();
        assertEquals("Planning 2", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        press(detail, R.id.btn_ok);
        AppDriver.inMeeting(act);
        String roomId = server().activeRoomId(no);
        // The booking user enters as host, with role 20 on the running room.
        assertEquals(20, server().roleOf(roomId, server().userIdOf("13955500801")));

        // The main view and list are looked up again after leaving the meeting instead of reusing
        // the earlier references.
        main = AppDriver.page(act, PVMain.class).getView();
        AppDriver.click(main, R.id.tab2_container);
        ListView list2 = main.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> list2.getChildCount() == 1);
        list2.performItemClick(list2.getChildAt(0), 0, 0);
        press(AppDriver.page(act, PVYuYueDetail.class).getView(), R.id.img_more);
        chooseOption(act.getString(R.string.txt_delete_meeting));
        // The first dialog confirms the delete; the meeting is still running, so the test waits
        // until the server has no active room for it.
        press(awaitDialog(MessageDialog.class).getWindow().getDecorView(), R.id.btn_ok);
        AppDriver.waitFor(() -> server().activeRoomId(no) == null);
        // A second MessageDialog follows the delete and must be dismissed before the main page
        // returns.
        press(awaitDialog(MessageDialog.class).getWindow().getDecorView(), R.id.btn_ok);
        AppDriver.page(act, PVMain.class);
        // After the delete, the get endpoint answers with code 60004 instead of 200.
        assertEquals(60004, rest("GET", "/dratevio-conference/conference/get/" + no, restLogin("13955500801", "pass0801"), null)
                .get("code").getAsInt());
    }

    /** An ended meeting's details, its attendee export, delete from history, rejoin. */
    @Test
    public void endedMeetingDetailsExportDeleteRejoin() throws Exception {
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13955500901", "pass0901");
        String token = restLogin("13955500901", "pass0901");
        attendAndEnd(token, book(token, "Old", Calendar.getInstance(), 1, null));
        String weekly = book(token, "Weekly", Calendar.getInstance(), 1, null);
        attendAndEnd(token, weekly);

        View main = AppDriver.page(act, PVMain.class).getView();
        AppDriver.click(main, R.id.tab2_container);
        AppDriver.click(main, R.id.tv_title2);
        ListView list = main.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> list.getChildCount() == 2);
        // The ended list's order is not asserted, so the row is chosen by its text.
        int w = rowText(list, 0).contains("Weekly") ? 0 : 1;
        list.performItemClick(list.getChildAt(w), w, 0);
        View detail = AppDriver.page(act, PVHistDetail.class).getView();
        assertEquals("Weekly", text(detail, R.id.tv_name));
        assertEquals(weekly, text(detail, R.id.tv_meeting_no));
        assertEquals("用户0901", text(detail, R.id.tv_meeting_holder));
        // The duration is the booked hour from book(), while the exit time must not be later than
        // now, that is, when attendAndEnd ended it.
        assertEquals("01:00:00", text(detail, R.id.tv_continue_time));
        long left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(detail, R.id.tv_exit_time)).getTime();
        assertTrue("left when it ended, not at its planned end", left <= System.currentTimeMillis());

        // The export opens an ACTION_VIEW intent; its URL is fetched directly, and the CSV must
        // list the host's name.
        press(detail, R.id.btn_ok);
        AppDriver.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent browse = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        String csv = get(browse.getData().toString());
        assertTrue(csv, csv.contains("用户0901"));

        AppDriver.click(detail, R.id.iv_back);
        AppDriver.page(act, PVMain.class);
        AppDriver.waitFor(() -> list.getChildCount() == 2);
        // Old is again chosen by text, since the two rows' order is not fixed.
        int old = rowText(list, 0).contains("Old") ? 0 : 1;
        list.performItemClick(list.getChildAt(old), old, 0);
        press(AppDriver.page(act, PVHistDetail.class).getView(), R.id.iv_more);
        chooseOption(act.getString(R.string.txt_delete_meeting));
        press(awaitDialog(MessageDialog.class).getWindow().getDecorView(), R.id.btn_ok);
        AppDriver.page(act, PVMain.class);
        // After the delete, only Weekly is left, and a rejoin from its details must make its room
        // active again.
        AppDriver.waitFor(() -> list.getChildCount() == 1 && rowText(list, 0).contains("Weekly"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        press(AppDriver.page(act, PVHistDetail.class).getView(), R.id.btn_login);
        AppDriver.inMeeting(act);
        assertNotNull(server().activeRoomId(weekly));
    }

    // ---------------------------------------------------------------- the user's hand

    static com.dratevio.standin.StandInServer server() {
        // Gives every helper here the same server that AppDriver uses.
        return AppDriver.server();
    }

    /** Clicks a view as a finger does: only when it is shown and enabled. */
    static void press(View root, int id) {
        View v = root.findViewById(id);
        // The failure message names the view's resource entry, and the click happens only after
        // the check passes.
        assertTrue(root.getResources().getResourceEntryName(id) + " shown and enabled", v != null && v.isShown() && v.isEnabled());
        AppDriver.click(root, id);
    }

    /** Presses and returns the text of the toast it shows. */
    static String pressForToast(View root, int id) {
        // Idling the main looper for a second first lets earlier toasts' timers run, and the reset
        // that follows leaves only this press's toast for getLatestToast.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ShadowToast.reset();
        press(root, id);
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast t = ShadowToast.getLatestToast();
        // A toast with a custom TextView is read from that view; otherwise the shadow's recorded
        // text is used.
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a dialog of this type to be showing on top. */
    static <T extends Dialog> T awaitDialog(Class<T> type) {
        // Both the type and isShowing are checked, so a dismissed dialog of the right type does
        // not count.
        AppDriver.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Fails when no TextView in the option dialog has exactly the label's text.
     */
    static void chooseOption(String label) {
        OptionDialog options = awaitDialog(OptionDialog.class);
        TextView item = find(options.getWindow().getDecorView(), label);
        assertTrue("option " + label, item != null);
        item.performClick();
        AppDriver.waitFor(() -> true);
    }

    /** Sets the start on the form's date picker to the same day and time in another year. */
    static void pickStartYear(View form, int year) {
        press(form, R.id.start_time_container);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Collects NumberPickers in tree order; the first found is treated as the year wheel.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(0).setValue(year);
        // The submit button belongs to the pickerview library, so its id comes from that library's
        // R class.
        AppDriver.click(picker.getWindow().getDecorView(), com.bigkoo.pickerview.R.id.btnSubmit);
    }

    /** A finger pulling the view down from its top. */
    static void pull(View v) {
        // Starts in the middle at y 10, then makes ten moves 16 ms apart and 60 px lower each,
        // reaching y 610 at 160 ms; the finger lifts there at 200 ms, a 600 px drag in all.
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 610, 0));
    }

    static String rowText(ListView list, int i) {
        View row = list.getChildAt(i);
        // A missing row gives "", so contains checks inside waitFor turn false instead of throwing
        // while the list is still filling.
        return row == null ? "" : AppDriver.visibleText(row);
    }

    /**
     * Throws ClassCastException when the id is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, with the parent before its children; returns the first exact match by
     * contentEquals, or null when none matches.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Pre-order as well: a matching view is added before its descendants, which fixes the order
     * pickStartYear depends on.
     */
    static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    // ---------------------------------------------------------------- a second client of the backend stand-in

    /** Signs in on the stand-in's REST API as another client would; returns the access token. */
    static String restLogin(String phone, String password) {
        // The form body carries the SHA-256 of the password, as the server stores it; phone and
        // hash are appended without URL encoding.
        String body = "grant_type=password&client_id=client_id&client_secret=client_secret&username=" + phone
                + "&password=" + Sha256.getSHA256(password);
        // No token is passed, so the request has no Authorization header.
        return rest("POST", "/middle-auth/login/oauth2/token", null, body).getAsJsonObject("data").get("accessToken").getAsString();
    }

    /** Books a meeting of one hour from begin (type 1 scheduled, 2 instant); returns its number. */
    static String book(String token, String title, Calendar begin, int type, String password) {
        // The end is one hour after the begin: a begin of 09:00:00 gives an end of 10:00:00;
        // format accepts the long millisecond value as a Number.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonObject m = new JsonObject();
        m.addProperty("title", title);
        m.addProperty("type", type);
        m.addProperty("beginTime", f.format(begin.getTime()));
        m.addProperty("endTime", f.format(begin.getTimeInMillis() + 3600_000L));
        // With no password, both password fields are left out of the request.
        if (password != null) {
            m.addProperty("passwordEnable", 1);
            m.addProperty("password", password);
        }
        JsonObject r = rest("POST", "/dratevio-conference/conference/create", token, m.toString());
        // The whole response serves as the failure message when the code is not 200.
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
        return r.getAsJsonObject("data").get("conferenceNo").getAsString();
    }

    /** Enters the meeting as the token's user and ends it. */
    static void attendAndEnd(String token, String no) {
        // The join and the forced end must each return code 200; the meeting is joined first, then
        // ended.
        JsonObject b = new JsonObject();
        b.addProperty("conferenceNo", no);
        assertEquals(200, rest("POST", "/dratevio-conference/conference/join", token, b.toString()).get("code").getAsInt());
        assertEquals(200, rest("POST", "/dratevio-conference/conference/force/end/" + no, token, "{}").get("code").getAsInt());
    }

    /**
     * The Content-Type is chosen by the body's first character: JSON for "{", form encoding
     * otherwise; a null body sends no output.
     */
    static JsonObject rest(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A non-2xx status makes getInputStream throw, and any I/O or parse failure becomes an
            // AssertionError that fails the test.
            return JsonParser.parseString(read(c.getInputStream())).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads whatever the URL returns in full, as UTF-8 text.
     */
    static String get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    /**
     * The try block closes the stream passed in, and transferTo copies all of it before it is
     * decoded as UTF-8.
     */
    static String read(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            is.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
