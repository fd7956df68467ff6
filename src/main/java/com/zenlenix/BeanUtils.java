/*
 * Copies the current row of a Cursor into an object's public, non-transient fields by matching
 * column names to field names exactly. ParseBeanClassInfo gathers those fields into a name map
 * once, so parse2Bean can reuse it for every row. Columns with no matching field, and fields of
 * unsupported types, are skipped with a debug-only warning.
 */
package com.zenlenix;

import android.database.Cursor;

import com.dratevio.meetsdk.util.MyLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class BeanUtils {
	public static final String TAG = MyLog.DEBUG ? "BeanUtils" : "";
    /** 属性分割字符 */
    public static final char StringListSeperator = '\u0017';

    /**
     * Reads only the cursor's current position; the caller moves it. Errors from Field.set
     * propagate to the caller, which in getList drops just that row.
     */
    public static void parse2Bean(Cursor cursor, Object t, ParseBeanClassInfo info) throws Exception{
        final int N = cursor.getColumnCount();
        Class<?> clz = info.clz;
        String col_name = null;
        Field field = null;
        Class<?> data_type = null;
        String string_val = null;
        A:for(int i = 0; i < N; ++i){
            col_name = cursor.getColumnName(i);
            field = info.field_map.get(col_name);
            if(field == null){
                if(MyLog.DEBUG) {
                    MyLog.LOGW(TAG + " 无对应字段" + col_name);
                }
                continue A;
            }
            data_type = field.getType();
            if(data_type == float.class || data_type == Float.class){
                // Float fields are read as float; double fields are read as double.
                field.set(t, cursor.getFloat(i));
            }else if(data_type == double.class || data_type == Double.class){
                field.set(t, cursor.getDouble(i));
            }else if(data_type == int.class || data_type == Integer.class){
                field.set(t, cursor.getInt(i));
            }else if(data_type == long.class || data_type == Long.class){
                field.set(t, cursor.getLong(i));
            }else if(data_type == boolean.class || data_type == Boolean.class){
                // Booleans are stored as integers, so any nonzero value reads as true.
                field.set(t, cursor.getInt(i) != 0);
            }else if(data_type == String.class){
                string_val = cursor.getString(i);
                field.set(t, string_val);
            }else if(data_type == byte[].class){
                field.set(t, cursor.getBlob(i));
            }else{
                if(MyLog.DEBUG) {
                    MyLog.LOGW(TAG + " 数据库列" + col_name + "类型不正确." + data_type.getName());
                }
            }
        }
    }

    /**
     * Holds the class and its public non-transient fields keyed by name; getFields returns only
     * public fields, so private bean fields are never filled.
     */
    public static class ParseBeanClassInfo{
        public final Class<?> clz;
        public final Map<String,Field> field_map = new HashMap<String, Field>();
        private ParseBeanClassInfo(Class<?> clz){
            this.clz = clz;
            this.field_map.clear();
            Field[] fields = clz.getFields();
            Field f = null;
            for(int i=0;i<fields.length;++i){
                f = fields[i];
                // skip transient fields
                if ((f.getModifiers() & Modifier.TRANSIENT) != 0) {
                    continue;
                }
                field_map.put(f.getName(), f);
            }
        }

        public static ParseBeanClassInfo create(Class<?> clz){
            return new ParseBeanClassInfo(clz);
        }
    }
}
