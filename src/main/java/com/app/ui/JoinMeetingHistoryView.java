/*
 * Shows a list of past meetings in a RecyclerView and lets the user pick one, clear the history,
 * or cancel. The list and the selected position live in the outer view and are read directly by
 * the inner adapter, so a selection change only needs a targeted background refresh via payloads.
 * A tap on an item goes from the adapter's shared click handler to the selection callback set in
 * init, and the confirm, clear and cancel taps go out through the registered HistoryListener.
 * Calling setList replaces the data and drops the selection.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.db.LocalMeetingHistoryBean;
import com.dratevio.meeting.R;

import java.util.ArrayList;
import java.util.List;

public class JoinMeetingHistoryView extends RelativeLayout {

    public static final String HISTORY_LIST = "historyList";
    public static final String PAYLOAD_CHECKED = "checked";
    public static final String PAYLOAD_UNCHECKED = "unchecked";
    /**
     * Rows are read straight from this reference; setList swaps it for the caller's list instead
     * of copying into it.
     */
    private List<LocalMeetingHistoryBean> list = new ArrayList<>();
    /**
     * -1 means nothing is selected; the confirm button relies on this value to decide whether to
     * hide the view.
     */
    private int selectIndex = -1;
    private HistoryAdapter adapter;
    private HistoryListener listener;

    public JoinMeetingHistoryView(Context context) {
        this(context, null);
    }

    public JoinMeetingHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoinMeetingHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_local_history, this);
        RecyclerView rvHistory = findViewById(R.id.rv_history);
        TextView tvClear = findViewById(R.id.tv_clear);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        View viewCancel = findViewById(R.id.view_cancel);
        // A single selection is kept by sending the old row an unchecked payload and the new row a
        // checked one, then recording the new index.
        adapter = new HistoryAdapter();
        adapter.setItemClickListener(position -> {
            // Tapping the row that is already selected does nothing, so no payloads are sent.
            if (selectIndex == position) return;
            adapter.notifyItemChanged(selectIndex, PAYLOAD_UNCHECKED);
            adapter.notifyItemChanged(position, PAYLOAD_CHECKED);
            selectIndex = position;
        });
        rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHistory.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvHistory.setAdapter(adapter);

        tvConfirm.setOnClickListener(v -> {
            if (listener != null) {
                // With no row chosen, confirming just hides this view and the listener is not
                // called; with a listener absent, confirm does nothing at all.
                if (selectIndex == -1) {
                    setVisibility(View.GONE);
                } else {
                    listener.onConfirm(list.get(selectIndex).meetingNumber);
                }
            }
        });

        tvClear.setOnClickListener(v -> {
            if (listener != null)
                listener.onClear();
        });

        viewCancel.setOnClickListener(v -> {
            if (listener != null)
                listener.onCancel();
        });
    }

    /**
     * Resetting selectIndex matters because an old index could point past the end of, or at a
     * different entry in, the new list.
     */
    public void setList(List<LocalMeetingHistoryBean> list) {
        this.list = list;
        selectIndex = -1;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void setHistoryListener(HistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Groups a number as 3-3-rest: "123456789" becomes "123 456 789". Input shorter than 3
     * characters, or of 4 or 5, makes an insert go past the end and the exception yields ""; a
     * 6-character number gets a trailing space.
     */
    private static String formatMeetingNo(String number) {
        if (TextUtils.isEmpty(number)) return "";
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(number);
            builder.insert(3, " ");
            builder.insert(7, " ");
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public interface HistoryListener {
        void onCancel();

        void onClear();

        void onConfirm(String meetingNumber);
    }

    /**
     * One adapter instance serves as the click listener for every row, and it tells rows apart by
     * the position stored in each row's tag.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> implements View.OnClickListener {

        private OnItemClickListener mItemClickListener;

        @NonNull
        @Override
        public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_local_history, parent, false);
            return new HistoryHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
            // The tag holds the position at bind time, which onClick reads back as the item index.
            holder.view.setTag(position);
            holder.view.setOnClickListener(this);
            holder.tvName.setText(list.get(position).meetingName);
            holder.tvNumber.setText(formatMeetingNo(list.get(position).meetingNumber));
            // The selected row gets the dark tint and all others white, so recycled views don't
            // keep a stale highlight.
            holder.view.setBackgroundResource(position == selectIndex
                    ? com.qmuiteam.qmui.R.color.qmui_config_color_10_pure_black : R.color.colorWhite);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
            if (payloads.size() == 0) {
                onBindViewHolder(holder, position);
            } else {
                for (int i = 0; i < payloads.size(); i++) {
                    if (PAYLOAD_CHECKED.equals(payloads.get(i))) {
                        holder.view.setBackgroundResource(com.qmuiteam.qmui.R.color.qmui_config_color_10_pure_black);
                    } else if (PAYLOAD_UNCHECKED.equals(payloads.get(i))) {
                        holder.view.setBackgroundResource(R.color.colorWhite);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                Integer position = (Integer) view.getTag();
                mItemClickListener.onItemClick(position);
            }
        }

        public void setItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }
    }

    private static class HistoryHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvNumber;
        View view;

        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvNumber = itemView.findViewById(R.id.tv_number);
        }
    }

    private interface OnItemClickListener {
        void onItemClick(int position);
    }

}
