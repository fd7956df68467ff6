/*
 * Renders the meeting's member list as RecyclerView rows, each with avatar, name, media state
 * icons and a role subtitle. The owning RemoteUserListView hands over a member list via
 * setMemberList and receives every row click; bind reads that view's search box to colour the
 * matching part of each name. Role text and the cloud-record icon come from the static
 * MeetingMainActivity.join_meeting_info and the activity's cloudRecordStatus, so rows must be
 * rebound after those change. A member with recordStatus set also switches the activity's
 * top/bottom bar into recording state.
 */
package com.melrarix.liteav.meeting.ui.remote;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.app.TheApp;
import com.app.meet.MeetManager;
import com.app.meeting.NameView;
import com.app.ui.RemoteUserAudioButton;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.meeting.ui.MemberEntity;
import com.dratevio.meeting.R;

import java.util.List;

public class RemoteUserListAdapter extends RecyclerView.Adapter<RemoteUserListAdapter.ViewHolder> {
    private static final String TAG = "RemoteUserListAdapter";

    private final MeetingMainActivity context;
    /**
     * Holds the list exactly as the caller passed it; it is null until setMemberList runs, and
     * getItemCount reports 0 meanwhile.
     */
    private List<MemberEntity> list;

    /**
     * Owning list view: it supplies the search text used for highlighting and is the click
     * listener for every row.
     */
    final RemoteUserListView list_view;

    public RemoteUserListAdapter(MeetingMainActivity context, RemoteUserListView list_view) {
        this.context = context;
        this.list_view = list_view;
    }

    /**
     * Replaces the whole data set and redraws every row; itemChangedNotify refreshes just one
     * position.
     */
    public void setMemberList(List<MemberEntity> members) {
        list = members;
        notifyDataSetChanged();
    }

