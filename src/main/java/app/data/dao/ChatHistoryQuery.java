/*
 * Runs a caller-supplied Room query against the DAO's database and turns each result row into a
 * ReceivedMessage built from ten named columns. The DAO supplies two things: the database handle
 * and the converter that parses the two date columns. This object owns the query and releases it
 * when call() finishes, so each instance serves a single call. Rows are returned in cursor order,
 * with no filtering.
 */
package app.data.dao;

import android.database.Cursor;

import app.model.ReceivedMessage;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ChatHistoryQuery implements Callable<List<ReceivedMessage>> {
    public final RoomSQLiteQuery query;
    public final ReceiveMessageDaoImpl dao;
    public ChatHistoryQuery (ReceiveMessageDaoImpl dao, RoomSQLiteQuery query){
        this.dao = dao;
        this.query = query;
    }
    @Override
    public List<ReceivedMessage> call() {

        // Passing false asks DBUtil not to copy the cursor into memory, and null means no
        // cancellation signal, so the cursor stays open on the database until the finally block
        // closes it.
        final Cursor _cursor =
                DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Column positions are looked up by name once, before the loop. If the query's result
            // lacks any of these ten columns, getColumnIndexOrThrow throws before a single row is
            // read, and the finally block still runs.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfConversationName =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "converName");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfIsFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromGroup");
            final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfMgt = CursorUtil.getColumnIndexOrThrow(_cursor, "mgt");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
            final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
            // The row count only presizes the list; an empty result gives an empty list, never
            // null.
            final List<ReceivedMessage> _result = new ArrayList<ReceivedMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReceivedMessage _item;
                _item = new ReceivedMessage();
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.setPackageName(_tmpPackageName);
                final String _tmpConversationName;
                _tmpConversationName = _cursor.getString(_cursorIndexOfConversationName);
                _item.setConversationName(_tmpConversationName);
                final String _tmpGroupName;
                _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _item.setGroupName(_tmpGroupName);
                final Integer _tmp;
                // The flag is stored as an integer. Any nonzero value, such as 1 or 2, becomes
                // true, and 0 becomes false.
                _tmp = _cursor.getInt(_cursorIndexOfIsFromGroup);
                _item.setFromGroup(_tmp != 0);
                final String _tmpMessageText;
                _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
                _item.setMessageText(_tmpMessageText);
                final Long _tmpTime;
                // The value is read as a primitive long and then boxed, so setTime always receives
                // a non-null Long.
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpMgt;
                _tmpMgt = _cursor.getString(_cursorIndexOfMgt);
                _item.setMgt(_tmpMgt);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                // The date columns are stored as text and passed through the DAO converter's
                // parseDate, which yields the value the date setters accept.
                _item.setCreateDate(this.dao.converter.parseDate(_tmpCreateDate));
                final String _tmpUpdateDate;
                _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(this.dao.converter.parseDate(_tmpUpdateDate));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released whether the mapping succeeded or threw.
            // Release hands the query back to Room's shared pool, so it must not be touched again
            // after call() returns.
            _cursor.close();
            query.release();
        }
    }
}
