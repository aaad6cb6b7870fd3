package com.alvolix.ttt.module.push.pdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.push.model.MessageEntity;
import com.sylerex.jlibrary.common.JLog;

import java.util.ArrayList;
import java.util.List;

public class PMsgDBHelper {
    private static final String TAG = "PMsgDBHelper";

    public static final String ID = DBConstants.BaseColumn.COLUMN_ID;
    public static final String MSG_ID = DBConstants.SYSTEM_MESSAGE_COLUMN.COLUMN_MSG_ID;
    public static final String TYPE = DBConstants.SYSTEM_MESSAGE_COLUMN.COLUMN_TYPE;
    public static final String TITLE = DBConstants.SYSTEM_MESSAGE_COLUMN.COLUMN_TITLE;
    public static final String TEXT = DBConstants.SYSTEM_MESSAGE_COLUMN.COLUMN_TEXT;
    public static final String EXTRA = DBConstants.SYSTEM_MESSAGE_COLUMN.COLUMN_EXTRA;
    public static final String ADD_TIMESTAMP = DBConstants.SYSTEM_MESSAGE_COLUMN.COLUMN_ADD_TIMESTAMP;
    public static final String UPDATE_TIMESTAMP = DBConstants.SYSTEM_MESSAGE_COLUMN.COLUMN_UPDATE_TIMESTAMP;
    public static final String IS_READ = DBConstants.SYSTEM_MESSAGE_COLUMN.COLUMN_IS_READ;
    public static final String UID = DBConstants.SYSTEM_MESSAGE_COLUMN.COLUMN_UID;

    private static final String SYSTEM_MESSAGE = DBConstants.TableNames.SYSTEM_MESSAGE;

    private static synchronized Cursor getMessageInfoCursor(SQLiteDatabase db, String uid, String type,
                                                            int limit, int offset) {
        Cursor c = null;
        StringBuffer selection = new StringBuffer();
        List<String> args = new ArrayList<>();

        selection.append(" (" + UID + " = ? OR " + UID + " ='' OR " + UID + " IS NULL) ");
        args.add(String.valueOf(uid));
        if (type != null) {
            selection.append(" AND " + TYPE + " = ? ");
            args.add(type);
        }
        // ORDER BY and LIMIT are appended to the where clause, the query builder puts them right after it
        selection.append(" ORDER BY " + ADD_TIMESTAMP + " DESC ");

        if (limit > 0) {
            selection.append(" limit " + limit);

            if (offset > 0) {
                selection.append(" OFFSET " + offset);
            }
        }

        try {
            c = db.query(SYSTEM_MESSAGE, null, selection.toString(), args.toArray(new String[0]), null, null, null);

        } catch (Exception e) {
            JLog.d(TAG, "getMessageInfoCursor, Exception e:" + e.toString());
        }
        return c;
    }

