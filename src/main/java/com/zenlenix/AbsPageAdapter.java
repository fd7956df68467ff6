/*
 * Appends a loading row while more items may exist and asks the subclass to fetch the next page
 * when that row is drawn. is_loading stops repeat loadData calls while the row is redrawn; it is
 * only ever set true here, so the subclass must reset it after a load.
 */
package com.zenlenix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevio.meeting.R;

public abstract class AbsPageAdapter<T> extends AbstractAdapter<T> {
	/** for loading more */
	protected View has_more_view;
	public int total = -1;
	public int page_size = 20;
	public int cur_page = 0;
	public int all_page;
	public boolean is_loading = false;
	
	/**
	 * is total unknown or total > getItemSize() ?
	 */
	protected boolean hasMore() {
		// A negative total means unknown; with total 45 and 40 items, getCount is 41, the last
		// being the loading row.
		return total < 0 || getItemSize() < total;
	}
	
	@Override
	public int getCount() {
		int v = super.getCount();
		return hasMore() ? v + 1 : v;
	}
	
	protected abstract void loadData();
	
	protected abstract View getRealView(int position, View convertView, ViewGroup parent);
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean has_more = hasMore();
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		
		if (position == getCount() - 1 && has_more) {
			if (has_more_view == null) {
				has_more_view = inflater.inflate(R.layout.has_more_view, null);
			}
			if (!is_loading) {
				is_loading = true;
				this.loadData();
			}
			return has_more_view;
		} else {
			// A recycled loading row is discarded so getRealView never receives it.
			convertView = convertView == has_more_view ? null : convertView;
		}
		return this.getRealView(position, convertView, parent);
	}
}
