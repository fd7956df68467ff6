/*
 * Shows another RecyclerView adapter's rows followed by at most one footer view. Row positions,
 * view types, holder creation and binding are passed straight to the wrapped adapter. The single
 * position after the last row gets the footer. An observer on the wrapped adapter turns each of
 * its changes into a full refresh of this one, so row positions never need remapping.
 */
package com.melrarix.liteav.meeting.ui.cloudshare;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the file list adapter and adds a footer view (the "load more" state) after its rows.
 * Changes reported by the wrapped adapter refresh this one.
 */
public class MFAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A view type from the wrapped adapter equal to this value would be taken for the footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private RecyclerView.Adapter dataAdapter;
    private View footView;

    /**
     * Every kind of change becomes a full refresh, so the footer stays last after rows are
     * inserted or removed.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public void addFootView(View view) {
        footView = view;
        notifyDataSetChanged();
    }

    public void setDataAdapter(RecyclerView.Adapter adapter) {
        // Unregistering first stops a replaced adapter from still refreshing this one.
        if (dataAdapter != null) dataAdapter.unregisterAdapterDataObserver(observer);
        dataAdapter = adapter;
        if (dataAdapter != null) dataAdapter.registerAdapterDataObserver(observer);
        notifyDataSetChanged();
    }

    private int dataCount() {
        // With no wrapped adapter there are zero rows, so only the footer can show.
        return dataAdapter == null ? 0 : dataAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // For example, 5 rows plus a footer gives 6 items, and the footer sits at position 5.
        return dataCount() + (footView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position dataCount() can reach this check, and it does so only when a footer view
        // is set.
        if (position >= dataCount()) return TYPE_FOOTER;
        return dataAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A view can have only one parent. Detaching it first avoids the IllegalStateException
            // that Android throws when the footer is attached again.
            if (footView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footView.getParent()).removeView(footView);
            }
            // Full width, so the footer spans the list whatever layout parameters it came with.
            footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footView) {
            };
        }
        return dataAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer holder has nothing to bind, so it never reaches the wrapped adapter.
        if (getItemViewType(position) == TYPE_FOOTER) return;
        dataAdapter.onBindViewHolder(holder, position);
    }
}
