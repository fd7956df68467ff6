/*
 * Hosts two tab views, a Tab1Object and a Tab2Object, in one shared container and switches them
 * with the two bottom tab buttons. cur_tab is -1 until the first switch. updateTab detaches the
 * old tab, restyles both buttons, swaps the container's child and attaches the new tab. The
 * screen's own attach and detach events are passed on to whichever tab is current.
 */
package com.app.pv;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppActivity;
import com.app.db.LoginUser;
import com.dratevio.meeting.R;

// 实现登录后的主界面，通过Tab来切换其他的界面
public class PVMain extends BaseViewWrapper {
    public PVMain(AppActivity a) {
        super(a);
    }

    @Override
    public void onStart() {
        // tab1 is null until createMainView has run, so the network refresh is skipped before
        // that.
        super.onStart();
        if (tab1 != null) tab1.updateNetwork();
    }

    @Override
    protected void createMainView(Context c) {
        super.createMainView(c);
        // Unlike the login screen, this screen lets the sensor rotate it.
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        tabs = new ITabView[]{
                tab1 = new Tab1Object(act)
                , new Tab2Object(act)};
        main_container = (ViewGroup) findViewById(R.id.main_container);
        tab_containers = new TabContainer[]{
                new TabContainer(findViewById(R.id.tab1_container))
                , new TabContainer(findViewById(R.id.tab2_container))};

        for (TabContainer tb : tab_containers) {
            tb.root.setOnClickListener(this);
        }
        tab_containers[1].tv_text.setText(R.string.title_meeting);
        // Selecting tab 1 and then tab 0 gives both buttons their styles. The first call makes tab
        // 1 active from cur_tab -1; the second grays tab 1, detaches it and leaves tab 0 active
        // and attached.
        updateTab(1);
        updateTab(0);
    }

    private void updateTab(int which) {
        // A repeat tap on the current tab does nothing, so a tab is never attached twice in a row.
        if (cur_tab == which) return;

        // Per tab, index 0 is the active icon and index 1 the inactive icon.
        int[][] res_data = {
                {R.drawable.ic_home, R.drawable.ic_home_gray}
                , {R.drawable.ic_meeting_green, R.drawable.ic_meeting_gray}};

        // The old tab is detached and grayed before the container swaps children; on the first
        // call, with cur_tab still -1, this is skipped.
        if (cur_tab >= 0) {
            tabs[cur_tab].onDetach();

            tab_containers[cur_tab].tv_text.setTextColor(Color.BLACK);
            tab_containers[cur_tab].iv_icon.setImageResource(res_data[cur_tab][1]);
        }
        cur_tab = which;
        tab_containers[cur_tab].tv_text.setTextColor(0xff1daf69);
        tab_containers[cur_tab].iv_icon.setImageResource(res_data[cur_tab][0]);
        // The container holds only the current tab's root view.
        main_container.removeAllViews();
        main_container.addView(tabs[cur_tab].getRootView());

        tabs[cur_tab].onAttach();
    }

    /**
     * Each lifecycle pass-through reaches only the current tab, and only after a first updateTab
     * has set cur_tab.
     */
    @Override
    public void onDetach(boolean is_destroy) {
        super.onDetach(is_destroy);
        if (cur_tab >= 0) {
            tabs[cur_tab].onDetach();
        }
    }

    @Override
    public void onAttach(boolean is_initialize) {
        super.onAttach(is_initialize);
        if (cur_tab >= 0) {
            tabs[cur_tab].onAttach();
        }
        if (is_initialize) {
            LoginUser.get();
        }
    }

    // 被点击的时候的默认处理接口
    @Override
    protected void onClick(int resId, View v) {
        if (tab_containers[0].root == v) {
            updateTab(0);
        } else if (tab_containers[1].root == v) {
            updateTab(1);
        }
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_main;
    }

    static class TabContainer {
        final View root;
        final TextView tv_text;
        final ImageView iv_icon;

        TabContainer(View root_view) {
            root = root_view;
            tv_text = (TextView) root_view.findViewById(R.id.tv_text);
            iv_icon = (ImageView) root_view.findViewById(R.id.iv_icon);
        }
    }
    Tab1Object tab1;
    ITabView[] tabs;
    ViewGroup main_container;
    TabContainer[] tab_containers;
    /**
     * Index into tabs and tab_containers of the shown tab, or -1 before any selection.
     */
    int cur_tab = -1;
}
