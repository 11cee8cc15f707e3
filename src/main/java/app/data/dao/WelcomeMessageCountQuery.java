/*
 * Runs a prepared query on WelcomeMessageDaoImpl's database and returns the first column of the
 * first row as a Long. Null stands for either no row or a NULL value. The cursor and the query are
 * both released in finally, so the instance serves a single call.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class WelcomeMessageCountQuery implements Callable<Long> {
  public final WelcomeMessageDaoImpl dao;

  public final RoomSQLiteQuery query;

  public WelcomeMessageCountQuery(final WelcomeMessageDaoImpl dao, final RoomSQLiteQuery query) {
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
