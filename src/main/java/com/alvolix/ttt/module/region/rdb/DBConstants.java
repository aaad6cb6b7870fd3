/*
 * Holds the table name, database file name and column names of the regions database; the class is
 * package-private, so only code in the rdb package can use it.
 */
package com.alvolix.ttt.module.region.rdb;

class DBConstants {

	// put all the table names here
	public static class TableNames {
		public static final String REGIONS = "regions";
	}

	// put all the database names here
	public static class DBNames {
		public static final String REGIONS_DB_NAME = "regions.db";
	}

	public static class BaseColumn {
		public static final String COLUMN_ID = "_id";
		public static final String COLUMN_EXPAND1 = "expand1";
		public static final String COLUMN_EXPAND2 = "expand2";
	}

	public static class REGIONS_COLUMN extends BaseColumn {
		/**
		 * Hides BaseColumn.COLUMN_ID: REGIONS_COLUMN.COLUMN_ID is "id" while BaseColumn.COLUMN_ID
		 * stays "_id", so the value depends on which class the caller names.
		 */
		public static final String COLUMN_ID = "id";
		public static final String COLUMN_PARENT_ID = "parent_id";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_PINYIN = "pinyin";
		public static final String COLUMN_ABBR = "abbr";
		public static final String COLUMN_ZIP = "zip";
		public static final String COLUMN_LEVEL = "level";
		public static final String COLUMN_HOT = "hot";
		public static final String COLUMN_PACKET = "packet";
		public static final String COLUMN_ALIAS = "alias";
	}

}
