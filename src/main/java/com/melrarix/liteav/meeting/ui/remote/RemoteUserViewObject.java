/*
 * Wraps a sliding drawer that holds the remote-user list view and connects it to the meeting
 * activity. inflate builds the drawer and wires its close listener, which tears the list down and
 * clears the activity's mRemoteUserView reference. notifyDataSetChanged turns the activity's
 * member map into a sorted list, refreshes the user count, then hands the list to the view. open
 * and close do nothing until inflate has set remote_view.
 */
package com.melrarix.liteav.meeting.ui.remote;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.meet.MeetManager;
import com.app.ui.SlidingDrawer;
import com.zenlenix.Utils;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.meeting.ui.MemberEntity;
import com.dratevio.meeting.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteUserViewObject {
    /**
     * Sliding drawer whose content is remote_view; inflate is the only place that assigns either
     * field.
     */
    private SlidingDrawer drawer;
    public RemoteUserListView remote_view;

    public View getDrawer() {
        return drawer;
    }

    public void close() {
        if (null == remote_view) return;
        // Hides the soft keyboard before closing, since the list has a search box that may hold
        // focus.
        Utils.hideIME(remote_view.mContext);
        drawer.close();
        setVisibility(View.GONE);
    }

    public void open() {
        if (null == remote_view) return;
        drawer.open();
        setVisibility(View.VISIBLE);
        if (remote_view != null) {
            remote_view.notifyDataSetChanged();
        }
    }

    public boolean isShown() {
        return remote_view != null && remote_view.isShown();
    }

    /**
     * Works on a copy of the map: entries under the three aggregate keys are dropped, the rest are
     * sorted, and the activity's user count is updated before the new list reaches the view. The
     * caller's map is left unchanged.
     */
    public void notifyDataSetChanged(Map<String, MemberEntity> maps) {
        Map<String, MemberEntity> maps_new = new HashMap<>();
        Set<String> strings = new HashSet<>();
        maps_new.putAll(maps);

        for (Map.Entry<String, MemberEntity> entry : maps_new.entrySet()) {
            String key = entry.getKey();
            if (!TextUtils.isEmpty(key)) {
                if (key.equals("user_share") || key.equals("speaker") || key.equals("user_focus")) {//移除
                    strings.add(key);
                }
            }
        }

        for (String key : strings) {
            maps_new.remove(key);
        }

        //用list集合排序
        List<MemberEntity> list = new ArrayList<>();
        list.addAll(maps_new.values());
        //排序
        Collections.sort(list, (entity1, entity2) -> {
            //空处理
            if (entity1 != null && entity2 == null) {
                return -1;
            }
            if (entity1 == null && entity2 != null) {
                return 1;
            }
            if (entity1 == null && entity2 == null) {
                return 0;
            }

            //讲者最上
            if (entity1.getUserRTXId().equalsIgnoreCase("speaker")
                    && !entity2.getUserRTXId().equalsIgnoreCase("speaker")) {
                return -1;
            } else if (!entity1.getUserRTXId().equalsIgnoreCase("speaker")
                    && entity2.getUserRTXId().equalsIgnoreCase("speaker")) {
                return 1;
            }

            //共享最上
            if (entity1.getUserRTXId().equalsIgnoreCase("user_share")
                    && !entity2.getUserRTXId().equalsIgnoreCase("user_share")) {
                return -1;
            } else if (!entity1.getUserRTXId().equalsIgnoreCase("user_share")
                    && entity2.getUserRTXId().equalsIgnoreCase("user_share")) {
                return 1;
            }

            //自身最上
            if (entity1.isSelf2() && !entity2.isSelf2()) {
                return -1;
            } else if (!entity1.isSelf2() && entity2.isSelf2()) {
                return 1;
            }

            //主持最上
            if (MeetManager.getInstance(MeetingMainActivity.s_ref.get()).getRole(entity1.getUserRTXId()) > MeetManager.getInstance(MeetingMainActivity.s_ref.get()).getRole(entity2.getUserRTXId())) {
                return -1;
            } else if (MeetManager.getInstance(MeetingMainActivity.s_ref.get()).getRole(entity1.getUserRTXId()) < MeetManager.getInstance(MeetingMainActivity.s_ref.get()).getRole(entity2.getUserRTXId())) {
                return 1;
            }
            //开启摄像头最上
            if (entity1.isVideoAvailable() && !entity2.isVideoAvailable()) {
                return -1;
            } else if (!entity1.isVideoAvailable() && entity2.isVideoAvailable()) {
                return 1;
            }

            // Among camera-on members the most recent openVideoTimestamp comes first; otherwise
            // the earlier enter_time comes first.
            if (entity2.isVideoAvailable() && entity1.isVideoAvailable()) {
                return (int) (entity2.openVideoTimestamp - entity1.openVideoTimestamp);//后面的则排在前面
            } else {
                return (int) (entity1.enter_time - entity2.enter_time);//升序
            }

        });

        remote_view.mContext.updateUserCnt();

        remote_view.setRemoteUser(list);
        remote_view.notifyDataSetChanged();
    }

    public void notifyItemChanged(int index) {
        remote_view.notifyItemChanged(index);
    }

    public void setRemoteUser(List<MemberEntity> list) {
        remote_view.setRemoteUser(list);
    }

    public static RemoteUserViewObject inflate(Context context) {

        RemoteUserViewObject remoteUserViewObject = new RemoteUserViewObject();

        // Inflated with no parent; the caller attaches getDrawer() to its own layout.
        remoteUserViewObject.drawer = (SlidingDrawer) LayoutInflater.from(context).inflate(R.layout.viewstub_remote_user_list, null);
        remoteUserViewObject.remote_view = (RemoteUserListView) remoteUserViewObject.drawer.getContent();

        // On close the drawer hides, its parent's background is made transparent, the filter panel
        // is hidden, and the list view's parent is emptied.
        remoteUserViewObject.drawer.setOnDrawerCloseListener(() -> {
            Utils.hideIME(remoteUserViewObject.remote_view.mContext);
            remoteUserViewObject.setVisibility(View.GONE);

            if (((ViewGroup) remoteUserViewObject.drawer.getParent()) != null)
                ((ViewGroup) remoteUserViewObject.drawer.getParent()).setBackgroundResource(android.R.color.transparent);

            remoteUserViewObject.remote_view.hideFilterDialog();
            ViewGroup viewGroup = ((ViewGroup) remoteUserViewObject.remote_view.getParent());
            if (viewGroup != null) {
                // Together with nulling the activity's reference below, this leaves nothing
                // attached, so a later open needs a fresh inflate.
                viewGroup.removeAllViews();
            }

            // The cast throws if context is not a MeetingMainActivity; that exception is caught
            // and its stack trace printed.
            try {
                ((MeetingMainActivity) context).mRemoteUserView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        return remoteUserViewObject;
    }

    public void setVisibility(int visible) {
        drawer.setVisibility(visible);
    }

    public int getVisibility() {
        return drawer.getVisibility();
    }

    public void setFilterStatus(RemoteUserListFilterDialog.FilterStatus filterStatus) {
        remote_view.setFilterState(filterStatus);
    }
}
