package com.alvolix.ttt.module.push.pdb;

import android.database.sqlite.SQLiteDatabase;

import com.sylerex.jlibrary.common.JLog;

class DBConstants {
    private static final String TAG = "DBConstants";

    public static class DBName {
        public static String TTT_MESSAGE = "ttt_message";
    }

    public static class TableNames {
        public static String SYSTEM_MESSAGE = "system_message";
    }

    public static class BaseColumn {
        /**
         * 主键.
         */
        public static final String COLUMN_ID = "_id";

        public static final String COLUMN_EXPAND1 = "expand1";
        public static final String COLUMN_EXPAND2 = "expand2";
    }

    public static class SYSTEM_MESSAGE_COLUMN extends BaseColumn {
        /**
         * 消息id.
         */
        public static final String COLUMN_MSG_ID = "msg_id";

        /**
         * 消息类别.
         */
        public static final String COLUMN_TYPE = "type";

        /**
         * 消息标题.
         */
        public static final String COLUMN_TITLE = "title";

        /**
         * 消息内容.
         */
        public static final String COLUMN_TEXT = "text";

        /**
         * 附加信息.
         */
        public static final String COLUMN_EXTRA = "extra";

        /**
         * 消息添加时间戳.
         */
        public static final String COLUMN_ADD_TIMESTAMP = "add_timestamp";

        /**
         * 消息状态改变时间戳.
         */
        public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";

        /**
         * 是否已读，已读状态为1，未读为0.
         */
        public static final String COLUMN_IS_READ = "is_read";

        /**
         * 用户id.
         */
        public static final String COLUMN_UID = "uid";
    }

    public static void createTables(SQLiteDatabase db) {
        String[] sqls = new String[]{
                createSystemMessage(),
        };

        for (int i = 0; i < sqls.length; i++) {
            String sql = sqls[0];
            JLog.d(TAG, "begin create table" + i + "，sql=" + sql);
            db.execSQL(sql);
            JLog.d(TAG, "end create table");
        }
    }

    private static String createSystemMessage() {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(TableNames.SYSTEM_MESSAGE)
                .append(" ( ")
                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")

                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_MSG_ID)
                .append(" TEXT, ")

                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_TYPE)
                .append(" TEXT, ")

                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_TITLE)
                .append(" TEXT, ")

                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_TEXT)
                .append(" TEXT, ")

                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_EXTRA)
                .append(" TEXT, ")

                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_ADD_TIMESTAMP)
                .append(" TEXT, ")

                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_UPDATE_TIMESTAMP)
                .append(" TEXT, ")

                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_IS_READ)
                .append(" TEXT DEFAULT 0, ")

                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_UID)
                .append(" TEXT, ")

                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_EXPAND1)
                .append(" TEXT, ")

                .append(SYSTEM_MESSAGE_COLUMN.COLUMN_EXPAND2)
                .append(" TEXT")

                .append(" );");

        return sb.toString();
    }
}
