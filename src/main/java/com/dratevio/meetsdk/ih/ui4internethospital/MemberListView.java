/*
 * Member list panel: inflates its layout into itself, shows the members in a vertical RecyclerView
 * through a MemberListAdapter, and on each notifyDataChanged sets the title to the formatted
 * member count and passes the list to the adapter.
 */
package com.dratevio.meetsdk.ih.ui4internethospital;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevio.meetsdk.R;

import java.util.List;

public class MemberListView extends ConstraintLayout {
    TextView tvTitle;
    RecyclerView rvMemberList;

    public MemberListView(Context context) {
        this(context, null);
    }

    public MemberListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs for every construction path.
     */
    public MemberListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    MemberListAdapter adapter;

    public void initView() {
        View.inflate(getContext(), R.layout.view_user_list_sdk, this);
        tvTitle = findViewById(R.id.tv_title);
        rvMemberList = findViewById(R.id.rv_member_list);
        // An adapter already present is reused rather than replaced.
        if (adapter == null) {
            adapter = new MemberListAdapter();
        }

        rvMemberList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMemberList.setAdapter(adapter);
    }

    public void notifyDataChanged(List<IHUserExInfo> userExInfoList) {
        // The count comes from the list passed in, which the adapter then copies.
        tvTitle.setText(String.format(getContext().getString(R.string.fmt_member_cnt), userExInfoList.size()));
        if (adapter != null) {
            adapter.setUserInfoList(userExInfoList);
        }
    }

}
