/*
 * Returns the first column of the first row of its query as a Long, or null when there is no row
 * or the cell is NULL. The query is released only in finalize(), not after each call, so the same
 * instance can run it repeatedly until it is garbage-collected.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class ReceivedCountLiveQuery implements Callable<Long> {
  public final ReceiveMessageDaoImpl dao;

  public final RoomSQLiteQuery query;

  public ReceivedCountLiveQuery(final ReceiveMessageDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public void finalize() {
    query.release();
  }

  @Override
  public Long call() {
    Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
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
    }
  }
}
