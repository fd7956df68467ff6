/*
 * Binds cloud file items (name, creation time, formatted size) to rows of one of the two lists.
 * The type and isOwner given at construction decide which "more" control each row shows. Both
 * controls report the same (type, isOwner, position) triple to the OnItemClickListener. setList
 * copies the items into the adapter's own list and redraws.
 */
package com.melrarix.liteav.meeting.ui.cloudshare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.CloudShareFilesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 云存储页面的文件列表adapter
 */
public class CloudShareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds its own copy, so later changes to the caller's list don't reach the rows until setList
     * is called again.
     */
    private final List<CloudShareFilesInfo.FileItem> list = new ArrayList<>();
    private final OnItemClickListener listener;
    private final int type;
    private boolean isOwner;


    public static class VH extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvFileSize;
        public View ivMore;
        public View tvMore;

        /**
         * The control is chosen once, when the holder is created. A meeting list owned by the user
         * shows the icon, a meeting list for anyone else shows the text, and the own-file list
         * always shows the icon.
         */
        public VH(@NonNull View itemView, int type, boolean isOwner) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvFileSize = itemView.findViewById(R.id.tv_file_size);
            ivMore = itemView.findViewById(R.id.iv_more);
            tvMore = itemView.findViewById(R.id.tv_more);
            if (type == 1) {
                if (isOwner) {
                    ivMore.setVisibility(View.VISIBLE);
                    tvMore.setVisibility(View.GONE);
                } else {
                    ivMore.setVisibility(View.GONE);
                    tvMore.setVisibility(View.VISIBLE);
                }
            } else {
                ivMore.setVisibility(View.VISIBLE);
                tvMore.setVisibility(View.GONE);
            }
        }
    }


    public CloudShareListAdapter(int type, boolean isOwner, OnItemClickListener listener) {
        this.type = type;
        this.isOwner = isOwner;
        this.listener = listener;
    }


    public void setList(List<CloudShareFilesInfo.FileItem> _list) {
        list.clear();
        list.addAll(_list);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View topView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cloud_share_file, viewGroup, false);
        return new VH(topView, type, isOwner);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        VH vh = (VH) viewHolder;
        vh.tvTitle.setText(list.get(position).name);
        vh.tvTime.setText(list.get(position).createTime);
        // Size is a numeric string divided by 1024 twice. Example: "524288" gives 512 and 0.5, so
        // it shows 512K, while "2147483648" gives a second quotient of 2048 and shows 2048M. A
        // null or unparsable size leaves the field blank.
        try {
            double size = Double.parseDouble(list.get(position).size);
            double dMb = size / 1024;
            double dG = dMb / 1024;
            if ((int) dG == 0) {
                vh.tvFileSize.setText(String.format("%.0fK", dMb));
            } else {
                vh.tvFileSize.setText(String.format("%.0fM", dG));
            }
        } catch (Exception e) {
            vh.tvFileSize.setText("");
        }
        // Both controls are wired the same way, and only the one made visible can be tapped.
        vh.tvMore.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(type, isOwner, position);
            }
        });
        vh.ivMore.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(type, isOwner, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
