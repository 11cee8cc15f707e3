/*
 * Runs the given query and maps each row into a ConversationStats, copying the name column as text
 * and the two count columns as longs. The cursor is closed and the query released once call()
 * ends.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.model.ConversationStats;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ConversationStatsQuery implements Callable<List<ConversationStats>> {
  public final ReceiveMessageDaoImpl dao;
  public final RoomSQLiteQuery query;

  public ConversationStatsQuery(final ReceiveMessageDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public List<ConversationStats> call() {
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      final int _cursorIndexOfConverName = CursorUtil.getColumnIndexOrThrow(_cursor, "converName");
      // The column is spelled "recivedCount" and the lookup is exact, so the query must name its
      // column that way; any other spelling throws before a single row is read.
      final int _cursorIndexOfRecivedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recivedCount");
      final int _cursorIndexOfReplyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "replyCount");
      final List<ConversationStats> _result = new ArrayList<ConversationStats>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConversationStats _item;
        _item = new ConversationStats();
        final String _tmpConverName;
        _tmpConverName = _cursor.getString(_cursorIndexOfConverName);
        _item.setConverName(_tmpConverName);
        final long _tmpReceivedCount;
        // Counts are read with getLong, so a total beyond the int range, such as 3000000000, keeps
        // its value.
        _tmpReceivedCount = _cursor.getLong(_cursorIndexOfRecivedCount);
        _item.setReceivedCount(_tmpReceivedCount);
        final long _tmpReplyCount;
        _tmpReplyCount = _cursor.getLong(_cursorIndexOfReplyCount);
        _item.setReplyCount(_tmpReplyCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      query.release();
    }
  }
}
