package com.zenlenix;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list. setData keeps the given list (it is not copied) and refreshes the views;
 * getData is null until data is set.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** number of data items (getCount may add rows of its own) */
    public int getItemSize() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getCount() {
        return getItemSize();
    }

    @Override
    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
