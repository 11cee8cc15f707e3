/*
 * Executes a bound query once and yields column 0 of the first row as a Long. Further rows are
 * ignored, and a missing row or a NULL cell yields null. Both the cursor and the query are freed
 * in finally, even if reading fails.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class ReceivedCountQuery implements Callable<Long> {
  public final ReceiveMessageDaoImpl dao;
  public final RoomSQLiteQuery query;

  public ReceivedCountQuery(final ReceiveMessageDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Long call() {
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        final Long _tmp;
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