    public static synchronized long insertMessage(Context context, MessageEntity message) {
        long count = 0;

        if (message == null) {
            JLog.d(TAG, "insertMessage, message is null");
            return count;
        }

        SQLiteDatabase db = DBHelper.getReadableDatabase(context);
        ContentValues values = new ContentValues();
        values.put(MSG_ID, message.getMsg_id());
        values.put(TYPE, message.getType());
        values.put(TITLE, message.getTitle());
        values.put(TEXT, message.getText());
        values.put(EXTRA, message.getExtra());
        values.put(ADD_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        values.put(UPDATE_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        values.put(IS_READ, message.getIsRead());
        values.put(UID, UserUtils.getLocalUid(context));

        try {
            count = db.insertOrThrow(SYSTEM_MESSAGE, null, values);
        } catch (Exception e) {
            JLog.d(TAG, "insertMessage, Exception e:" + e.toString());
        } finally {
            closeDB(db);
        }

        JLog.d(TAG, "insertMessage success, count:" + count);
        return count;
    }

    /**
     * 更新消息.
     * 以msgId为条件，更新整条消息记录.
     */
    public static synchronized long updateMessage(Context context, MessageEntity message) {
        long count = 0;
        StringBuffer selection = new StringBuffer();

        if (message == null) {
            JLog.d(TAG, "updateMessage, message is null");
            return count;
        }

        SQLiteDatabase db = DBHelper.getReadableDatabase(context);
        ContentValues values = new ContentValues();
        values.put(MSG_ID, message.getMsg_id());
        values.put(TYPE, message.getType());
        values.put(TITLE, message.getTitle());
        values.put(TEXT, message.getText());
        values.put(EXTRA, message.getExtra());
        values.put(UPDATE_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        values.put(IS_READ, message.getIsRead());

        selection.append(MSG_ID + "=?");
        try {
            count = db.update(SYSTEM_MESSAGE, values, selection.toString(),
                    new String[]{String.valueOf(message.getMsg_id())});
        } catch (Exception e) {
            JLog.e(TAG, "updateMessage, Exception e:" + e.toString());
        } finally {
            closeDB(db);
        }

        JLog.d(TAG, "updateMessage success, count:" + count);
        return count;
    }

    /**
     * 设置所有消息为已读.
     */
    public static synchronized long markAllMessageRead(Context context) {
        long count = 0;
        StringBuffer selection = new StringBuffer();

        SQLiteDatabase db = DBHelper.getReadableDatabase(context);
        ContentValues values = new ContentValues();
        values.put(IS_READ, 1);

        selection.append(" (" + UID + " = ? OR " + UID + " ='' OR " + UID + " IS NULL) ");
        String[] args = new String[]{String.valueOf(UserUtils.getLocalUid(context))};

        try {
            count = db.update(SYSTEM_MESSAGE, values, selection.toString(), args);
        } catch (Exception e) {
            JLog.e(TAG, "markAllMessageRead, Exception e:" + e.toString());
        } finally {
            closeDB(db);
        }

        JLog.d(TAG, "markAllMessageRead success, count:" + count);
        return count;
    }

    public static synchronized List<MessageEntity> getMessageList(Context context, String type,
                                                                  int limit, int offset) {
        SQLiteDatabase db = DBHelper.getReadableDatabase(context);
        Cursor c = getMessageInfoCursor(db, UserUtils.getLocalUid(context), type, limit, offset);
        List<MessageEntity> list = new ArrayList<>();

        if (c != null && c.getCount() >= 1) {
            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    long _id = c.getLong(c.getColumnIndex(ID));
                    String msg_id = c.getString(c.getColumnIndex(MSG_ID));
                    String tmpType = c.getString(c.getColumnIndex(TYPE));
                    String title = c.getString(c.getColumnIndex(TITLE));
                    String text = c.getString(c.getColumnIndex(TEXT));
                    String extra = c.getString(c.getColumnIndex(EXTRA));
                    String add_timestamp = c.getString(c.getColumnIndex(ADD_TIMESTAMP));
                    String update_timestamp = c.getString(c.getColumnIndex(UPDATE_TIMESTAMP));
                    int is_read = c.getInt(c.getColumnIndex(IS_READ));

                    MessageEntity message = new MessageEntity();
                    message.setId(_id);
                    message.setMsg_id(msg_id);
                    message.setType(tmpType);
                    message.setTitle(title);
                    message.setText(text);
                    message.setExtra(extra);
                    message.setAddTimestamp(add_timestamp);
                    message.setUpdateTimestamp(update_timestamp);
                    message.setIsRead(is_read);
                    JLog.d(TAG, "add message in to list, message:" + message.toString());
                    list.add(message);

                    c.moveToNext();
                }
            } catch (Exception e) {
                JLog.d(TAG, "getMessageList, Exception e:" + e.toString());
            } finally {
                closeCursor(c);
                closeDB(db);
            }
        } else {
            closeCursor(c);
            closeDB(db);
        }

        return list;
    }


    /**
     * 删除消息.
     * <br/>msgId=null时，表示删除所有消息；
     * <br/>反之，只删除对应msgId的消息
     *
     * @return 返回删除的数量
     */
    public static synchronized long deleteMessage(Context context, String msg_id) {
        int count = 0;

        StringBuffer selection = new StringBuffer();
        List<String> args = new ArrayList<>();
        selection.append(" (" + UID + " = ? OR " + UID + " ='' OR " + UID + " IS NULL) ");
        args.add(String.valueOf(UserUtils.getLocalUid(context)));
        if (msg_id != null) {
            selection.append(" AND " + MSG_ID + "=? ");
            args.add(msg_id);
        }

        SQLiteDatabase db = DBHelper.getWritableDatabase(context);
        try {
            count = db.delete(SYSTEM_MESSAGE, selection.toString(), args.toArray(new String[0]));
        } catch (Exception e) {
            JLog.e(TAG, "deleteMessage, Exception e:" + e.toString());
        } finally {
            closeDB(db);
        }

        return count;
    }

    public static synchronized int getUnReadMessageCount(Context context, String type) {
        SQLiteDatabase db = DBHelper.getReadableDatabase(context);

        Cursor c = null;
        int count = 0;
        StringBuffer selection = new StringBuffer();
        List<String> args = new ArrayList<>();

        selection.append(" (" + UID + " = ? OR " + UID + " ='' OR " + UID + " IS NULL) ");
        args.add(String.valueOf(UserUtils.getLocalUid(context)));
        if (type != null) {
            selection.append(" AND " + TYPE + " = ?");
            args.add(type);
        }
        selection.append(" AND " + IS_READ + " = '0'");
        selection.append(" ORDER BY " + ADD_TIMESTAMP + " DESC ");

        try {
            c = db.query(SYSTEM_MESSAGE, null, selection.toString(), args.toArray(new String[0]), null, null, null);

            if (c.moveToFirst()) {
                count = c.getCount();
            }
        } catch (Exception e) {
            JLog.d(TAG, "getUnReadMessageCount, Exception e:" + e.toString());
        } finally {
            closeCursor(c);
            closeDB(db);
        }

        return count;
    }

    private static synchronized void closeDB(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }


    private static synchronized void closeCursor(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    private static synchronized void printCursor(Cursor c) {
        if (c != null) {
            c.moveToFirst();

            while (!c.isAfterLast()) {
                int columnCount = c.getColumnCount();
                String line = "";
                for (int i = 0; i < columnCount; i++) {
                    line += "columnName:" + c.getColumnName(i) + "-columnValue:" + c.getString(i) + ", ";
                }

                JLog.d(TAG, line);
                c.moveToNext();
            }
        }
    }
}
