/*
 * Reads a single Long from the first column of the first row of a supplied query against
 * ReceiveMessageDaoImpl's database. Callers get null both when no row comes back and when that
 * cell is NULL. The finally block closes the cursor and releases the query, which limits each
 * instance to one call.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class GroupReceivedCountQuery implements Callable<Long> {
  public final ReceiveMessageDaoImpl dao;

  public final RoomSQLiteQuery query;

  public GroupReceivedCountQuery(final ReceiveMessageDaoImpl dao, final RoomSQLiteQuery query) {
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