    public void itemChangedNotify(int index) {
        notifyItemChanged(index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_meeting_remote_user_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Null entries still count in getItemCount but are skipped here, so bind only ever sees a
        // non-null member.
        MemberEntity member = list.get(position);
        if (member != null) {
            holder.bind(member, member.isSelf2());
        }
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private NameView mHeadImg;
        private TextView mUserNameTv;
        private RemoteUserAudioButton mAudioImg;
        private AppCompatImageButton mVideoImg;
        private View itemView;
        private AppCompatImageButton img_hand;//举手 show
        private AppCompatImageButton img_share;//共享 show
        private AppCompatImageButton img_record;//本地录制 show
        private AppCompatImageButton img_focus;//焦点 show
        private AppCompatImageButton img_cloud_record;//云录制 show

        private TextView tv_title2;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            itemView = view;

            mHeadImg = view.findViewById(R.id.img_head);
            tv_title2 = view.findViewById(R.id.tv_title2);

            mUserNameTv = view.findViewById(R.id.tv_user_name);
            mAudioImg = view.findViewById(R.id.img_audio);//音频
            mVideoImg = view.findViewById(R.id.img_video);//视频
            img_hand = view.findViewById(R.id.img_hand);//举手
            img_share = view.findViewById(R.id.img_share);//共享
            img_record = view.findViewById(R.id.img_record);//正在录制
            img_focus = view.findViewById(R.id.img_focus);//焦点
            img_cloud_record = view.findViewById(R.id.img_cloud_record);//正在云录制
            // All rows share one listener; the member stored with setTag in bind is what lets it
            // tell rows apart.
            view.setOnClickListener(list_view);
        }

        public void bind(MemberEntity entity, boolean isLocalUser) {
            // The search text is read afresh on each bind, so highlighting only follows the query
            // once rows are rebound.
            String str = list_view.et_search.getText().toString().trim();
            entity.setIsSelf(isLocalUser);
            itemView.setTag(entity);

            //本地录制
            if (entity.recordStatus) {
                img_record.setVisibility(View.VISIBLE);
                // Only turns the bar's recording state on; a member without recordStatus leaves
                // the bar unchanged.
                context.topAndBottomBar.setRecordStatus(true);
            } else {
                img_record.setVisibility(View.GONE);
            }

            //焦点
            img_focus.setVisibility(entity.isFocusScreen ? View.VISIBLE : View.GONE);

            mHeadImg.setMember(entity.getUserName(), entity.getUserAvatar(), entity.getUserId());
            // Cleared before the early return below, so a row with no meeting info never keeps
            // role text from an earlier bind of this recycled view.
            tv_title2.setText(null);
            String highlightText = entity.getUserName();
            //根据条件来变化显示的颜色
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(highlightText)) {
                //根据输入的内容来判断是否需要替换
                int startIndex = highlightText.indexOf(str);
                if (startIndex >= 0) {
                    //说明要被替换
                    SpannableString spannableString = new SpannableString(highlightText);
                    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFF1DAF69);
                    spannableString.setSpan(highlightSpan, startIndex, startIndex + str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mUserNameTv.setText(spannableString);
                } else {
                    mUserNameTv.setText(highlightText);
                }
            } else {
                mUserNameTv.setText(highlightText);
            }
            // Both branches set the selected state from availability; only remote users also force
            // both icons visible.
            if (isLocalUser) {
                mVideoImg.setSelected(entity.isVideoAvailable());
                mAudioImg.setSelected(entity.isAudioAvailable());
            } else {
                mVideoImg.setSelected(entity.isVideoAvailable());
                mVideoImg.setVisibility(View.VISIBLE);
                mAudioImg.setSelected(entity.isAudioAvailable());
                mAudioImg.setVisibility(View.VISIBLE);
            }
            // The audio button is keyed by the RTX id, the same id used for the role lookup below.
            mAudioImg.setUser(entity.getUserRTXId());//音频;
            //举手
            img_hand.setVisibility(entity.isHandsUp() ? View.VISIBLE : View.GONE);
            //共享
            img_share.setVisibility(entity.is_share || entity.cloudShareStatue ? View.VISIBLE : View.GONE);

            // Without meeting info the subtitle stays blank and the cloud-record icon is not
            // updated.
            MeetManager manager = MeetingMainActivity.join_meeting_info;
            if (manager == null) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append('(');
            int role = manager.getRole(entity.getUserRTXId());
            switch (role) {
                case 20://主持人
                    if (isLocalUser) {
                        builder.append(TheApp.sInst.getString(R.string.txt_meeting_holder));
                        builder.append(',');
                        builder.append(TheApp.sInst.getString(R.string.txt_myself));
                    } else {
                        builder.append(TheApp.sInst.getString(R.string.txt_meeting_holder));
                    }
                    break;
                case 10://联席主持人
                    if (isLocalUser) {
                        builder.append(TheApp.sInst.getString(R.string.txt_meeting_coholder));
                        builder.append(',');
                        builder.append(TheApp.sInst.getString(R.string.txt_myself));
                    } else {
                        builder.append(TheApp.sInst.getString(R.string.txt_meeting_coholder));
                    }
                    break;
                case 0://普通成员
                    if (isLocalUser) {
                        builder.append(TheApp.sInst.getString(R.string.txt_myself));
                    }
                    break;
                case 999://超级管理员
                    if (isLocalUser) {
                        builder.append(TheApp.sInst.getString(R.string.txt_meeting_super_controller));
                        builder.append(',');
                        builder.append(TheApp.sInst.getString(R.string.txt_myself));
                    } else {
                        builder.append(TheApp.sInst.getString(R.string.txt_meeting_super_controller));
                    }
                    break;
                case 1000: {//超级管理员兼主持人
                    builder.append(TheApp.sInst.getString(R.string.txt_meeting_super_controller));
                    builder.append(',');
                    builder.append(TheApp.sInst.getString(R.string.txt_meeting_holder));
                    if (isLocalUser) {
                        builder.append(',');
                        builder.append(TheApp.sInst.getString(R.string.txt_myself));
                    }
                    break;
                }
                default:
                    break;
            }
            // Example: role 20 for the local user gives "(" + holder + "," + myself + ")" from the
            // localized strings, while role 0 for a remote user, or a role not listed in the
            // switch, leaves just "()".
            builder.append(')');

            // An empty pair of parentheses is dropped so members without a label get a blank
            // subtitle.
            if (builder.toString().equals("()")) {
                builder.delete(0, builder.length());//清空StringBuilder
            }
            tv_title2.setText(builder.toString());

            //角色云录制 普通职员无显示 非普通职员根据云录制有无显示
            if (role == 0) {
                img_cloud_record.setVisibility(View.GONE);
            } else {
                // Cloud recording is one activity-wide flag, so every row whose role is not 0
                // shows the same state.
                img_cloud_record.setVisibility(context.cloudRecordStatus ? View.VISIBLE : View.GONE);
            }
        }

    }

}
