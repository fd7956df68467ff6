/*
 * Shows the meeting's members as a panel you can search and filter, and turns taps on members and
 * bottom buttons into control commands sent through the hosting MeetingMainActivity. Incoming
 * lists arrive in setRemoteUser, which trims them so they start at the local user and stores them
 * in mMemberEntityListRaw. notifyDataSetChanged then runs filterMember, which combines the filter
 * status with the search text and gives the result to the adapter; it also refreshes the title
 * count and the bottom buttons. Tapping a row builds an option menu in onClick that depends on
 * roles, and handleMeetingInfo acts on the chosen label. Bottom buttons are handled by
 * handleButtonClick. Both dispatchers compare labels with localized strings, so the menu text also
 * selects the command.
 */
package com.melrarix.liteav.meeting.ui.remote;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Constant;
import com.app.TheApp;
import com.app.meet.MeetManager;
import com.app.meeting.InputDialog;
import com.app.meeting.dialog.AllMuteMessageDialog;
import com.app.meeting.dialog.MessageDialog;
import com.app.meeting.dialog.OptionDialog;
import com.app.meeting.dialog.OwnerPasswordDialog;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.meeting.ui.MemberEntity;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.dratevio.meeting.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Hosts the member list, the search box, the filter dialog overlay and a bottom button bar. It is
 * also the click listener for the clear button, for the bottom buttons and, through the adapter,
 * for the member rows.
 */
public class RemoteUserListView extends FrameLayout implements View.OnClickListener, BaseRefreshListener {
    /**
     * The constructor casts the inflating Context to MeetingMainActivity, so this view can only be
     * inflated inside that activity. Every command and member lookup goes through this reference.
     */
    public final MeetingMainActivity mContext;
    /**
     * The row that was tapped to open the current option dialog. It stays tinted while the dialog
     * is open, and the dialog's dismiss resets its background and clears this field.
     */
    public View cur_click_item;
    View btn_clear;
    /**
     * 所有全部用户集合
     */
    public List<MemberEntity> mMemberEntityListRaw = new LinkedList<MemberEntity>();
    View empty_container;
    View search_container;
    ViewGroup btm_container;
    private RecyclerView mUserListRv;
    private RemoteUserListAdapter mRemoteUserListAdapter;
    private TextView mTitleMain;
    /**
     * Kept in a field so the result callback created inside its own onOk can reach it to show the
     * wrong-password tip or to dismiss it.
     */
    private OwnerPasswordDialog pd = null;
    /**
     * The option dialog currently open for a member, or null. notifyDataSetChanged closes it when
     * its member leaves, and changeOptions relabels its entries when that member's audio, video or
     * share state changes.
     */
    public OptionDialog opt_dialog;
    private boolean etHasFocuse = false;
    /**
     * The active filter. filterMember applies it, and setLocalFilterStatus colors the filter icon
     * and label from it.
     */
    private RemoteUserListFilterDialog.FilterStatus filterStatus = RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_DEFAULT;
    private LinearLayout llFilter;
    private ImageView ivFilter;
    private TextView tvFilter;
    /**
     * A dialog object whose root view is added as a child of this FrameLayout (see
     * addFilterDialog). Showing or dismissing it is therefore tied to this view's layout, not to a
     * separate window.
     */
    private RemoteUserListFilterDialog remoteUserListFilterDialog;
    private PullToRefreshLayout ptr_view;

    /**
     * Returns the adapter's item count, which is the filtered list, so it can be smaller than
     * mMemberEntityListRaw. It returns 0 only while the adapter is not yet created.
     */
    public int getMemCount() {
        if (mRemoteUserListAdapter == null) return 0;
        return mRemoteUserListAdapter.getItemCount();
    }

    /**
     * Stores the new status, recolors the filter control, and refilters with the current search
     * text so the list and title count match the new filter at once.
     */
    public void setFilterState(RemoteUserListFilterDialog.FilterStatus filterStatus) {
        this.filterStatus = filterStatus;
        setLocalFilterStatus(this.filterStatus);
        filterMember(et_search.getText().toString());
    }

    public EditText et_search;


