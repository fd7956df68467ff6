/*
 * Single-page adapter: the loading row shows only while getData() is null.
 */
package com.zenlenix;

public abstract class AbsOnePageAdapter<T> extends AbsPageAdapter<T> {
	
	public AbsOnePageAdapter() {
		page_size = 9999;
	}
	
	@Override
	protected boolean hasMore() {
		return getData() == null;
	}
}
