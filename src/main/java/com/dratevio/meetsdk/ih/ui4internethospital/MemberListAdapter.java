/*
 * Adapter that renders meeting members, one row each, from a list it owns. setUserInfoList
 * replaces the whole list and refreshes every row; each bound row shows the member's avatar and
 * name, microphone and camera state, and a bracketed role label built from the role code and the
 * self flag.
 */
package com.dratevio.meetsdk.ih.ui4internethospital;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevio.meetsdk.R;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter {
    /**
     * Owned copy, so later changes to the caller's list do not reach the adapter; a null list
     * makes addAll throw.
     */
    private final List<IHUserExInfo> userInfoList = new ArrayList<>();

    public void setUserInfoList(List<IHUserExInfo> list) {
        userInfoList.clear();
        userInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_list_sdk, parent, false);
        return new MemberListVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each IHUserExInfo is read through its C100RTCRoomUserInfo type for display fields.
        final C100RTCRoomUserInfo userExInfo = userInfoList.get(position);
        // The cast holds because onCreateViewHolder only ever returns MemberListVH.
        final MemberListVH vh = (MemberListVH) holder;
        vh.nameView.setMember(userExInfo.displayName,
                userExInfo.avatarUrl,
                userExInfo.peerId);
        vh.tvName.setText(userExInfo.displayName);
        vh.ivMic.setImageResource(userExInfo.audio ? R.mipmap.iv_member_voice : R.mipmap.iv_member_voice_no);
        vh.ivCamera.setImageResource(userExInfo.video ? R.mipmap.iv_member_video : R.mipmap.iv_member_video_no);

        StringBuilder roleStr = new StringBuilder();
        roleStr.append("(");
        // Code 20 adds the holder text and 10 the co-holder text; any other code adds no role.
        if (userExInfo.roleCode == 20) { // 主持人
            roleStr.append(holder.itemView.getContext().getString(R.string.txt_meeting_holder));
        } else if (userExInfo.roleCode == 10) {
            roleStr.append(holder.itemView.getContext().getString(R.string.txt_meeting_coholder));
        }
        if (userExInfo.isSelf) { // 自己
            // A comma is placed only when a role was added; e.g. roleCode 20 with isSelf gives
            // "(holder text,myself text)".
            if (roleStr.length() > 1) {
                roleStr.append(",");
            }
            roleStr.append(holder.itemView.getContext().getString(R.string.txt_myself));
        }
        roleStr.append(")");
        // With no role and not self the brackets alone remain, and the label is left empty
        // instead.
        if (!"()".equals(roleStr.toString())) {
            vh.tvRoleInfo.setText(roleStr.toString());
        } else {
            vh.tvRoleInfo.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return userInfoList.size();
    }

    static class MemberListVH extends RecyclerView.ViewHolder {

        public NameView nameView;
        public TextView tvName;
        public TextView tvRoleInfo;
        public ImageView ivCamera;
        public ImageView ivMic;

        public MemberListVH(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_view);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRoleInfo = itemView.findViewById(R.id.tv_role_info);
            ivCamera = itemView.findViewById(R.id.iv_camera);
            ivMic = itemView.findViewById(R.id.iv_mic);
        }
    }

}
