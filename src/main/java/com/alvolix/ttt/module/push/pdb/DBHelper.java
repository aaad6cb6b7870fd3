/*
 * Package-private SQLiteOpenHelper for the push message database at version 1; onCreate hands
 * table creation to DBConstants.createTables, and onUpgrade does nothing. The static helpers build
 * a new helper on each call, return its database and log which kind was opened.
 */
package com.alvolix.ttt.module.push.pdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylerex.jlibrary.common.JLog;

/**
 * 推送消息数据库，首次打开时建表
 */
class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = DBConstants.DBName.TTT_MESSAGE;

    private static final String TAG = "DBHelper";

    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    /**
     * 每次新建一个 helper，调用者负责关闭返回的数据库
     */
    public static SQLiteDatabase getReadableDatabase(Context context) {
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        JLog.d(TAG, "getReadableDatabase");
        return db;
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        // Unlike getReadableDatabase, which can fall back to a read-only database, this throws if
        // the database cannot be opened for writing.
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        JLog.d(TAG, "getWritableDatabase");
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file does not exist yet, so later
        // changes in createTables do not reach databases already created.
        DBConstants.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
