/*
 * Shows the user's meetings in two switchable tabs: index 0 lists upcoming meetings and index 1
 * lists ended ones, and each tab keeps its own adapter, saved scroll position and loading flag in
 * a TabInfo. Tab switches, pull-to-refresh, attachment, a 14-second timer and the callbacks from
 * the booking and detail screens all load through getAdapterData. That method requests a page from
 * YBMeetingSDKProxy, converts and sorts it in convertList, and hands the result to the tab's
 * adapter. The adapter groups rows by calendar day with isSameDay and draws a date header only on
 * each day's first row. Tapping a row's join button disables every join button in the static views
 * list until the MeetManager join result arrives.
 */
package com.app.pv;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.AppActivity;
import com.app.TheApp;
import com.app.db.AppMeetingInfo;
import com.app.db.LoginUser;
import com.app.meet.MeetManager;
import com.zenlenix.AbsOnePageAdapter;
import com.zenlenix.AbsPageAdapter;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.melrarix.liteav.utils.YBMeetingSDKProxy;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.MeetingInfo;
import com.dratevio.meetsdk.beans.MeetingListBean;
import com.dratevio.meetsdk.util.MyLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class Tab2Object extends JoinMeetingObject implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ITabView, AdapterView.OnItemClickListener, Runnable {
    final View root;
    ListView list_view;
    View empty_container;
    TextView tv_no_data;
    final TextView[] tv_titles;
    /**
     * Index 0 holds the upcoming tab and index 1 the ended tab, matching the isEnd flag each
     * adapter is built with.
     */
    final TabInfo[] tab_info = new TabInfo[]{new TabInfo(), new TabInfo()};
    /**
     * Starts at -1, so the constructor's updateTab(0) is not skipped and has no previous tab whose
     * scroll position needs saving.
     */
    int cur_idx = -1;
    List<AppMeetingInfo> meeting_infos;
    MySwipeRefresher swipe_refresh;
    int second_counter = 1;
    final AppActivity act;
    /**
     * Parses the full timestamps that the adapter compares to decide whether neighbouring rows
     * fall on the same day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used for the ended tab's day header, which shows month, day and full weekday name. The
     * following format supplies the year line beside it.
     */
    SimpleDateFormat dataFormat2 = new SimpleDateFormat("MM月dd日 EEEE");
    SimpleDateFormat dataFormat3 = new SimpleDateFormat("yyyy年");


    @Override
    public void run() {

        TheApp.main_handler.removeCallbacks(this);
        if (cur_idx == 0) {
            TheApp.main_handler.postDelayed(this, 14 * 1000);
            getAdapterData(cur_idx, true, true, false);
        }
        if ((second_counter++ % 10) == 0) {
            second_counter = 1;
        }
    }

    @Override
    public void onRefresh() {
        getAdapterData(cur_idx, true, true, true);
    }

    /**
     * A null argument throws inside the try and is caught, so a missing neighbour counts as a
     * different day instead of an error. The adapter relies on this for the first and last rows.
     */
    public static boolean isSameDay(Date date, Date date2) {
        try {

            if (date == null || date2 == null) {
                throw new IllegalArgumentException("The date must not be null");
            }
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            return isSameDay(cal1, cal2);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares era, year and day-of-year. Two times on the same date therefore match whatever
     * their hours, with each Calendar read in its own time zone.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        try {

            if (cal1 == null || cal2 == null) {
                throw new IllegalArgumentException("The date must not be null");
            }
            return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
        } catch (Exception e) {
            return false;
        }
    }

    public Tab2Object(AppActivity act) {
        super(act);
        this.act = act;
        views.clear();
        root = LayoutInflater.from(act).inflate(R.layout.tab2, null);
        root.findViewById(R.id.iv_add).setOnClickListener(this);
        list_view = root.findViewById(R.id.list_view);
        empty_container = root.findViewById(R.id.empty_container);
        tv_no_data = empty_container.findViewById(R.id.tv_no_data);
        // The ListView shows empty_container by itself whenever the bound adapter has no items.
        list_view.setEmptyView(empty_container);
        list_view.setOnItemClickListener(this);
        swipe_refresh = root.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        tv_titles = new TextView[]{root.findViewById(R.id.tv_title1), root.findViewById(R.id.tv_title2)};
        for (TextView tv : tv_titles) {
            tv.setOnClickListener(this);
        }

        tab_info[0].adapter = new Adapter(false);
        tab_info[1].adapter = new Adapter(true);

        // Binds the upcoming adapter. Because that adapter has no data yet, updateTab also starts
        // its first load.
        updateTab(0);
        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView listView, int first, int i2, int i3) {
                View firstVisibleItemView = listView.getChildAt(first);
                int top = (firstVisibleItemView == null ? -1 : firstVisibleItemView
                        .getTop());
                // Swipe-to-refresh is enabled only when the list sits fully at the top: position 0
                // is first and its row is not scrolled above the edge. Otherwise a downward drag
                // mid-list would start a refresh instead of scrolling.
                if (first == 0 && top >= 0) {
                    swipe_refresh.setEnabled(true);
                } else {
                    swipe_refresh.setEnabled(false);
                }
            }
        });
    }

    /**
     * Saves the outgoing tab's first visible position and pixel offset, binds the incoming tab's
     * adapter and restores its saved position, so each tab reopens where the user left it. A load
     * starts only when the adapter has never received data; cached rows are shown without a
     * request.
     */
    private void updateTab(int idx) {
        if (idx == cur_idx) {
            return;
        }

        tv_no_data.setText(idx == 0 ? R.string.txt_no_his : R.string.txt_no_his2);
        // Clears the spinner, because it may belong to a request made for the other tab.
        swipe_refresh.setRefreshing(false);
        TabInfo tmp_tab;
        if (cur_idx >= 0) {
            tmp_tab = tab_info[cur_idx];
            tv_titles[cur_idx].setSelected(false);
            tmp_tab.cur_item = list_view.getFirstVisiblePosition();
            View tmp_v = list_view.getChildAt(0);
            tmp_tab.top = (tmp_v == null ? 0 : tmp_v.getTop());
        }

        cur_idx = idx;
        tv_titles[cur_idx].setSelected(true);

        tmp_tab = tab_info[cur_idx];

        list_view.setAdapter(tab_info[cur_idx].adapter);
        tab_info[cur_idx].adapter.notifyDataSetChanged();
        if (tmp_tab.cur_item >= 0) {
            // The saved position is restored after setAdapter, since binding a new adapter resets
            // the scroll.
            list_view.setSelectionFromTop(tmp_tab.cur_item, tmp_tab.top);
        }

        if (tab_info[cur_idx].adapter.getData() == null) {
            getAdapterData(cur_idx, true, true, false);
        }
    }

    /**
     * Holds every btn_ok inflated by any ViewHolder1 of the latest instance; each new Tab2Object
     * empties it. A join disables all of them together so a second tap cannot start another join.
     * They are re-enabled on any result and the list is also emptied on 200.
     */
    static List<View> views = new ArrayList<>();
    public static boolean clicked = false;

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (R.id.btn_ok == vid) {
            // Disables every registered join button before the request, so a second tap on any row
            // cannot start another join while this one is pending.
            for (View v : views) {
                v.setEnabled(false);
            }
            Log.e("enter click", "times " + clicked);
            // The tag is the row's meeting, set in getRealView only for upcoming rows; ended rows
            // hide the button.
            AppMeetingInfo meetingInfo = (AppMeetingInfo) view.getTag();
            // Room id, title and conference number go onto the shared MeetManager instance before
            // the join call starts.
            MeetManager.getInstance(act).tmpRoomId = meetingInfo.id + "";
            MeetManager.getInstance(act).tmpTitle = meetingInfo.title;
            MeetManager.getInstance(act).tmpConferenceNo = meetingInfo.conferenceNo;
            MeetManager.getInstance(act).joinMeeting(meetingInfo.conferenceNo, LoginUser.get().realName, "", false, (code, msg, oo) -> {

                // dealJoin receives every result. The buttons are re-enabled on both success and
                // failure, and a 200 also empties the list.
                MeetManager.getInstance(act).dealJoin(code, msg, oo, true, null);
                if (code != 200) {
                    for (View v : views) {
                        v.setEnabled(true);
                    }
                } else {
                    for (View v : views) {
                        v.setEnabled(true);
                    }
                    views.clear();
                }

            });
        } else if (R.id.iv_add == vid) {
            // Opens the booking screen. Its success callback reloads page 1 of the upcoming tab,
            // whichever tab is showing.
            act.getPVC().push(new PVYuYueMeeting(act, null, new ResultCallback() {
                @Override
                public void onOk() {
                    getAdapterData(0, true, true, false);
                }
            }));
        } else if (view == tv_titles[0]) {
            updateTab(0);
        } else if (view == tv_titles[1]) {
            updateTab(1);
        }
    }

    @Override
    public View getRootView() {
        return root;
    }

    /**
     * Caches one row's views and stores itself as the row's tag. Its constructor also registers
     * the row's join button in the static views list, so the list grows by one for each inflated
     * row, not for each bound item.
     */
    static class ViewHolder1 {
        final View root;
        final TextView tv_time2;
        final TextView tv_title;
        final TextView tv_time;
        final TextView tv_week;
        final TextView tv_year;
        final TextView tv_top_time;
        final View root_view;
        final View btn_ok;
        final View btm_line;
        final View top_pad;
        final TextView tv_meeting_no;


        ViewHolder1(View rv) {
            root = rv;
            tv_week = rv.findViewById(R.id.tv_week);
            tv_year = rv.findViewById(R.id.tv_year);
            root_view = rv.findViewById(R.id.root_view);
            tv_top_time = rv.findViewById(R.id.tv_top_time);
            btn_ok = rv.findViewById(R.id.btn_ok);
            views.add(btn_ok);
            btm_line = rv.findViewById(R.id.line1);
            // The line2 view acts as top padding and is shown only together with a day header.
            top_pad = rv.findViewById(R.id.line2);
            tv_time = rv.findViewById(R.id.tv_time);
            tv_title = rv.findViewById(R.id.tv_title);
            tv_time2 = rv.findViewById(R.id.tv_time2);
            tv_meeting_no = rv.findViewById(R.id.tv_meeting_no);
            rv.setTag(this);
        }
    }


    /**
     * Copies each SDK record field by field into an AppMeetingInfo, then calls getTSTime and
     * parseTime to prepare derived time fields; setTime later reads begin_t from these. The ended
     * list is sorted newest enterTime first and the upcoming list by beginTime ascending. These
     * are string comparisons, which follow time order for fixed-width timestamps of the dateFormat
     * shape; for example, a time of 09:30:00 sorts before 14:00:00 on the same date.
     */
    private List<AppMeetingInfo> convertList(MeetingListBean all, boolean isEnd) {
        List<AppMeetingInfo> infos = new ArrayList<>();
        List<MeetingInfo> records = all.records;
        for (int i = 0; i < records.size(); i++) {
            AppMeetingInfo tmp = new AppMeetingInfo();

            tmp.conferenceNo = records.get(i).conferenceNo;
            tmp.agendaId = records.get(i).agendaId;
            tmp.allowEarlyEntry = records.get(i).allowEarlyEntry;
            tmp.muteJoinMeeting = records.get(i).muteJoinMeeting;
            tmp.playTips = records.get(i).playTips;
            tmp.allowSelfUnmute = records.get(i).allowSelfUnmute;
            tmp.links = records.get(i).links;
            tmp.agendaPermission = records.get(i).agendaPermission;

            tmp.id = records.get(i).id;
            tmp.beginTime = records.get(i).beginTime;
            tmp.endTime = records.get(i).endTime;
            tmp.title = records.get(i).title;
            tmp.type = records.get(i).type;
            tmp.status = records.get(i).status;
            tmp.enterTime = records.get(i).enterTime;
            tmp.exitTime = records.get(i).exitTime;
            tmp.ownerName = records.get(i).ownerName;
            tmp.ownerId = records.get(i).ownerId;
            tmp.passwordEnable = records.get(i).passwordEnable;
            tmp.password = records.get(i).password;
            tmp.ownerPasswordEnable = records.get(i).ownerPasswordEnable;
            tmp.ownerPassword = records.get(i).ownerPassword;
            tmp.conferenceId = records.get(i).conferenceId;
            tmp.rtcRoomNo = records.get(i).rtcRoomNo;
            tmp.getTSTime();
            tmp.parseTime();
            infos.add(tmp);
        }
        Collections.sort(infos, new Comparator<AppMeetingInfo>() {
            @Override
            public int compare(AppMeetingInfo t0, AppMeetingInfo t1) {
                if (isEnd) {
                    // Negating the comparison reverses it, so later enter times come first.
                    return -t0.enterTime.compareTo(t1.enterTime);
                }
                return t0.beginTime.compareTo(t1.beginTime);
            }
        });
        return infos;
    }


    /**
     * Without force, a call made while this tab is already loading returns at once. The page
     * requested is 1 when clear is set, otherwise the page after the adapter's cur_page, with 50
     * rows per page; the first argument is true only for the ended tab. Every call in this class
     * passes force and clear as true, so each load replaces the tab's rows with the first page.
     */
    private void getAdapterData(int idx, boolean force, boolean clear, boolean showDialog) {
        if (idx == -1) {
            return;
        }

        TabInfo tmp2 = tab_info[idx];
        AbsPageAdapter ada = tmp2.adapter;
        if (force || (!tmp2.is_loading)) {
        } else {
            return;
        }

        // The spinner appears only for the tab on screen and only when the caller asks for it.
        if (cur_idx == idx && showDialog) {
            swipe_refresh.setRefreshing(true);
        }

        // Set before the request and cleared in both callbacks, so a failed request does not block
        // later non-forced loads.
        tmp2.is_loading = true;
        YBMeetingSDKProxy.getMeetingList(idx != 0, clear ? 1 : (ada.cur_page + 1), 50, new YBMeetingSDKProxy.SDKCallback<MeetingListBean>() {
            @Override
            public void onSuccess(MeetingListBean all) {
                tmp2.is_loading = false;
                swipe_refresh.setRefreshing(false);
                if (idx == cur_idx) {
                    if (ada.isEmpty()) {
                        // empty data
                        list_view.setVisibility(View.GONE);
                        empty_container.setVisibility(View.VISIBLE);
                    } else {
                        list_view.setVisibility(View.VISIBLE);
                        empty_container.setVisibility(View.GONE);
                    }
                }
                // The response's paging metadata is kept on the adapter, so a non-clearing call
                // can request cur_page + 1.
                ada.total = all.total;
                ada.page_size = all.size;
                ada.cur_page = all.current;
                ada.all_page = all.pages;

                List<AppMeetingInfo> appPlans = convertList(all, (idx == 1));

                // Clearing replaces the rows. Otherwise the new page is appended to the existing
                // list, and a LinkedList is started if there is none.
                if (clear) {
                    ada.setData(appPlans);
                } else {
                    List<AppMeetingInfo> datas2 = ada.getData();
                    if (datas2 == null) {
                        datas2 = new LinkedList<>();
                    }
                    datas2.addAll(appPlans);
                    ada.setData(datas2);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On error the current rows are kept and the SDK message is shown as a toast.
                tmp2.is_loading = false;
                swipe_refresh.setRefreshing(false);
                Utils.toast(msg);
            }
        });
    }

    @Override
    public void onAttach() {
        getAdapterData(cur_idx, true, true, false);
        TheApp.main_handler.post(this);
    }

    @Override
    public void onDetach() {
        TheApp.main_handler.removeCallbacks(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int idx, long l) {
        AppMeetingInfo info = (AppMeetingInfo) tab_info[cur_idx].adapter.getItem(idx);
        if (isEnd(cur_idx)) {
            act.getPVC().push(new PVHistDetail(act, info, new ResultCallback() {
                @Override
                public void onOk() {
                    getAdapterData(cur_idx, true, true, false);
                }
            }));
        } else {
            act.getPVC().push(new PVYuYueDetail(act, info, new ResultCallback() {
                @Override
                public void onOk() {
                    getAdapterData(cur_idx, true, true, false);
                }
            }));
        }
    }

    /**
     * Renders the rows of one tab. Its loadData is empty because pages are fetched by
     * getAdapterData; isEnd chooses between the ended and upcoming row text.
     */
    private class Adapter extends AbsOnePageAdapter<AppMeetingInfo> {


        final boolean isEnd;

        private Adapter(boolean b) {
            isEnd = b;
        }


        @Override
        protected void loadData() {
        }

        @Override
        protected View getRealView(int idx, View vv, ViewGroup vg) {
            View ret = vv;
            AppMeetingInfo info = (AppMeetingInfo) getItem(idx);
            ViewHolder1 holder;
            if (ret == null) {
                ret = LayoutInflater.from(vg.getContext()).inflate(R.layout.item_meeting_list2, null);
                holder = new ViewHolder1(ret);
                holder.btn_ok.setOnClickListener(Tab2Object.this);
            }

            holder = (ViewHolder1) ret.getTag();
            holder.tv_meeting_no.setText(act.getString(R.string.txt_meeting_no) + ":" + info.conferenceNo);

            // Falls back to the owner's name when the meeting has no title.
            holder.tv_title.setText(TextUtils.isEmpty(info.title) ? info.ownerName : info.title);
            if (isEnd) {
                holder.tv_time2.setTextColor(0xff999999);
                holder.tv_time2.setText(act.getString(R.string.txt_faqiren) + ":" + info.ownerName);
                holder.btn_ok.setVisibility(View.INVISIBLE);
                try {
                    // Keeps the text between the first space and the last colon, so a value ending
                    // in 09:30:00 shows 09:30. A value with no colon makes lastIndexOf return -1,
                    // substring throws, and the raw string is shown.
                    int idx1 = info.enterTime.indexOf(' ');
                    int idx2 = info.enterTime.lastIndexOf(':');
                    holder.tv_time.setText(TheApp.sInst.getString(R.string.txt_enter_time) + ": " + info.enterTime.substring(idx1 + 1, idx2));
                } catch (Exception e) {
                    holder.tv_time.setText(TheApp.sInst.getString(R.string.txt_enter_time) + ": " + info.enterTime);
                }
            } else {
                holder.tv_time2.setTextColor(0xffff8200);
                holder.tv_time2.setText(info.getContinueTime2());
                holder.btn_ok.setVisibility(View.VISIBLE);
                // The join handler reads this tag to learn which meeting to join.
                holder.btn_ok.setTag(info);
                try {
                    int idx1 = info.beginTime.indexOf(' ');
                    int idx2 = info.beginTime.lastIndexOf(':');
                    int idx3 = info.endTime.indexOf(' ');
                    int idx4 = info.endTime.lastIndexOf(':');
                    // Shows the start and end times trimmed the same way, joined by a dash. The
                    // raw strings are shown if either cannot be cut.
                    holder.tv_time.setText(info.beginTime.substring(idx1 + 1, idx2) + "-" + info.endTime.substring(idx3 + 1, idx4));
                } catch (Exception e) {
                    holder.tv_time.setText(info.beginTime + "-" + info.endTime);
                }
            }
            // The neighbours are null at the list ends, which isSameDay treats as a different day.
            AppMeetingInfo previous = (idx == 0 ? null : (AppMeetingInfo) getItem(idx - 1));
            AppMeetingInfo next = idx == (getItemSize() - 1) ? null : (AppMeetingInfo) getItem(idx + 1);
            boolean isSameDayNext = false;
            boolean isSameDayLast = false;
            try {
                // Chooses enterTime on the ended tab and beginTime otherwise, the same field
                // convertList sorted by, so rows of one day are adjacent.
                String tt1 = ((cur_idx == 1) ? (info.enterTime) : (info.beginTime));
                String tt2 = next != null ? ((cur_idx == 1) ? (next.enterTime) : (next.beginTime)) : null;
                String tt3 = previous != null ? ((cur_idx == 1) ? (previous.enterTime) : (previous.beginTime)) : null;
                Date d1 = dateFormat.parse(tt1);
                Date d2 = next != null ? dateFormat.parse(tt2) : null;
                Date d3 = previous != null ? dateFormat.parse(tt3) : null;
                isSameDayNext = isSameDay(d1, d2);
                isSameDayLast = isSameDay(d1, d3);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For three rows A, B and C on one day, A gets the header, the top background and a
            // bottom line; B gets no header, the mid background and a line; C gets no header, the
            // bottom background and no line. A lone row gets the header and the plain background.
            holder.btm_line.setVisibility(isSameDayNext ? View.VISIBLE : View.INVISIBLE);
            if (isSameDayLast) {
                holder.top_pad.setVisibility(View.GONE);
                holder.tv_top_time.setVisibility(View.GONE);
                holder.tv_week.setVisibility(View.GONE);
                holder.tv_year.setVisibility(View.GONE);
                holder.root_view.setBackgroundResource(isSameDayNext ? R.drawable.bg_meeting_info_mid : R.drawable.bg_meeting_info_bottom);
            } else {
                holder.top_pad.setVisibility(View.VISIBLE);
                holder.tv_week.setVisibility(View.VISIBLE);
                holder.tv_year.setVisibility(View.VISIBLE);
                holder.tv_top_time.setVisibility(View.VISIBLE);
                holder.root_view.setBackgroundResource(isSameDayNext ? R.drawable.bg_meeting_info_top : R.drawable.bg_meeting_info);
                setTime(info, holder);
            }

            return holder.root;
        }

        /**
         * Parses the row's times on first use, since a zero year in begin_t means they have not
         * been parsed yet. On the ended tab the header shows the enter date with its weekday and
         * year. On the upcoming tab it says today or tomorrow, else the full date, and clears the
         * week and year lines. Adding a day rolls over the month and year, so on a month's last
         * day the tomorrow check uses the 1st of the next month. Exceptions are logged, and the
         * header views keep whatever text they held before.
         */
        void setTime(AppMeetingInfo info, ViewHolder1 holder) {
            try {
                if (info.begin_t[0] == 0) {
                    info.parseTime();
                }
                Calendar ca = Calendar.getInstance();
                ca.set(Calendar.HOUR, 0);
                ca.set(Calendar.MINUTE, 0);
                ca.set(Calendar.SECOND, 0);

                if (isEnd) {
                    ca.set(Calendar.YEAR, info.begin_t[0]);
                    ca.set(Calendar.MONTH, info.begin_t[1] - 1);
                    ca.set(Calendar.DAY_OF_MONTH, info.begin_t[2]);
                    ca.get(Calendar.DAY_OF_WEEK);
                    Date dd = dateFormat.parse(info.enterTime);
                    holder.tv_top_time.setText(dataFormat2.format(dd));
                    holder.tv_year.setText(dataFormat3.format(dd));
                } else {

                    int year = ca.get(Calendar.YEAR);
                    // Calendar months count from 0, while begin_t holds a 1-based month, hence the
                    // + 1.
                    int month = ca.get(Calendar.MONTH) + 1;
                    int day = ca.get(Calendar.DAY_OF_MONTH);
                    if (info.begin_t[0] == year && info.begin_t[1] == month && info.begin_t[2] == day) {
                        holder.tv_top_time.setText(TheApp.sInst.getString(R.string.txt_today));
                    } else {
                        ca.add(Calendar.DAY_OF_MONTH, +1);

                        year = ca.get(Calendar.YEAR);
                        month = ca.get(Calendar.MONTH) + 1;
                        day = ca.get(Calendar.DAY_OF_MONTH);
                        if (info.begin_t[0] == year && info.begin_t[1] == month && info.begin_t[2] == day) {
                            holder.tv_top_time.setText(TheApp.sInst.getString(R.string.txt_morrow));
                        } else {
                            holder.tv_top_time.setText(String.format("%d年%d月%d日", info.begin_t[0], info.begin_t[1], info.begin_t[2]));
                        }
                    }
                    holder.tv_week.setText(null);
                    holder.tv_year.setText(null);
                }
            } catch (Exception e) {
                MyLog.LOGE(e);
            }
        }
    }

    private boolean isEnd(int tab_idx) {
        // Tab 1 is the ended-meetings tab.
        return tab_idx == 1;
    }

    /**
     * Holds the state of one tab. cur_item and top are saved by updateTab and start at 0, so a tab
     * first shows scrolled to the top; is_loading marks a request in flight.
     */
    class TabInfo {
        AbsPageAdapter adapter;
        int top = 0;
        int cur_item = 0;
        boolean is_loading = false;
    }

}