    /**
     * btm_btns_lp is a field initializer, so it already exists when the constructor body starts.
     * Its weight of 1 and 7dp side margins let the three bottom slots share the width equally.
     * initView must run before updateTitle, because updateTitle reads mTitleMain and the adapter
     * that initView creates.
     */
    public RemoteUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        btm_btns_lp.weight = 1;
        btm_btns_lp.rightMargin = btm_btns_lp.leftMargin = Utils.dip2px(7);
        this.mContext = (MeetingMainActivity) context;
        inflate(context, R.layout.view_meeting_remote_user_list, this);
        initView(this);
        updateTitle();
        //避免点击穿透
        mTitleMain.setOnClickListener(v -> {
        });
    }


    /**
     * On every ACTION_DOWN the soft keyboard is hidden before the touch reaches any child. A tap
     * anywhere in the panel, including on a row, therefore closes the IME.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Utils.hideIME(mContext);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Always returns true so touches not used by a child stop here and do not reach views layered
     * beneath this panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }


    /**
     * Formats fmt_member_cnt with the adapter's item count. After a search or filter the title
     * shows the visible count, not the full member total.
     */
    private void updateTitle() {
        mTitleMain.setText(String.format(mContext.getString(R.string.fmt_member_cnt), mRemoteUserListAdapter.getItemCount()));
    }

    private TextView tv_setting;

    /**
     * Uses INVISIBLE instead of GONE, so the setting entry keeps its space in the layout when
     * hidden.
     */
    public void showSetting(boolean show) {
        tv_setting.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Finds and wires every child view and creates the adapter. The fields set here are used by
     * almost every other method, so this must run before anything that filters or updates buttons.
     */
    private void initView(View view) {
        ptr_view = findViewById(R.id.ptr_view);
        ptr_view.setRefreshListener(this);
        search_container = findViewById(R.id.search_container);
        empty_container = findViewById(R.id.empty_container);
        mTitleMain = view.findViewById(R.id.main_title);
        btn_clear = findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(this);
        mUserListRv = view.findViewById(R.id.rv_user_list);
        btm_container = findViewById(R.id.btm_container);
        et_search = findViewById(R.id.et_search);
        et_search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Switches the search box background as the search field gains or loses focus.
                search_container.setBackgroundResource(hasFocus ? R.drawable.bg_search_input : R.drawable.bg_rect_gray);
            }
        });
        tv_setting = findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the member list panel through the activity before the activity opens
                // meeting settings.
                mContext.handleMemberListView(false);
                mContext.showMeetingSetting();
            }
        });
        // Each edit refilters the list. onTextChanged only toggles the clear button, and the
        // refilter happens in afterTextChanged, so clearing the text (for example through
        // btn_clear) restores the full filtered list.
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btn_clear.setVisibility(TextUtils.isEmpty(et_search.getText()) ? GONE : VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = et_search.getText().toString();
                filterMember(key);
            }
        });
        mUserListRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRemoteUserListAdapter = new RemoteUserListAdapter(mContext, this);
        mUserListRv.setAdapter(mRemoteUserListAdapter);
        // Only onChanged is overridden, so the empty placeholder is updated on whole-set change
        // notifications. Range notifications such as notifyItemChanged go to other observer
        // methods and leave it as it is.
        mRemoteUserListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                empty_container.setVisibility(mRemoteUserListAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Tells RecyclerView that adapter content changes do not resize the list view itself,
        // which lets it skip a relayout on item updates.
        mUserListRv.setHasFixedSize(true);


        llFilter = findViewById(R.id.ll_filter);
        // Sets the activity's static filterDialogShow flag. While the flag stays true, each later
        // filterMember call re-shows the dialog with the current status.
        llFilter.setOnClickListener((v) -> {
            remoteUserListFilterDialog.show();
            MeetingMainActivity.filterDialogShow = true;
        });

        ivFilter = findViewById(R.id.iv_filter);
        tvFilter = findViewById(R.id.tv_filter);
        // The filter dialog must exist before the static-state check below, which restores the
        // activity-wide MeetingMainActivity.filterStatus into the dialog and keeps the dialog
        // hidden when it was not open.
        addFilterDialog();
        if (!MeetingMainActivity.filterDialogShow) {
            remoteUserListFilterDialog.setStatus(MeetingMainActivity.filterStatus, false);
            remoteUserListFilterDialog.dismiss();
        }
    }

    /**
     * Builds the filter dialog and attaches its root view to this FrameLayout as an overlay. Each
     * choice dismisses the overlay and then routes through setFilterState, which stores the status
     * and refilters the list.
     */
    private void addFilterDialog() {
        remoteUserListFilterDialog = new RemoteUserListFilterDialog(getContext());
        remoteUserListFilterDialog.setFilterListener(new RemoteUserListFilterDialog.RemoteUserFilterListener() {
            @Override
            public void onMicOn() {
                remoteUserListFilterDialog.dismiss();
                setLocalFilterStatus(RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_MIC_ON);
                setFilterState(RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_MIC_ON);
            }

            @Override
            public void onDefault() {
                remoteUserListFilterDialog.dismiss();
                setLocalFilterStatus(RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_DEFAULT);
                setFilterState(RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_DEFAULT);
            }

            @Override
            public void onCameraOn() {
                remoteUserListFilterDialog.dismiss();
                setLocalFilterStatus(RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_CAMERA_ON);
                setFilterState(RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_CAMERA_ON);
            }

            @Override
            public void onShareOn() {
                remoteUserListFilterDialog.dismiss();
                setLocalFilterStatus(RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_SHARE_ON);
                setFilterState(RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_SHARE_ON);
            }

            @Override
            public void onRecordOn() {
                remoteUserListFilterDialog.dismiss();
                setLocalFilterStatus(RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_RECORD_ON);
                setFilterState(RemoteUserListFilterDialog.FilterStatus.FILTER_STATUS_RECORD_ON);
            }
        });

        this.addView(remoteUserListFilterDialog.getRootView());
    }

    /**
     * FILTER_STATUS_DEFAULT paints the filter icon and text dark gray. Every other status paints
     * them green, which marks that a filter is active.
     */
    private void setLocalFilterStatus(RemoteUserListFilterDialog.FilterStatus status) {
        switch (status) {
            case FILTER_STATUS_DEFAULT:
                ivFilter.setColorFilter(getContext().getResources().getColor(R.color.ik_dark_gray));
                tvFilter.setTextColor(getContext().getResources().getColor(R.color.ik_dark_gray));
                break;
            default:
                ivFilter.setColorFilter(getContext().getResources().getColor(R.color.color_green));
                tvFilter.setTextColor(getContext().getResources().getColor(R.color.color_green));
                break;
        }
    }

    /**
     * Builds a new list from mMemberEntityListRaw, skipping null entries. A member is kept when it
     * passes the filter status and, if key is non-empty, its user name contains key, with case
     * counted. Example: with FILTER_STATUS_MIC_ON and key "an", a member with audio available
     * named "Daniel" is kept, "DANIEL" is dropped, and a muted "Anna" is never added. The adapter
     * receives the new list, and the title is recounted from it.
     */
    public void filterMember(String key) {
        // While the activity-wide flag says the filter dialog is open, it is re-synced to this
        // view's status and shown again, so it survives a refilter triggered by incoming data.
        if (MeetingMainActivity.filterDialogShow) {
            remoteUserListFilterDialog.setStatus(filterStatus, false);
            remoteUserListFilterDialog.show();
        }
        setLocalFilterStatus(this.filterStatus);
        List<MemberEntity> memberEntityListFilter = new LinkedList<MemberEntity>();
        if (mMemberEntityListRaw != null) {
            for (MemberEntity memberEntity : mMemberEntityListRaw) {
                if (memberEntity == null) {
                    continue;
                }
                switch (this.filterStatus) {
                    case FILTER_STATUS_DEFAULT:
                        memberEntityListFilter.add(memberEntity);
                        break;
                    case FILTER_STATUS_MIC_ON:
                        if (memberEntity.isAudioAvailable()) {
                            memberEntityListFilter.add(memberEntity);
                        }
                        break;
                    case FILTER_STATUS_CAMERA_ON:
                        if (memberEntity.isVideoAvailable()) {
                            memberEntityListFilter.add(memberEntity);
                        }
                        break;
                    case FILTER_STATUS_SHARE_ON:
                        if (memberEntity.is_share) {
                            memberEntityListFilter.add(memberEntity);
                        }
                        break;
                    // Members that are recording are kept. In addition, while
                    // mContext.cloudRecordStatus is set, members with roleCode 10, 20 or 1000 are
                    // kept even when their own recordStatus is false. A member with roleCode 10
                    // and no recordStatus is listed only when cloud recording is on.
                    case FILTER_STATUS_RECORD_ON:
                        if (memberEntity.recordStatus) {
                            memberEntityListFilter.add(memberEntity);
                        }

                        if (mContext.cloudRecordStatus && !memberEntity.recordStatus) {
                            if (memberEntity.roleCode == 10 || memberEntity.roleCode == 20 || memberEntity.roleCode == 1000) {
                                memberEntityListFilter.add(memberEntity);
                            }
                        }
                        break;
                }

                // The search check runs after the status switch and removes the entry from the
                // filtered list. remove is a no-op for members the switch did not add, so a member
                // must pass both the status test and the name test.
                if (!TextUtils.isEmpty(key) && !memberEntity.getUserName().contains(key)) {
                    memberEntityListFilter.remove(memberEntity);
                }
            }
        }
        // The adapter null check guards calls made before initView has created it.
        if (mRemoteUserListAdapter != null) {
            mRemoteUserListAdapter.setMemberList(memberEntityListFilter);
        }
        updateTitle();
    }

    /**
     * A null or empty list is ignored, so the previous members stay displayed. Otherwise the
     * stored list is replaced and cut down to start at the first entry whose isSelf2 is true.
     * Example: [A, B, self, C] becomes [self, C]. If no entry is self, the loop empties the list.
     */
    public void setRemoteUser(List<MemberEntity> memberEntityList) {
        if (memberEntityList == null || memberEntityList.size() == 0) {
            return;
        }
        mMemberEntityListRaw.clear();
        mMemberEntityListRaw.addAll(memberEntityList);
        //丢弃排在自己之前的成员

        while (mMemberEntityListRaw.size() != 0) {
            if (!mMemberEntityListRaw.get(0).isSelf2()) {
                mMemberEntityListRaw.remove(0);
            } else break;
        }
        if (mRemoteUserListAdapter != null) {
            // The unfiltered list is given to the adapter here. notifyDataSetChanged below then
            // replaces it with the filtered list, so the visible result follows the current filter
            // and search text.
            mRemoteUserListAdapter.setMemberList(mMemberEntityListRaw);
        }
        notifyDataSetChanged();
        updateTitle();
    }

    /**
     * Forwards a single-row refresh to the adapter. The position must index the adapter's filtered
     * list, not mMemberEntityListRaw.
     */
    public void notifyItemChanged(int position) {
        if (mRemoteUserListAdapter != null) {
            mRemoteUserListAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Refilters with the current search text, closes the open option dialog when its member is
     * gone, and then rebuilds the title and bottom buttons, because the local user's role or hand
     * state may have changed with the new data.
     */
    public void notifyDataSetChanged() {
        String key = et_search.getText().toString();
        filterMember(key);

        //选中的成员已不在列表中时关闭选项弹窗
        if (opt_dialog != null && opt_dialog.isShowing()) {
            MemberEntity member = (MemberEntity) opt_dialog.obj;
            boolean find = false;
            // The search for the option dialog's member uses the full stored list and compares
            // user ids. A member hidden only by the filter or the search still counts as present,
            // so the dialog stays open for them.
            for (MemberEntity memberEntity : mMemberEntityListRaw) {
                if (TextUtils.equals(memberEntity.getUserId(), member.getUserId())) {
                    find = true;
                    break;
                }
            }
            if (!find) opt_dialog.dismiss();
        }
        updateTitle();
        updateBtmButton();
        restoreFocus();
    }

    public void restoreFocus() {
    }

    /**
     * Scratch list of option labels, refilled on each row tap. OptionDialog receives an array copy
     * made with toArray, so clearing this list on dismiss does not change a dialog that is open.
     */
    private final List<String> menus = new LinkedList<>();
    /**
     * Labels of bottom buttons that did not fit into the three visible slots. updateBtmButton
     * clears it, addBtmButton and btmButtonDone fill it, and the More button shows its contents in
     * an OptionDialog.
     */
    private final List<String> hidden_btm_bottons = new LinkedList<>();
    final LinearLayout.LayoutParams btm_btns_lp
            = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * Carries out the option the user picked for memberEntity by comparing the option text with
     * localized strings, so each branch must match the text that onClick put into the menu.
     * Branches that need host rights show txt_delcoholder_tip and return when isHolderOrCoHolder
     * is false, and the option dialog stays open. Most other branches dismiss it after sending the
     * command.
     */
    private void handleMeetingInfo(Dialog dialog, String dlg_title, MemberEntity memberEntity, boolean self) {
        boolean offline = TheApp.sInst.net_not_connected;
        if (TextUtils.equals(mContext.getString(R.string.txt_mute), dlg_title)) {
            // Muting the local user closes the microphone on this device. Any other member is
            // muted by a singleMute control command.
            if (memberEntity.isSelf2()) {
                mContext.closeLocalAudio();
            } else {
                mContext.sendControlCmd("singleMute", null, memberEntity, null);
            }
            dialog.dismiss();
        } else if (TextUtils.equals(mContext.getString(R.string.txt_unmute), dlg_title)) {
            // For the local user the microphone is opened locally first. The singleUnMute command
            // is sent in both cases, including for the local user.
            if (memberEntity.isSelf()) {
                mContext.openLocalAudioWithRole();
            }
            mContext.sendControlCmd("singleUnMute", null, memberEntity, null);
            dialog.dismiss();
        } else if (TextUtils.equals(mContext.getString(R.string.txt_rename), dlg_title)) {
            // The rename dialog's onOk trims the input and returns without dismissing when the
            // result is empty, so the user can correct it. A rename of the local user goes through
            // changeDisplayName. Any other member is renamed with a changeNameByHost command whose
            // JSON body is {"userName": name}.
            InputDialog inputDialog = new InputDialog(mContext) {
                protected void onOk() {
                    String name = tv_content.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) return;
                    dismiss();
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("userName", name);
                        if (self) {
                            mContext.changeDisplayName(name);
                        } else {
                            mContext.sendControlCmd("changeNameByHost", obj.toString(), memberEntity, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Input is capped at 50 characters, and the current name is prefilled so the user
            // edits it instead of retyping it.
            inputDialog.tv_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});// 50字长度限制
            inputDialog.setTitle(dlg_title);
            inputDialog.setContent(memberEntity.getUserName());
            inputDialog.show();
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, mContext.getString(R.string.txt_set_holder))) {//主持人变更
            if (!mContext.isHolderOrCoHolder()) {//非主持人或联席主持人不可操作
                Utils.toast(R.string.txt_delcoholder_tip);
                return;
            }
            boolean be_holder = TextUtils.equals(dlg_title, mContext.getString(R.string.txt_set_holder));
            try {
                // Handing the holder role to the member is a single transferHost command with no
                // extra JSON.
                mContext.sendControlCmd("transferHost", "transferHost", memberEntity, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, mContext.getString(R.string.txt_set_coholder))) {
            if (!mContext.isHolderOrCoHolder()) {//非主持人或联席主持人不可操作
                Utils.toast(R.string.txt_delcoholder_tip);
                return;
            }
            // A title equal to txt_set_holder is caught by the earlier branch, so be_holder is
            // false when this runs and the grant command carries roleCode 10.
            boolean be_holder = TextUtils.equals(dlg_title, mContext.getString(R.string.txt_set_holder));
            try {
                JSONObject object = new JSONObject();
                object.put("roleCode", be_holder ? 20 : 10);
                mContext.sendControlCmd("grant", object.toString(), memberEntity, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, mContext.getString(R.string.txt_uset_coholder))) {
            if (!mContext.isHolderOrCoHolder()) {//非主持人或联席主持人不可操作
                Utils.toast(R.string.txt_delcoholder_tip);
                return;
            }
            try {
                JSONObject object = new JSONObject();
                // Removing the co-holder role uses the same grant command with roleCode 0.
                object.put("roleCode", 0);
                mContext.sendControlCmd("grant", object.toString(), memberEntity, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, mContext.getString(R.string.txt_stop_video))) {
            if (!mContext.isHolderOrCoHolder()) {//非主持人或联席主持人不可操作
                Utils.toast(R.string.txt_delcoholder_tip);
                return;
            }
            mContext.sendControlCmd("shieldVideos", "shieldVideos", memberEntity, null);
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, mContext.getString(R.string.txt_start_video))) {
            mContext.sendControlCmd("openVideos", "openVideos", memberEntity, null);
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, mContext.getString(R.string.txt_hand_down))) {//取消举手
            mContext.sendControlCmd("singleHandsDown", "singleHandsDown", memberEntity, null);
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, mContext.getString(R.string.txt_remove_meeting))) {//删除用户
            if (!mContext.isHolderOrCoHolder()) {//非主持人或联席主持人不可操作
                Utils.toast(R.string.txt_delcoholder_tip);
                return;
            }
            MessageDialog mes_dialog = new MessageDialog(mContext) {
                @Override
                protected void onOk() {
                    mContext.sendControlCmd("removeUser", "removeUser", memberEntity, new ResultCallback() {
                        @Override
                        public void onOk() {
                            Utils.toast(R.string.txt_removemem_me_tip);
                        }

                        @Override
                        public void onError(String exception) {
                            Utils.toast(R.string.op_failed);
                        }
                    });
                }
            };
            mes_dialog.setTitle(R.string.txt_remove_meeting);
            String fmt = mContext.getString(R.string.tip_tip_remove_meeting);
            String txt = String.format(fmt, memberEntity.getUserName());
            mes_dialog.setContent(txt);
            mes_dialog.show();
            dialog.dismiss();
            mContext.mes_dialog = mes_dialog;
        } else if (TextUtils.equals(dlg_title, mContext.getString(R.string.txt_stop_share))) {//取消共享
            if (!mContext.isHolderOrCoHolder()) {//非主持人或联席主持人不可操作
                Utils.toast(R.string.txt_delcoholder_tip);
                return;
            }
            MessageDialog mes_dialog = new MessageDialog(mContext) {
                @Override
                protected void onOk() {
                    if (mContext.isExistSharedUser() != null) {
                        mContext.sendControlCmd("stopShare", "stopShare", memberEntity, new ResultCallback() {
                            @Override
                            public void onOk() {
                                super.onOk();
                            }
                        });
                    } else {
                        Utils.toast(R.string.tip_stop_share);
                    }
                }
            };
            mes_dialog.setTitle(R.string.txt_stop_share2);
            mes_dialog.setContent(R.string.tip_stop_share2);
            mes_dialog.show();
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, mContext.getString(R.string.txt_stop_record))) {//停止录制
            if (!mContext.isHolderOrCoHolder()) {//非主持人或联席主持人不可操作
                Utils.toast(R.string.txt_delcoholder_tip);
                return;
            }

            MessageDialog mes_dialog = new MessageDialog(mContext) {
                @Override
                protected void onOk() {
                    if (memberEntity.recordStatus) {
                        mContext.sendControlCmd("stopRecord", "stopRecord", memberEntity, new ResultCallback() {
                            @Override
                            public void onOk() {
                                super.onOk();
                                memberEntity.recordStatus = false;
                                mContext.topAndBottomBar.setRecordStatus(false);
                            }
                        });
                    } else {
                        Utils.toast(R.string.tip_stop_record);
                    }
                }
            };
            mes_dialog.setTitle(R.string.txt_stop_record2);
            mes_dialog.setContent(R.string.tip_stop_record2);
            mes_dialog.show();
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, mContext.getString(R.string.txt_set_focus_screen))) {
            if (memberEntity.isFocusScreen) {
                mContext.sendControlCmd("cancelFocusScreen", "cancelFocusScreen", memberEntity,
                        new ResultCallback() {
                            @Override
                            public void onOk() {
                                super.onOk();
                                Utils.toast(mContext.getString(R.string.tip_cancel_focus_screen));
                                mContext.clearFocusStatus(false);
                            }
                        });
            }
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, mContext.getString(R.string.txt_cancel_focus_screen))) {
            if (!memberEntity.isFocusScreen) {
                mContext.sendControlCmd("setFocusScreen", "setFocusScreen", memberEntity,
                        new ResultCallback() {
                            @Override
                            public void onOk() {
                                super.onOk();
                                Utils.toast(mContext.getString(R.string.tip_set_focus_screen));
                            }
                        });
            }
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, getContext().getString(R.string.txt_request_upload_log))) {//请求上传日志
            mContext.sendControlCmd("invitationUploadLog", "invitationUploadLog", memberEntity,
                    new ResultCallback() {
                        @Override
                        public void onOk() {
                            super.onOk();
                            Utils.toast(R.string.txt_request_upload_log_op);
                        }
                    });
            dialog.dismiss();
        } else if (TextUtils.equals(dlg_title, getContext().getString(R.string.text_cloud_share_start_4))) {
            //开始共享
            mContext.sendControlCmd("sharePermissionsForAll", "sharePermissionsForAll", null, null);
            MeetingMainActivity.join_meeting_info.conference.sharePermission = 0;
            mContext.sendControlCmd("startCloudShare", "{docId:0}", memberEntity, new ResultCallback() {
                @Override
                public void onOk() {
                    super.onOk();
                    Utils.toast(R.string.op_ok);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Handles bottom bar buttons and entries chosen from the More menu by comparing the label
     * text. Whatever dialog was passed in is dismissed at the end, except on the early returns
     * taken when meeting info is missing.
     */
    public void handleButtonClick(Dialog dialog, String text) {
        if (TextUtils.equals(text, mContext.getString(R.string.txt_more))) {
            // The More menu lists the hidden button labels. A pick calls this method again with
            // the menu as dialog, so the chosen action runs and the menu is dismissed at the end.
            new OptionDialog(mContext, hidden_btm_bottons.toArray(new String[0]), null) {
                @Override
                protected void onOption(int index, String item) {
                    handleButtonClick(this, item);
                }
            }.show();
        } else if (TextUtils.equals(text, mContext.getString(R.string.txt_hand_down))) {
            //构造一个代表自己的成员
            MeetManager meetInfo = MeetingMainActivity.join_meeting_info;
            if (meetInfo == null) return;
            // Lowering one's own hand needs a MemberEntity, so a temporary one is built whose user
            // id is the room id, an underscore and the local user id. Example: room 8001 and user
            // u42 give 8001_u42.
            MemberEntity memberEntity = new MemberEntity();
            String userId = meetInfo.roomid + "_" + MeetManager.localStatus.userId;
            memberEntity.setUserId(userId);
            mContext.sendControlCmd("singleHandsDown", "singleHandsDown", memberEntity, null);
        } else if (TextUtils.equals(text, mContext.getString(R.string.txt_hand_up))) {
            mContext.sendControlCmd("raiseHand", "raiseHand", null, null);
        } else if (TextUtils.equals(text, mContext.getString(R.string.txt_all_mute))) {
            AllMuteMessageDialog messageDialog = new AllMuteMessageDialog(this.getContext()) {
                @Override
                protected void onOk() {
                    // A checked checkbox in the dialog sends allUnForceMute, and an unchecked one
                    // sends allForceMute. The same string is used as command and payload.
                    String func = cb_mute_all.isChecked() ? "allUnForceMute" : "allForceMute";
                    mContext.sendControlCmd(func, func, null, null);
                }
            };
            messageDialog.show();
        } else if (TextUtils.equals(text, mContext.getString(R.string.txt_all_unmute))) {
            mContext.sendControlCmd("allUnMute", "allUnMute", null, null);
        } else if (TextUtils.equals(text, mContext.getString(R.string.txt_all_hand_down))) {
            mContext.sendControlCmd("allHandsDown", "allHandsDown", null, null);
        } else if (TextUtils.equals(text, mContext.getString(R.string.txt_cancel_holder))) {
            mContext.sendControlCmd("recoverHostPermission", "recoverHostPermission", null, null);
        } else if (TextUtils.equals(text, mContext.getString(R.string.txt_be_holder))) {
            try {
                MeetManager meetInfo = MeetingMainActivity.join_meeting_info;
                if (meetInfo == null) return;
                // When owner password entry is enabled, the password dialog stays open after OK
                // (setOkDismiss(false)). Invalid input is rejected by Constant.validPass, a server
                // error is shown in the dialog through showWrongTip, and the dialog closes only on
                // success. Without a password, applyHostPermission is sent with an empty JSON
                // object.
                if (meetInfo.conference.ownerPasswordEnable == 1) {// 有密码
                    pd = new OwnerPasswordDialog(mContext, null) {
                        @Override
                        protected void onOk() {
                            String npw = tv_content.getText().toString().trim();
                            if (!Constant.validPass(npw, false)) return;
                            try {
                                JSONObject object = new JSONObject();
                                object.put("ownerPassword", npw);
                                mContext.sendControlCmd("applyHostPermission", object.toString(), null, new ResultCallback() {
                                    @Override
                                    public void onError(String exception) {
                                        pd.showWrongTip(exception);
                                    }

                                    @Override
                                    public void onOk() {
                                        pd.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    pd.setOkDismiss(false);
                    pd.show();
                } else {// 没有密码
                    try {
                        JSONObject object = new JSONObject();
                        mContext.sendControlCmd("applyHostPermission", object.toString(), null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Handles three kinds of click. btn_clear empties the search text, which restores the list
     * through the text watcher. Views with id btm_view are bottom buttons and are passed to
     * handleButtonClick. Any view tagged with a MemberEntity opens that member's option menu.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (btn_clear == v) {
            et_search.setText(null);
        } else if (R.id.btm_view == id) {
            handleButtonClick(null, ((TextView) v).getText().toString());
            return;
        }
        Object tag = v.getTag();
        if (tag == null) return;
        if (tag instanceof MemberEntity) {
            MemberEntity memberEntitySeleted = (MemberEntity) tag;
            MeetManager meetInfo = MeetingMainActivity.join_meeting_info;
            if (meetInfo == null) return;

            // Both roles come from meetInfo.getRole. The local user is looked up by
            // localStatus.userId and the tapped member by getUserRTXId.
            int selfRole = meetInfo.getRole(MeetManager.localStatus.userId);
            int userRole = meetInfo.getRole(memberEntitySeleted.getUserRTXId());
            boolean isSelf = memberEntitySeleted.isSelf2();
            // The menu depends on the local role (20, 10, or any other) and then on the target:
            // the local user first, then role 20, role 10, and roles below 999. A target with role
            // 999 or higher gets no entries in those branches, so no dialog opens. Example: local
            // role 20, target role 0 with audio on, video off, not sharing, hand down, not focused
            // and businessType 0 gives rename, mute, set co-holder, set holder, start video, cloud
            // share, the cancel-focus label, request log upload and remove, which is nine entries.
            menus.clear();
            //当前是主持人
            if (selfRole == 20) {
                if (isSelf) {
                    menus.add(mContext.getString(R.string.txt_rename));
                    if (memberEntitySeleted.isAudioAvailable()) {
                        menus.add(mContext.getString(R.string.txt_mute));
                    } else {
                        menus.add(mContext.getString(R.string.txt_unmute));
                    }
                    // The == 0 branch and the != 1 branch add the same items, so the focus-screen
                    // and log entries appear for every businessType except 1. The same pattern
                    // decides the video and share entries below.
                    if (MeetManager.localStatus.businessType == 0) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    } else if (MeetManager.localStatus.businessType != 1) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    }
                } else if (userRole == 20) {
                    if (memberEntitySeleted.isAudioAvailable()) {
                        menus.add(mContext.getString(R.string.txt_mute));
                    } else {
                        menus.add(mContext.getString(R.string.txt_unmute));
                    }
                    if (MeetManager.localStatus.businessType == 0) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    } else if (MeetManager.localStatus.businessType != 1) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    }
                } else if (userRole == 10) {
                    menus.add(mContext.getString(R.string.txt_rename));
                    if (memberEntitySeleted.isAudioAvailable()) {
                        menus.add(mContext.getString(R.string.txt_mute));
                    } else {
                        menus.add(mContext.getString(R.string.txt_unmute));
                    }
                    menus.add(mContext.getString(R.string.txt_uset_coholder));
                    menus.add(mContext.getString(R.string.txt_set_holder));
                    if (memberEntitySeleted.isVideoAvailable()) {
                        menus.add(mContext.getString(R.string.txt_stop_video));
                    } else {
                        if (MeetManager.localStatus.businessType == 0) {
                            menus.add(mContext.getString(R.string.txt_start_video));
                        } else if (MeetManager.localStatus.businessType != 1) {
                            menus.add(mContext.getString(R.string.txt_start_video));
                        }
                    }
                    if (memberEntitySeleted.is_share) {
                        menus.add(mContext.getString(R.string.txt_stop_share));
                    } else {
                        if (MeetManager.localStatus.businessType == 0) {
                            menus.add(mContext.getString(R.string.text_cloud_share_start_4));
                        } else if (MeetManager.localStatus.businessType != 1) {
                            menus.add(mContext.getString(R.string.text_cloud_share_start_4));
                        }
                    }
                    if (MeetManager.localStatus.businessType == 0) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    } else if (MeetManager.localStatus.businessType != 1) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    }
                } else if (userRole < 999) {
                    menus.add(mContext.getString(R.string.txt_rename));
                    if (memberEntitySeleted.isAudioAvailable()) {
                        menus.add(mContext.getString(R.string.txt_mute));
                    } else {
                        menus.add(mContext.getString(R.string.txt_unmute));
                    }
                    menus.add(mContext.getString(R.string.txt_set_coholder));
                    menus.add(mContext.getString(R.string.txt_set_holder));
                    if (memberEntitySeleted.isVideoAvailable()) {
                        menus.add(mContext.getString(R.string.txt_stop_video));
                    } else {
                        if (MeetManager.localStatus.businessType == 0) {
                            menus.add(mContext.getString(R.string.txt_start_video));
                        } else if (MeetManager.localStatus.businessType != 1) {
                            menus.add(mContext.getString(R.string.txt_start_video));
                        }
                    }
                    if (memberEntitySeleted.is_share) {
                        menus.add(mContext.getString(R.string.txt_stop_share));
                    } else {
                        if (MeetManager.localStatus.businessType == 0) {
                            menus.add(mContext.getString(R.string.text_cloud_share_start_4));
                        } else if (MeetManager.localStatus.businessType != 1) {
                            menus.add(mContext.getString(R.string.text_cloud_share_start_4));
                        }
                    }
                    if (memberEntitySeleted.isHandsUp()) {
                        menus.add(mContext.getString(R.string.txt_hand_down));
                    }

                    if (MeetManager.localStatus.businessType == 0) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    } else if (MeetManager.localStatus.businessType != 1) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    }
                    menus.add(mContext.getString(R.string.txt_remove_meeting));
                }
            } else if (selfRole == 10) {
                if (isSelf) {
                    menus.add(mContext.getString(R.string.txt_rename));
                    if (memberEntitySeleted.isAudioAvailable()) {
                        menus.add(mContext.getString(R.string.txt_mute));
                    } else {
                        menus.add(mContext.getString(R.string.txt_unmute));
                    }
                    if (MeetManager.localStatus.businessType == 0) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    } else if (MeetManager.localStatus.businessType != 1) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    }
                } else if (userRole == 20) {
                    if (MeetManager.localStatus.businessType == 0) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                    } else if (MeetManager.localStatus.businessType != 1) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                    }
                } else if (userRole == 10) {
                    if (memberEntitySeleted.isAudioAvailable()) {
                        menus.add(mContext.getString(R.string.txt_mute));
                    } else {
                        menus.add(mContext.getString(R.string.txt_unmute));
                    }
                    if (memberEntitySeleted.isVideoAvailable()) {
                        menus.add(mContext.getString(R.string.txt_stop_video));
                    } else {
                        if (MeetManager.localStatus.businessType == 0) {
                            menus.add(mContext.getString(R.string.txt_start_video));
                        } else if (MeetManager.localStatus.businessType != 1) {
                            menus.add(mContext.getString(R.string.txt_start_video));
                        }
                    }
                    if (memberEntitySeleted.is_share) {
                        menus.add(mContext.getString(R.string.txt_stop_share));
                    } else {
                        if (MeetManager.localStatus.businessType == 0) {
                            menus.add(mContext.getString(R.string.text_cloud_share_start_4));
                        } else if (MeetManager.localStatus.businessType != 1) {
                            menus.add(mContext.getString(R.string.text_cloud_share_start_4));
                        }
                    }
                    if (MeetManager.localStatus.businessType == 0) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    } else if (MeetManager.localStatus.businessType != 1) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    }
                } else if (userRole < 999) {
                    menus.add(mContext.getString(R.string.txt_rename));
                    if (memberEntitySeleted.isAudioAvailable()) {
                        menus.add(mContext.getString(R.string.txt_mute));
                    } else {
                        menus.add(mContext.getString(R.string.txt_unmute));
                    }
                    if (memberEntitySeleted.isVideoAvailable()) {
                        menus.add(mContext.getString(R.string.txt_stop_video));
                    } else {
                        if (MeetManager.localStatus.businessType == 0) {
                            menus.add(mContext.getString(R.string.txt_start_video));
                        } else if (MeetManager.localStatus.businessType != 1) {
                            menus.add(mContext.getString(R.string.txt_start_video));
                        }
                    }
                    if (memberEntitySeleted.is_share) {
                        menus.add(mContext.getString(R.string.txt_stop_share));
                    } else {
                        if (MeetManager.localStatus.businessType == 0) {
                            menus.add(mContext.getString(R.string.text_cloud_share_start_4));
                        } else if (MeetManager.localStatus.businessType != 1) {
                            menus.add(mContext.getString(R.string.text_cloud_share_start_4));
                        }
                    }
                    if (memberEntitySeleted.isHandsUp()) {
                        menus.add(mContext.getString(R.string.txt_hand_down));
                    }
                    if (MeetManager.localStatus.businessType == 0) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    } else if (MeetManager.localStatus.businessType != 1) {
                        menus.add(mContext.getString(memberEntitySeleted.isFocusScreen ?
                                R.string.txt_set_focus_screen : R.string.txt_cancel_focus_screen));
                        menus.add(mContext.getString(R.string.txt_request_upload_log));
                    }
                    menus.add(mContext.getString(R.string.txt_remove_meeting));
                }
            } else {//普通成员只能操作自己
                // For any other local role, only the local user's own row gets a menu, with rename
                // and mute or unmute. Taps on other rows produce no entries and return below.
                if (isSelf) {
                    menus.add(mContext.getString(R.string.txt_rename));
                    if (memberEntitySeleted.isAudioAvailable()) {
                        menus.add(mContext.getString(R.string.txt_mute));
                    } else {
                        menus.add(mContext.getString(R.string.txt_unmute));
                    }
                }
            }

            // With no applicable options, nothing opens and the row is not highlighted.
            if (menus.size() == 0) return;
            // The tapped row is tinted and remembered so the dialog's dismiss can undo the tint.
            v.setBackgroundColor(0x1A000000);
            cur_click_item = v;
            final boolean self = isSelf;

            // The title is the member's user name. Picks go to handleMeetingInfo with a self flag
            // captured now, so later data changes do not alter how the open dialog treats this
            // member.
            OptionDialog optionDialog = new OptionDialog(mContext, menus.toArray(new String[0]), memberEntitySeleted.getUserName()) {
                @Override
                protected void onOption(int btn_idx, String dlg_title) {
                    handleMeetingInfo(this, dlg_title, memberEntitySeleted, self);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    if (cur_click_item != null) {
                        cur_click_item.setBackgroundColor(0);
                        cur_click_item = null;
                    }
                    menus.clear();
                    opt_dialog = null;
                }
            };
            // The member is kept on the dialog so notifyDataSetChanged and changeOptions can tell
            // which member the open menu belongs to.
            optionDialog.obj = memberEntitySeleted;
            // The removal entry is found by its label, ignoring case, and drawn in a distinct
            // color.
            for (int index = 0; index < menus.size(); index++) {
                String txt = menus.get(index);
                if (txt.equalsIgnoreCase(mContext.getString(R.string.txt_remove_meeting)))
                    optionDialog.setOptionColor(index, 0xFFF35B67);
            }
            optionDialog.show();
            // Recorded after show so later list updates can close or relabel this menu.
            opt_dialog = optionDialog;
        }
    }

    /**
     * Builds a new option dialog with the same resources, labels, title and member as from_dlg,
     * registers it as opt_dialog and shows it. The self flag is worked out again from the member.
     */
    public void createDialog(Context context, OptionDialog from_dlg) {
        MemberEntity member = (MemberEntity) from_dlg.obj;
        boolean self = member.isSelf2();
        OptionDialog friend_dlg = new OptionDialog(context, from_dlg.my_res, from_dlg.ops, from_dlg.title) {
            @Override
            protected void onOption(int btn_idx, String dlg_title) {
                handleMeetingInfo(this, dlg_title, member, self);
            }

            @Override
            public void dismiss() {
                super.dismiss();
                if (cur_click_item != null) {
                    cur_click_item.setBackgroundColor(0);
                    cur_click_item = null;
                }
                menus.clear();
            }
        };
        friend_dlg.obj = member;
        opt_dialog = friend_dlg;
        friend_dlg.show();
    }

    /**
     * Relabels one entry of the open option dialog when the state of the member it belongs to
     * changes. type 1 toggles mute and unmute, 2 toggles stop and start video, and 3 toggles stop
     * share and cloud share (for businessType other than 1). Only the first matching entry is
     * changed. Example: type 1 with opened true turns an unmute entry into mute. Calls for another
     * member, for other type values or with no dialog showing do nothing.
     */
    public void changeOptions(MemberEntity member, int type, boolean opened) {
        if (opt_dialog == null || !opt_dialog.isShowing()) return;
        MemberEntity member1 = (MemberEntity) opt_dialog.obj;
        if (!member1.equals(member)) return;
        if (type == 1) {
            for (int index = 0; index < opt_dialog.ops.length; index++) {
                String txt = opt_dialog.ops[index];
                if (txt.equals(getContext().getString(R.string.txt_unmute)) ||
                        txt.equals(getContext().getString(R.string.txt_mute))) {
                    int txt_id = opened ? R.string.txt_mute : R.string.txt_unmute;
                    opt_dialog.changeIndex(index, txt_id);
                    return;
                }
            }
        } else if (type == 2) {
            for (int index = 0; index < opt_dialog.ops.length; index++) {
                String txt = opt_dialog.ops[index];
                if (txt.equals(getContext().getString(R.string.txt_start_video)) ||
                        txt.equals(getContext().getString(R.string.txt_stop_video))) {
                    int txt_id = opened ? R.string.txt_stop_video : R.string.txt_start_video;
                    opt_dialog.changeIndex(index, txt_id);
                    return;
                }
            }

        } else if (type == 3) {
            for (int index = 0; index < opt_dialog.ops.length; index++) {
                String txt = opt_dialog.ops[index];
                if (MeetManager.localStatus.businessType == 0) {
                    if (txt.equals(getContext().getString(R.string.text_cloud_share_start_4))
                            || txt.equals(getContext().getString(R.string.txt_stop_share))) {
                        int txt_rid = opened ? R.string.txt_stop_share : R.string.text_cloud_share_start_4;
                        opt_dialog.changeIndex(index, txt_rid);
                        return;
                    }
                } else if (MeetManager.localStatus.businessType != 1) {
                    if (txt.equals(getContext().getString(R.string.text_cloud_share_start_4))
                            || txt.equals(getContext().getString(R.string.txt_stop_share))) {
                        int txt_rid = opened ? R.string.txt_stop_share : R.string.text_cloud_share_start_4;
                        opt_dialog.changeIndex(index, txt_rid);
                        return;
                    }
                }
            }
        }
        return;
    }

    /**
     * Finishes the bottom bar once all buttons are added. If any label overflowed, the third
     * button's label moves to the end of the hidden list and the button becomes More. Example:
     * role 10 owner with raised hands adds all mute, all unmute, all hands down and cancel holder,
     * so hidden ends as [cancel holder, all hands down] and slot three reads More. Without
     * overflow, empty views pad the bar to three slots so the buttons keep equal widths.
     */
    private void btmButtonDone() {
        int num = btm_container.getChildCount();
        if (hidden_btm_bottons.size() > 0) {
            TextView moreBtn = (TextView) btm_container.getChildAt(3 - 1);
            hidden_btm_bottons.add(moreBtn.getText().toString());
            moreBtn.setText(R.string.txt_more);
            return;
        }
        while (num++ < 3) {
            View btm_btn = new View(mContext);
            btm_container.addView(btm_btn, btm_btns_lp);
        }
    }

    /**
     * Adds a button while fewer than three slots are used, otherwise keeps the label for the More
     * menu. The all-mute button's background and selected state follow meetInfo.mute_all, which
     * needs join_meeting_info to be set. updateBtmButton checks this before calling.
     */
    private void addBtmButton(int rid) {
        if (btm_container.getChildCount() >= 3) {
            hidden_btm_bottons.add(mContext.getString(rid));
            return;
        }
        TextView btn = (TextView) LayoutInflater.from(mContext).inflate(R.layout.remote_user_btm_button, null);
        btn.setText(rid);
        btn.setOnClickListener(this);
        if (rid == R.string.txt_all_mute) {
            int bg = MeetingMainActivity.join_meeting_info.mute_all ? R.drawable.bg_btn_mute_all : R.drawable.bg_btn_gray_line;
            btn.setBackgroundResource(bg);
            btn.setSelected(MeetingMainActivity.join_meeting_info.mute_all);
        } else {
            btn.setBackgroundResource(R.drawable.bg_btn_gray_line);
            btn.setSelected(false);
        }

        btm_container.addView(btn, btm_btns_lp);
    }

    /**
     * Rebuilds the bottom bar from the local user's role. The bar stays empty if the local user id
     * is empty, meeting info is missing or the local member is not found. Role 20 gets mass mute,
     * unmute and, while any hand is raised, all hands down. Role 10 gets the same plus a holder
     * button. Other roles get hand up or down plus a holder button.
     */
    public void updateBtmButton() {
        hidden_btm_bottons.clear();
        btm_container.removeAllViews();
        String userid = MeetManager.localStatus.userId;
        {
            if (TextUtils.isEmpty(userid)) return;
            MeetManager meetInfo = MeetingMainActivity.join_meeting_info;
            MemberEntity mbrthis = mContext.getMemberEntity2(userid);
            if (meetInfo == null) return;
            if (mbrthis == null) return;
            int role = meetInfo.getRole(userid);
            boolean hand_up = mbrthis.isHandsUp();
            boolean hand_up_meet = mContext.getHandsUpCnt() > 0;
            boolean mute_all = meetInfo.mute_all;
            boolean has_holder = meetInfo.hasHolder();
            boolean is_owner = TextUtils.equals(userid, meetInfo.conference.ownerId);
            if (20 == role) {
                addBtmButton(R.string.txt_all_mute);
                addBtmButton(R.string.txt_all_unmute);
                if (hand_up_meet) addBtmButton(R.string.txt_all_hand_down);
            } else if (10 == role) {
                addBtmButton(R.string.txt_all_mute);
                addBtmButton(R.string.txt_all_unmute);
                if (hand_up_meet) addBtmButton(R.string.txt_all_hand_down);
                // When the meeting has no holder and owner password entry is enabled, the owner is
                // offered cancel holder and anyone else is offered be holder. Otherwise only the
                // owner gets cancel holder.
                if (!has_holder && meetInfo.conference.ownerPasswordEnable == 1) {
                    int rid = is_owner ? R.string.txt_cancel_holder : R.string.txt_be_holder;
                    addBtmButton(rid);
                } else if (is_owner) {
                    addBtmButton(R.string.txt_cancel_holder);
                }
            } else {
                if (hand_up) {
                    addBtmButton(R.string.txt_hand_down);
                } else {
                    addBtmButton(R.string.txt_hand_up);
                }
                if (!has_holder && meetInfo.conference.ownerPasswordEnable == 1) {
                    int rid = is_owner ? R.string.txt_cancel_holder : R.string.txt_be_holder;
                    addBtmButton(rid);
                } else if (is_owner) {
                    addBtmButton(R.string.txt_cancel_holder);
                }
            }
            btmButtonDone();
        }
    }

    /**
     * Pull-to-refresh only closes its indicator after one second. The member list is not reloaded
     * here, because updates arrive through setRemoteUser.
     */
    @Override
    public void refresh() {
        postDelayed(() -> ptr_view.finishRefresh(), 1000);
    }

    @Override
    public void loadMore() {
        postDelayed(() -> ptr_view.finishLoadMore(), 1000);
    }

    /**
     * Hides the filter overlay without changing the filter status or the activity's static
     * filterDialogShow flag.
     */
    public void hideFilterDialog() {
        if (remoteUserListFilterDialog != null) {
            remoteUserListFilterDialog.dismiss();
        }
    }
}
