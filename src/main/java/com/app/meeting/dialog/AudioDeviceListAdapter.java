/*
 * Shows AudioDeviceManager.AudioType values as plain centred text rows and reports a tapped row's
 * position and type to OnItemClickedListener. setList copies the given types into
 * availableDevices, which getItemCount and onBindViewHolder read. Each row is a bare TextView
 * created in onCreateViewHolder and wrapped by VH.
 */
package com.app.meeting.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.liteav.utils.ScreenUtils;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.AudioDeviceManager;

import java.util.LinkedList;
import java.util.List;

public class AudioDeviceListAdapter extends RecyclerView.Adapter {
    public interface OnItemClickedListener {
        void onItemClicked(int pos, AudioDeviceManager.AudioType type);
    }

    List<AudioDeviceManager.AudioType> availableDevices = new LinkedList<>();
    private OnItemClickedListener clickedListener;

    public void setItemClickedListener(OnItemClickedListener listener) {
        this.clickedListener = listener;
    }

    /**
     * Replaces the entries with a copy of list; a null or empty list is ignored and the previous
     * entries stay.
     */
    public synchronized void setList(List<AudioDeviceManager.AudioType> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        availableDevices.clear();
        availableDevices.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        return new VH(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String content;
        // Only the four listed types get labelled rows; any other type returns before the row is
        // sized, labelled or given a click listener.
        switch (availableDevices.get(position)) {
            case SPEAKER:
                content = "扬声器";
                break;
            case EARPIECE:
                content = "听筒";
                break;
            case HEADSET:
                content = "耳机";
                break;
            case BLUETOOTH:
                content = "蓝牙";
                break;
            default:
                return;
        }
        // Each row is full width and 48 dp tall, converted to pixels for the screen density.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(holder.itemView.getContext(), 48f));
        VH vh = (VH) holder;
        vh.tvContent.setLayoutParams(lp);
        vh.tvContent.setText(content);
        vh.tvContent.setGravity(Gravity.CENTER);
        vh.tvContent.setTextSize(17f);
        // The tap reports the position bound here and reads that position's type from
        // availableDevices at tap time.
        vh.tvContent.setOnClickListener(v -> {
            if (clickedListener != null) {
                clickedListener.onItemClicked(position, availableDevices.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return availableDevices.size();
    }

    /**
     * Holds the row's TextView; the cast holds because onCreateViewHolder always supplies a
     * TextView. The text colour is set once per holder.
     */
    private static class VH extends RecyclerView.ViewHolder {
        TextView tvContent;

        public VH(@NonNull View itemView) {
            super(itemView);
            this.tvContent = (TextView) itemView;
            this.tvContent.setTextColor(itemView.getContext().getResources().getColor(R.color.ik_dark_black));
        }
    }
}
