/*
 * Executes a prepared Room statement and maps at most one row into a ReceivedMessage, turning the
 * integer isFromGroup into a boolean and the createDate and updateDate text into dates through the
 * DAO's converter. Column positions are resolved once up front, then the single row is read by
 * index. Closing the cursor and releasing the statement both happen in finally, so the object is
 * single-use and frees its resources even if mapping throws.
 */
package app.data.dao;

import android.database.Cursor;
import app.model.ReceivedMessage;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Reads at most one ReceivedMessage from the given statement, and returns null when the query
 * yields no rows.
 */
public class ReceivedMessageByTimeQuery implements Callable<ReceivedMessage> {
    public final ReceiveMessageDaoImpl dao;

    /**
     * Owned by this callable once it is constructed, because call() releases it.
     */
    public final RoomSQLiteQuery statement;

    public ReceivedMessageByTimeQuery(ReceiveMessageDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public ReceivedMessage call() {
        // false skips copying the cursor and null passes no cancellation signal, so the read runs
        // straight through.
        Cursor _cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Each name must match the query's column label exactly, and getColumnIndexOrThrow
            // throws otherwise, whether or not any row comes back.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfConversationName = CursorUtil.getColumnIndexOrThrow(_cursor, "converName");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfIsFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromGroup");
            final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfMgt = CursorUtil.getColumnIndexOrThrow(_cursor, "mgt");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
            final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
            final ReceivedMessage _result;
            // Only the first row is mapped. Any further rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new ReceivedMessage();
                _result.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
                // The stored column is named converName, but it fills conversationName.
                _result.setConversationName(_cursor.getString(_cursorIndexOfConversationName));
                _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFromGroup);
                // Any non-zero stored value reads as true.
                _result.setFromGroup(_tmp != 0);
                _result.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
                // time is read as a long with no NULL check, so a NULL stored time comes back as
                // 0.
                _result.setTime(_cursor.getLong(_cursorIndexOfTime));
                _result.setMgt(_cursor.getString(_cursorIndexOfMgt));
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfCreateDate);
                // A null createDate string still reaches parseDate, and its result is set as is.
                _result.setCreateDate(dao.converter.parseDate(_tmp_1));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfUpdateDate);
                _result.setUpdateDate(dao.converter.parseDate(_tmp_2));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released after the cursor is closed, so a second call() would run a statement Room
            // has already taken back.
            statement.release();
        }
    }
}
