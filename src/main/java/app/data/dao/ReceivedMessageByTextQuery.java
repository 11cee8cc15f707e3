/*
 * Runs a bound Room statement on the DAO's database and turns the first row it returns into a
 * ReceivedMessage. call() resolves ten column positions, copies the text and number columns
 * through the setters, and passes the two date strings through the DAO's converter. The cursor is
 * closed and the statement released in a finally block, so each instance answers one call().
 */
package app.data.dao;

import android.database.Cursor;
import app.model.ReceivedMessage;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Maps the same columns the same way as ReceivedMessageByTimeQuery, so a schema change must be made
 * in both. Returns null for an empty result.
 */
public class ReceivedMessageByTextQuery implements Callable<ReceivedMessage> {
    public final ReceiveMessageDaoImpl dao;
    public final RoomSQLiteQuery statement;

    /**
     * The statement passes to this callable, since call() releases it, so the caller must not run
     * or release it again afterwards.
     */
    public ReceivedMessageByTextQuery(ReceiveMessageDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public ReceivedMessage call() {
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Columns are resolved before moving to any row, so a renamed or missing column throws
            // even when the result is empty.
            final int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            final int conversationNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "converName");
            final int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            final int isFromGroupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromGroup");
            final int messageTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageText");
            final int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int mgtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mgt");
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int createDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createDate");
            final int updateDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateDate");
            final ReceivedMessage result;
            // Only the first row is read. Any non-zero isFromGroup reads as true, and converName
            // fills conversationName.
            if (cursor.moveToFirst()) {
                result = new ReceivedMessage();
                result.setPackageName(cursor.getString(packageNameIndex));
                result.setConversationName(cursor.getString(conversationNameIndex));
                result.setGroupName(cursor.getString(groupNameIndex));
                final int tmp = cursor.getInt(isFromGroupIndex);
                result.setFromGroup(tmp != 0);
                result.setMessageText(cursor.getString(messageTextIndex));
                // getLong has no NULL check here, so a NULL time or id becomes 0 rather than
                // absent.
                result.setTime(cursor.getLong(timeIndex));
                result.setMgt(cursor.getString(mgtIndex));
                result.setId(cursor.getLong(idIndex));
                final String tmp_1;
                tmp_1 = cursor.getString(createDateIndex);
                // The date columns hold text, and whatever parseDate returns for a null or
                // unreadable string is stored unchanged.
                result.setCreateDate(dao.converter.parseDate(tmp_1));
                final String tmp_2;
                tmp_2 = cursor.getString(updateDateIndex);
                result.setUpdateDate(dao.converter.parseDate(tmp_2));
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            // Once released the statement must not be run again, so a second call() on this
            // instance is not supported.
            statement.release();
        }
    }
}
