/*
 * Runs static, class-synchronized reads and writes on the regions table. Each query method builds
 * a selection string from level, parent, keyword or hot filters and appends an ORDER BY clause.
 * getList runs that selection with db.query, maps each row to a RegionEntity and closes the
 * database. Every call opens its own database through RegionDBHelper and closes it before
 * returning, so no connection is held between calls. updateHotCity rewrites the hot flag across
 * the whole table.
 */
package com.alvolix.ttt.module.region.rdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.region.model.RegionEntity;
import com.sylerex.jlibrary.common.JLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 针对地区数据库的操作处理类
 * 
 */
public class RegionOperationHelper {

	private static final String TAG = "RegionOperationHelper";

	/**
	 * Column names used in selections and cursor lookups; they match the values in
	 * DBConstants.REGIONS_COLUMN.
	 */
	private static final String ID = "id";
	private static final String PARENT_ID = "parent_id";
	private static final String NAME = "name";
	private static final String PINYIN = "pinyin";
	private static final String ABBR = "abbr";
	private static final String ZIP = "zip";
	private static final String LEVEL = "level";
	private static final String HOT = "hot";
	private static final String PACKET = "packet";
	private static final String ALIAS = "alias";

	public static final String REGIONS_DB_NAME = RegionDBHelper.DB_NAME;
	private static final String TABLE_REGIONS = DBConstants.TableNames.REGIONS;

	/**
	 * 获取所有的省份
	 * 
	 */
	public static synchronized List<RegionEntity> getProvinceList(Context context) {

		StringBuilder selection = new StringBuilder();
		selection.append(" level = '1'");
		// ORDER BY goes at the end of the selection because getList passes no orderBy to query, so
		// the selection becomes the last clause of the statement.
		selection.append(" ORDER BY packet,id ASC ");
		return getList(context, selection.toString());
	}

	/**
	 * 获取parentId下的所有地级市
	 * 
	 */
	public static synchronized List<RegionEntity> getCityList(Context context,
			String parentId) {

		StringBuilder selection = new StringBuilder();
		selection.append(" level = '2'");
		// When Utils.isEmpty reports parentId as empty, the parent filter is dropped and all
		// level-2 rows return; otherwise quotes are doubled, so an id like O'1 becomes 'O''1'.
		if (!Utils.isEmpty(parentId)) {
			selection.append(" AND parent_id = '" + escapeQuote(parentId) + "'");
		}
		selection.append(" ORDER BY packet,id ASC ");
		return getList(context, selection.toString());
	}

	/**
	 * 按名称、拼音或缩写查询地级市，key为空时返回所有地级市
	 * 
	 */
	public static synchronized List<RegionEntity> getAllCityList(
			Context context, String key) {

		StringBuilder selection = new StringBuilder();
		selection.append(" level = '2'");
		if (!Utils.isEmpty(key)) {
			// The escaped key is matched as a substring of name, pinyin or abbr; key "bj" selects
			// any level-2 row with "bj" in any of the three columns.
			key = Utils.sqliteEscape(key);
			// 根据城市名查询
			selection.append(" AND (" + NAME + " LIKE '%" + key + "%' OR " + PINYIN
					+ " LIKE '%" + key + "%' OR " + ABBR + " LIKE '%" + key
					+ "%' )");
		}
		// Sorting by packet first is what lets ChooseRegionPresenter.showCity insert one header
		// per packet run.
		selection.append(" ORDER BY packet,id ASC ");
		return getList(context, selection.toString());
	}

	/**
	 * 返回parentId的所有下级地区
	 * 
	 */
	public static synchronized List<RegionEntity> getAreaList(Context context,
			String parentId) {

		StringBuilder selection = new StringBuilder();
		// Same filtering as getCityList, but for level-3 rows.
		selection.append(" level = '3'");
		if (!Utils.isEmpty(parentId)) {
			selection.append(" AND parent_id = '" + escapeQuote(parentId) + "'");
		}
		selection.append(" ORDER BY packet,id ASC ");

		return getList(context, selection.toString());
	}

	/**
	 * 获取热门城市
	 * 
	 */
	public static synchronized List<RegionEntity> getHotCityList(Context context) {

		StringBuilder selection = new StringBuilder();
		// Selects rows by the hot flag alone, at any level.
		selection.append(" hot = '1'");
		selection.append(" ORDER BY packet,id ASC ");

		return getList(context, selection.toString());
	}

