/*
 * RecyclerView adapter that shows the available audio outputs as one plain text row each and
 * reports a tap as the row position plus its audio type. setList copies the list into the
 * adapter's own storage, and each row's label is chosen from the type at bind time.
 */
package com.dratevio.meetsdk.ih.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.dratevio.meetsdk.R;
import com.dratevio.meetsdk.AudioDeviceManager;

import java.util.LinkedList;
import java.util.List;

public class AudioDeviceListAdapter extends RecyclerView.Adapter {

    List<AudioDeviceManager.AudioType> availableDevices = new LinkedList<>();


    public void setItemClickedListener(AudioDeviceListAdapter.OnItemClickedListener clickedListener) {
        this.clickedListener = clickedListener;
    }

    private OnItemClickedListener clickedListener;


    /**
     * Null or empty input is ignored and the old list is kept. The RecyclerView is not notified
     * here, so the caller has to trigger a refresh for new items to appear.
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
        String s;
        // Labels are headset, speaker, earpiece and Bluetooth; any other type returns early and
        // leaves the row with whatever the holder already shows.
        switch (availableDevices.get(position)) {
            case HEADSET -> s = "耳机";
            case SPEAKER -> s = "扬声器";
            case EARPIECE -> s = "听筒";
            case BLUETOOTH -> s = "蓝牙";
            default -> {
                return;
            }
        }
        int w = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        int h = SizeUtils.dp2px(48f);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
        var vh = (VH) holder;
        vh.tvContent.setLayoutParams(lp);
        vh.tvContent.setText(s);
        vh.tvContent.setGravity(Gravity.CENTER);
        vh.tvContent.setTextSize(17f);
        // The click callback captures the position at bind time and reads the type from the
        // current list.
        vh.tvContent.setOnClickListener( view ->{
            if (clickedListener != null) {
                clickedListener.onItemClicked(position, availableDevices.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return availableDevices.size();
    }

    private static class VH extends RecyclerView.ViewHolder {
        TextView tvContent;

        public VH(@NonNull View itemView) {
            super(itemView);
            // The item view is the TextView itself, created in onCreateViewHolder.
            tvContent = (TextView) itemView;
            tvContent.setTextColor(itemView.getContext().getResources().getColor(R.color.ik_dark_black));
        }
    }


    public interface OnItemClickedListener {
        void onItemClicked(int position, AudioDeviceManager.AudioType type);
    }
}
