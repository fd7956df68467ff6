/*
 * Wraps an SQLiteOpenHelper whose database name, version, creation and upgrade come from a
 * subclass, and maps plain objects to and from table rows by reflection. Queries run raw SQL and
 * fill one new object per row through BeanUtils.parse2Bean, matching column names to public field
 * names. Inserts read the same public, non-transient fields into ContentValues. Bulk deletes and
 * inserts each run inside one transaction.
 */
package com.zenlenix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dratevio.meetsdk.util.MyLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public abstract class AbsDBHelper {
	public static final String TAG = "[SQL]: ";
	
	/**
	 * getDBName and getDBVersion are called from this class's constructor, before a subclass's own
	 * fields are assigned, so they should return constants rather than read instance fields.
	 */
	protected abstract String getDBName();
	protected abstract int getDBVersion();
	protected abstract void onCreate(SQLiteDatabase db);
	protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion);
	/**
	 * The database opens only on the first get*Database call; its onCreate and onUpgrade forward
	 * to this object's abstract methods.
	 */
	public final SQLiteOpenHelper db_helper;

    /**
     * Runs a trivial query and closes its cursor, forcing the database to open and, on first use
     * or a version change, be created or upgraded.
     */
    public void test(){
        db_helper.getReadableDatabase().rawQuery("select date()",null).close();
    }

	protected AbsDBHelper(final Context context) {
		db_helper = new SQLiteOpenHelper(context, getDBName(), null, getDBVersion()) {
			
			@Override
			public void onCreate(SQLiteDatabase db) {
				AbsDBHelper.this.onCreate(db);
			}
		
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
				AbsDBHelper.this.onUpgrade(db, oldVersion, newVersion);
			}
		};
	}

	/**
	 * The id is bound as a parameter, but the table name goes into the SQL text as given.
	 */
	public void delById(String table, long id) {
		SQLiteDatabase db = db_helper.getWritableDatabase();
		String sql = "delete from " + table +" " + " where id=?";
		Object[] params = new Object[]{id};
		db.execSQL(sql, params);
	}

	/**
	 * A null or empty collection returns without opening the database; otherwise an exception from
	 * any delete rolls back all of them.
	 */
	public void delById(String table,Collection<Long> ids) {
		if(ids == null || ids.isEmpty())return;
		SQLiteDatabase db = db_helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for(long id : ids) {
				String sql = "delete from " + table + "  where id=?";
				Object[] params = new Object[]{id};
				db.execSQL(sql, params);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * bean class should like following:
	 * (NOTICE, MUST USE PUBLIC)
	 * 
	 * public class UserModel {
            public int id = 0;
            public String account_id = null;
            public String user_name = null;
            public String passwd = null;
            public String token = null;
     }
     */
    public <T> T get1(String sql, Class<T> clz) {
        // The whole result is still read before the first element is taken.
        List<T> l = getList(sql, clz);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

	/**
	 * Never returns null: a failing query is logged and the rows mapped so far are returned. T
	 * needs an accessible no-argument constructor, since each row gets a fresh instance.
	 */
	public <T> List<T> getList(String sql, Class<T> clazz) {
		SQLiteDatabase db = db_helper.getReadableDatabase();
		List<T> l = new LinkedList<T>();
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			c.moveToFirst();
			T tmp;
			BeanUtils.ParseBeanClassInfo parseBeanClassInfo = BeanUtils.ParseBeanClassInfo.create(clazz);
			while (!c.isAfterLast()) {
				// Integer has no no-argument constructor, so it is created explicitly.
				if (clazz == Integer.class) {
					tmp = (T) new Integer(0);
				} else {
					tmp = clazz.newInstance();
				}
				// A row whose mapping throws is logged and left out, so the list can be shorter
				// than the cursor.
				try {
				    BeanUtils.parse2Bean(c, tmp,parseBeanClassInfo);
                    l.add(tmp);
                }catch (Exception e){
				    MyLog.LOGW(e);
                }
				
				c.moveToNext();
			}
			if (MyLog.DEBUG) {
				MyLog.LOGD(TAG + sql + " query: " + l.size());
			}
		} catch (Exception e) {
			MyLog.LOGE(e);
		} finally {
			Utils.close(c);
		}
		return l;
	}

	public <T> List<Long> insert(final String table, T t) {
		List<T> l = new LinkedList<T>();
		l.add(t);
		return insert(table, l);
	}

	public <T> List<Long> insert(final String table, List<T> ll) {
		return insert(table, ll, true);
	}
	
	/**
	 * Hook called inside the insert transaction after it is marked successful and before it ends;
	 * does nothing here.
	 */
	protected void insertOk(final String table) {
		;
	}

	/**
	 * Throws IllegalArgumentException for a null or empty list or an empty table name. Returns the
	 * ids of rows actually inserted, in list order; for three objects where the second hits a
	 * unique key, the result holds two ids.
	 */
	public <T> List<Long> insert(final String table, List<T> ll, boolean ignoreId) {
		if (ll == null || ll.isEmpty() || TextUtils.isEmpty(table)) {
            throw new IllegalArgumentException();
		}
		SQLiteDatabase db = db_helper.getWritableDatabase();
		List<Long> ids = new LinkedList<Long>();
		try {
			// Fields come from the first element's runtime class and are read from every element,
			// so all elements must share that class.
			Class<?> clz = ll.get(0).getClass();
			db.beginTransaction();
			long id = -1;
			Field[] fields = clz.getFields();
			ContentValues values = new ContentValues();
			for (T t : ll) {
				// ContentValues is reused, so it must be cleared or one row's columns would carry
				// into the next.
				values.clear();
				// 拼凑成 ContentValues
				Field field = null;
				for (int i = 0; i < fields.length; i++) {
					field = fields[i];
					// skip transient fields
					if ((field.getModifiers() & Modifier.TRANSIENT) != 0) {
						MyLog.LOGD(TAG + " skip TRANSIENT map: " + field.getName());
						continue;
					}
					String name = field.getName();
					if (ignoreId && "id".equals(name)) {
						continue;
					}
					Class<?> fc = field.getType();
					// Float, double, Integer, Long, String
					if (fc == float.class || fc == Float.class || fc == double.class || fc == Double.class) {
						try {
							Object v = field.get(t);
							if (v != null) {
								values.put(name, ((Number) v).doubleValue());
							}
						} catch (Exception e) {
							if (MyLog.DEBUG) {
								MyLog.LOGE(TAG + e);
							}
						}
					} else if (fc == int.class || fc == Integer.class) {
						try {
							Object v = field.get(t);
							if (v != null) {
								values.put(name, ((Number) v).intValue());
							}
						} catch (Exception e) {
							if (MyLog.DEBUG) {
								MyLog.LOGE(TAG + e);
							}
						}
					} else if (fc == long.class || fc == Long.class) {
						try {
							Object v = field.get(t);
							if (v != null) {
								values.put(name, ((Number) v).longValue());
							}
						} catch (Exception e) {
							if (MyLog.DEBUG) {
								MyLog.LOGE(TAG + e);
							}
						}
					} else if (fc == boolean.class || fc == Boolean.class) {
						// ContentValues binds booleans as 1 or 0, matching the getInt(i) != 0 read
						// in BeanUtils.
						try {
							Object v = field.get(t);
							if (v != null) {
								values.put(name, (Boolean) v);
							}
						} catch (Exception e) {
							if (MyLog.DEBUG) {
								MyLog.LOGE(TAG + e);
							}
						}
					} else if (fc == String.class) {
						try {
							String data = (String) field.get(t);
							if (data != null) {
								values.put(name, data);
							}
						} catch (Exception e) {
							if (MyLog.DEBUG) {
								MyLog.LOGE(TAG + e);
							}
						}
					} else if (fc == byte[].class) {
						try {
							byte[] d = (byte[]) field.get(t);
							if (d != null) {
								values.put(name, d);
							}
						} catch (Exception e) {
							if (MyLog.DEBUG) {
								MyLog.LOGE(TAG + e);
							}
						}
					} else if (Arrays.asList(fc.getInterfaces()).contains(List.class)) {
						try {
							List l2 = (List) field.get(t);
							if (l2 != null) {
								StringBuffer sb = new StringBuffer();
                                for (int i1 = 0; i1 < l2.size(); i1++) {
                                    sb.append((String) l2.get(i1));
                                    if (i1 != l2.size() - 1) {
                                        sb.append(BeanUtils.StringListSeperator);
                                    }
                                }
                                values.put(name, sb.toString());
							}
						} catch (Exception e) {
							if (MyLog.DEBUG) {
								MyLog.LOGE(TAG + e);
							}
						}
					} else {
						if (MyLog.DEBUG) {
							MyLog.LOGW(TAG + clz.getSimpleName() + " 不支持的字段类型: " + name + " -> "
									+ fc.getName());
						}
					}
				}
				// An object with no mappable non-null fields is skipped rather than inserted as an
				// empty row.
				if (values.size() == 0) {
					MyLog.LOGE(clz.getSimpleName() + " cant insert for no val/col: " + t);
					continue;
				}
				// CONFLICT_IGNORE makes a conflicting row return -1 instead of failing the
				// transaction, so only ids of zero or more are kept.
				id = db.insertWithOnConflict(table, null, values,
						SQLiteDatabase.CONFLICT_IGNORE);
				if (id >= 0) {
					ids.add(id);
				}
			}
			if (MyLog.DEBUG) {
				MyLog.LOGD("[SQL] insert into " + table + ", data size: " + ll.size()
						+ ", inserted size: " + ids.size());
			}
			// Reached only when nothing threw, so any earlier exception makes endTransaction roll
			// back every row of this call.
			db.setTransactionSuccessful();
			this.insertOk(table);
		} finally {
			db.endTransaction();
		}
		
		return ids;
	}
	
	/**
	 * the field cant be private
	 */
	public static class SimpleWrapper {
		/**
		 * Holder for single-column results: alias the column to a field name, as in select
		 * count(*) as intVal, and read it with get1.
		 */
		public int intVal = 0;
		public long longVal = 0;
		public String stringVal = null;
		/**
		 * NaN shows no floating value was read, since 0 could be a real result.
		 */
		public double floatVal = Double.NaN;
		public byte[] byteArray = null;
	}
}