	/**
	 * 更新热门城市集合
	 * 
	 */
	public static synchronized void updateHotCity(Context context,
			List<RegionEntity> hotCityList) {

		// A null or empty list leaves the table unchanged, so this method cannot clear every hot
		// flag.
		if (hotCityList == null || hotCityList.size() == 0) {
			return;
		}

		SQLiteDatabase db = RegionDBHelper.getWritableDatabase(context);
		if (db != null) {

			ContentValues values = new ContentValues();

			// 先将所有的Hot列置为0
			values.put(HOT, "0");
			// A null where clause updates every row, so all hot flags become 0 before the listed
			// ones are set; count is the number of rows changed.
			long count = db.update(TABLE_REGIONS, values, null, null);
			JLog.d(TAG, "set all hot column as 0, count:" + count);

			// 再将hotCityList中的城市的hot设置为1
			count = 0;
			for (int i = 0; i < hotCityList.size(); i++) {
				RegionEntity hotCity = hotCityList.get(i);
				String whereClause = ID + "='" + escapeQuote(hotCity.getId()) + "'";
				// The same ContentValues is reused with HOT overwritten to 1, and each city is
				// matched by id. An id not in the table adds 0, so three cities with one unknown
				// id give count 2.
				values.put(HOT, "1");

				count += db.update(TABLE_REGIONS, values, whereClause, null);
			}

			JLog.d(TAG, "set update hot city，count:" + count);

			// 使用完后，关闭db
			if (db.isOpen()) {
				db.close();
			}
		}

	}

	/**
	 * 查询热门城市数量
	 * 
	 */
	public static synchronized int getHotCityCount(Context context) {

		int count = 0;
		SQLiteDatabase db = RegionDBHelper.getWritableDatabase(context);
		if (db == null) {
			JLog.d(TAG, "db is null, hot city count:" + count);
			return count;
		}

		String selection = HOT + " = '1'";
		// getCount gives the number of hot rows; if moveToFirst fails because no row matched,
		// count stays 0.
		Cursor cursor = db.query(TABLE_REGIONS, null, selection, null, null,
				null, null);
		// Both branches close the database and cursor and return count; only the log line differs.
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getCount();

			// 使用完后，关闭db
			if (db.isOpen()) {
				db.close();
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			JLog.d(TAG, " hot city count:" + count);
			return count;
		} else {
			// 使用完后，关闭db
			if (db.isOpen()) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			JLog.d(TAG, "cursor is null, hot city count:" + count);
			return count;
		}
	}

	/**
	 * 判断regions表是否存在
	 * 
	 */
	public static synchronized boolean isRegionsTableExist(Context context) {
		boolean result = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = RegionDBHelper.getReadableDatabase(context);
			// Counts sqlite_master entries of type table named regions; any count above 0 means
			// the table exists.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"
					+ TABLE_REGIONS + "' ";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			// Any failure is printed and the result stays false.
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	// ----------------------------------------------------------------------------------------
	// private method

	// doubles single quotes so the value stays inside a quoted SQL literal
	private static String escapeQuote(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 通过语句来返回List
	 * 
	 * @param context
	 *            Context对象
	 * @param selection
	 *            筛选条件
	 */
	private static synchronized List<RegionEntity> getList(Context context,
			String selection) {

		// Opened outside the try, so a failure here propagates to the caller instead of producing
		// an empty list.
		SQLiteDatabase db = RegionDBHelper.getReadableDatabase(context);
		Cursor cursor = null;
		List<RegionEntity> list = new ArrayList<RegionEntity>();
		try {
			cursor = db.query(TABLE_REGIONS, null, selection, null, null, null,
					null);
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list returns.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				// Columns are looked up by name on every row, so their order in the table does not
				// matter.
				String id = cursor.getString(cursor.getColumnIndex(ID));
				String parent_id = cursor.getString(cursor
						.getColumnIndex(PARENT_ID));

				String name = cursor.getString(cursor.getColumnIndex(NAME));
				String alias = cursor.getString(cursor.getColumnIndex(ALIAS));
				String pinyin = cursor.getString(cursor.getColumnIndex(PINYIN));
				String abbr = cursor.getString(cursor.getColumnIndex(ABBR));
				String zip = cursor.getString(cursor.getColumnIndex(ZIP));
				// Level is read as an integer and stored as text, so 2 becomes "2".
				int level = cursor.getInt(cursor.getColumnIndex(LEVEL));
				String hot = cursor.getString(cursor.getColumnIndex(HOT));
				String packet = cursor.getString(cursor.getColumnIndex(PACKET));

				RegionEntity entity = new RegionEntity();
				entity.setId(id);
				entity.setParent_id(parent_id);
				entity.setName(name);
				entity.setAlias(alias);
				entity.setPinyin(pinyin);
				entity.setAbbr(abbr);
				entity.setZip(zip);
				entity.setLevel(String.valueOf(level));
				entity.setHot(hot);
				entity.setPacket(packet);
				list.add(entity);
				JLog.d(TAG, "add region in to list, region:" + entity.toString());

				cursor.moveToNext();
			}
		} catch (Exception e) {
			// A failure mid-read stops the loop, and the rows already mapped are still returned.
			JLog.d(TAG, "Exception e:" + e.getMessage());
		} finally {
			// 使用完后，关闭db
			if (db != null && db.isOpen()) {
				db.close();
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}

}
