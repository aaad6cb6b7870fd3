/*
 * Opens the regions database file at version 1 and hands out readable or writable SQLiteDatabase
 * handles through static helpers, each of which builds a new helper. The create and upgrade hooks
 * do nothing, so the regions table has to exist in the file already;
 * RegionOperationHelper.isRegionsTableExist can check that.
 */
package com.alvolix.ttt.module.region.rdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylerex.jlibrary.common.JLog;

class RegionDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = DBConstants.DBNames.REGIONS_DB_NAME;

	private static final String TAG = "RegionDBHelper";

	private static final int DATABASE_VERSION = 1;

	public RegionDBHelper(Context context) {
		this(context, DB_NAME, null, DATABASE_VERSION);
	}

	public RegionDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public static SQLiteDatabase getReadableDatabase(Context context) {
		RegionDBHelper dbHelper = new RegionDBHelper(context);
		// The returned database belongs to the caller, which has to close it; each caller in
		// RegionOperationHelper closes it after use.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		JLog.d(TAG, "getReadableDatabase");
		return db;
	}

	public static SQLiteDatabase getWritableDatabase(Context context) {
		RegionDBHelper dbHelper = new RegionDBHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		JLog.d(TAG, "getWritableDatabase");
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
