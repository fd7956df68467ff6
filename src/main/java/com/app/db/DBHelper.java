/*
 * A process-wide helper for the app.db database at version 1, created lazily by get from the
 * application context.
 */
package com.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.TheApp;
import com.zenlenix.AbsDBHelper;

public class DBHelper extends AbsDBHelper {
    //database version
    public static final int VERSION = 1;
    private static DBHelper sInst = null;
    public static DBHelper get(){
        return get(TheApp.sInst);
    }
    /**
     * The first caller's context creates the instance, and later calls return it whatever context
     * they pass; only the application context is kept, so no activity is held by it.
     */
    public static DBHelper get(Context context){
        if(sInst == null){
            sInst = new DBHelper(context.getApplicationContext());
        }
        return sInst;
    }
    private static final String DATABASE_NAME = "app.db";
    protected DBHelper(Context context) {
        super(context);
    }

    @Override
    protected String getDBName() {
        return DATABASE_NAME;
    }

    @Override
    protected int getDBVersion() {
        return VERSION;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
