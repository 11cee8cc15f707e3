/*
 * Runs the given query and returns the first column of its first row as a Long. It returns null
 * when there are no rows or when that value is SQL NULL.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class MatchingMessageCountQuery implements Callable<Long> {
  public final ReceiveMessageDaoImpl dao;

  public final RoomSQLiteQuery query;

  public MatchingMessageCountQuery(final ReceiveMessageDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Long call() {
    Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // Column 0 is read by position, not by name, so only the order of the select list matters;
        // a row holding 7 gives 7L.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      query.release();
    }
  }
}
