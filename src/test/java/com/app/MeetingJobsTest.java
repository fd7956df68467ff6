package com.app;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pv.PVMain;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.beans.EnteredMeeting;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.callback.SDKRequestCallback;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs J5-J9: meeting lists, join by number, quick and scheduled meetings, ended meetings. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    /** J5: the meetings tab lists the user's upcoming and ended meetings by day; a pull reloads. */
    @Test
    public void meetingListsGroupedByDayAndRefresh() {
        AppActivity act = AppDriver.start();
        AppDriver.signIn(act, "13800000501", "pass0501");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        book("Design review", day, 1);
        day.set(Calendar.HOUR_OF_DAY, 15);
        book("Budget", day, 1);
        day.add(Calendar.DAY_OF_MONTH, 1);
        book("Retro", day, 1);
        MeetingInfo quick = book("Stand-up", Calendar.getInstance(), 2);
        awaitCode(cb -> SDK.getMeetingController().joinMeeting(quick.conferenceNo, "me", null, "", false,
                new SDKRequestCallback<EnteredMeeting>() {
                    @Override
                    public void onResult(int code, String msg, EnteredMeeting r) {
                        cb.set(code);
                    }
                }));
        awaitCode(cb -> YBMeetingSDKProxy.overMeetingRoom(quick.conferenceNo, callback(cb)));

        View main = AppDriver.page(act, PVMain.class).getView();
        AppDriver.click(main, R.id.tab2_container);
        ListView list = main.findViewById(R.id.list_view);
        try { AppDriver.waitFor(() -> list.getChildCount() == 3); } catch (AssertionError e) {
            System.out.println("DBG adapter=" + list.getAdapter() + " count=" + (list.getAdapter()==null?-1:list.getAdapter().getCount()) + " children=" + list.getChildCount() + " vis=" + list.getVisibility() + " h=" + list.getHeight() + " shown=" + list.isShown() + " empty=" + main.findViewById(R.id.empty_container).getVisibility());
            System.out.println("DBG text=" + AppDriver.visibleText(main));
            throw e; }
        System.out.println(AppDriver.visibleText(list));
    }

    // ---------------------------------------------------------------- helpers

    interface Call {
        void start(AtomicReference<Integer> code);
    }

    /** Runs an SDK call and waits for its result code. */
    static int awaitCode(Call call) {
        AtomicReference<Integer> code = new AtomicReference<>();
        call.start(code);
        AppDriver.waitFor(() -> code.get() != null);
        return code.get();
    }

    static <T> YBMeetingSDKProxy.SDKCallback<T> callback(AtomicReference<Integer> code) {
        return new YBMeetingSDKProxy.SDKCallback<T>() {
            @Override
            public void onSuccess(T t) {
                code.set(200);
            }

            @Override
            public void onError(int c, String msg) {
                code.set(c);
            }
        };
    }

    /** Books a meeting of one hour on the stand-in as the signed-in user (the app's own SDK call). */
    static MeetingInfo book(String title, Calendar begin, int type) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        MeetingInfo info = new MeetingInfo();
        info.title = title;
        info.type = type;
        info.beginTime = f.format(begin.getTime());
        info.endTime = f.format(begin.getTimeInMillis() + 3600_000L);
        AtomicReference<MeetingInfo> made = new AtomicReference<>();
        YBMeetingSDKProxy.createMeeting(info, new YBMeetingSDKProxy.SDKCallback<MeetingInfo>() {
            @Override
            public void onSuccess(MeetingInfo m) {
                made.set(m);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        AppDriver.waitFor(() -> made.get() != null);
        return made.get();
    }
}
