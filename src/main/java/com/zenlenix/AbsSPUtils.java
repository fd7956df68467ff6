/*
 * Stores typed values in one SharedPreferences file named after the app's package, opened
 * privately through AbsBaseApp.sInst, which must be set before construction. Each setter, remove
 * and clear calls commit, which writes to storage synchronously on the calling thread.
 */
package com.zenlenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AbsSPUtils {
	protected static AbsSPUtils config;
	
	protected SharedPreferences sp = null;
	
	protected AbsSPUtils() {
        Context context = AbsBaseApp.sInst;
        final String name = context.getPackageName();
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public void clear() {
		Editor e = sp.edit();
		e.clear();
		e.commit();
	}
	
	public boolean has(String key) {
		return sp.contains(key);
	}

	public void remove(String key) {
		Editor e = sp.edit();
		e.remove(key);
		e.commit();
	}
	
	public void setBool(String key, boolean val) {
		Editor e = sp.edit();
		e.putBoolean(key, val);
		e.commit();
	}

	public boolean getBool(String key, boolean def_val) {
		return sp.getBoolean(key, def_val);
	}
	
	public void setInt(String key, int val) {
		Editor e = sp.edit();
		e.putInt(key, val);
		e.commit();
	}
	
	public int getInt(String key, int def_val) {
		return sp.getInt(key, def_val);
	}

	public void setLong(String key, long val) {
		Editor e = sp.edit();
		e.putLong(key, val);
		e.commit();
	}
	
	public long getLong(String key, long def) {
		return sp.getLong(key, def);
	}
	
	public void setString(String key, String val) {
		Editor e = sp.edit();
		e.putString(key, val);
		e.commit();
	}
	
	/**
	 * Returns null when the key is absent.
	 */
	public String getString(String key) {
		return sp.getString(key, null);
	}
	
	public void setFloat(String key, float val) {
		Editor e = sp.edit();
		e.putFloat(key, val);
		e.commit();
	}
	
	public float getFloat(String key, float def_val) {
		return sp.getFloat(key, def_val);
	}
}
