/*
 * Executes a caller-supplied Room query and turns each row into a MessageLog from five text
 * columns, copied as they are stored. The bounds and ordering of the result are decided by the
 * query's SQL and arguments; the mapping here is the same as in RecentHistoryQuery. The query is
 * released after call(), so an instance runs once, and an empty result yields an empty list.
 */
package app.data.dao;

import android.database.Cursor;

import app.model.MessageLog;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RecentHistoryRangeQuery implements Callable<List<MessageLog>> {
    public final ReceiveMessageDaoImpl dao;
    public final RoomSQLiteQuery query;
    public RecentHistoryRangeQuery (ReceiveMessageDaoImpl dao, RoomSQLiteQuery query){
        this.dao = dao;
        this.query = query;
    }
    @Override
    public List<MessageLog> call() {
        final Cursor _cursor =
                DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Column positions are found by name, so a query that renames or drops converName,
            // receiveMessage, replyMessageText, createDate or packageName fails here with an
            // exception rather than mapping wrong data.
            final int _cursorIndexOfConversationName =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "converName");
            final int _cursorIndexOfReceivedMessage =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "receiveMessage");
            final int _cursorIndexOfReplyMessageText =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessageText");
            final int _cursorIndexOfCreateDate =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
            final int _cursorIndexOfPackageName =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            // Capacity comes from the row count; the loop below still reads every row the cursor
            // yields.
            final List<MessageLog> _result = new ArrayList<MessageLog>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MessageLog _item;
                _item = new MessageLog();
                final String _tmpConversationName;
                _tmpConversationName = _cursor.getString(_cursorIndexOfConversationName);
                _item.setConversationName(_tmpConversationName);
                final String _tmpReceivedMessage;
                _tmpReceivedMessage = _cursor.getString(_cursorIndexOfReceivedMessage);
                _item.setReceivedMessage(_tmpReceivedMessage);
                final String _tmpReplyMessageText;
                _tmpReplyMessageText = _cursor.getString(_cursorIndexOfReplyMessageText);
                _item.setReplyMessageText(_tmpReplyMessageText);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                // The creation date is stored on the log as text, exactly as read from the cursor.
                _item.setCreateDate(_tmpCreateDate);
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.setPackageName(_tmpPackageName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing and releasing in finally means both happen even when mapping throws partway.
            // The released query goes back to Room's pool.
            _cursor.close();
            query.release();
        }
    }
}
