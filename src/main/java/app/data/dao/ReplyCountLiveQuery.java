/*
 * Runs a single-value Room query and returns column 0 of the first row as a Long, or null when
 * there is no row or the cell is NULL. Unlike ReplyCountQuery, it keeps the query after call(), so
 * the same instance can be called again and again for fresh counts.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class ReplyCountLiveQuery implements Callable<Long> {
    public final ReplyMessageDaoImpl dao;
    public final RoomSQLiteQuery query;

    public  ReplyCountLiveQuery (ReplyMessageDaoImpl dao,RoomSQLiteQuery query){
        this.dao = dao;
        this.query = query;
    }
    @Override
    public Long call() {

        final Cursor _cursor =
                DBUtil.query(this.dao.database, this.query, false, null);
        try {
            final Long _result;
            // With an empty result moveToFirst fails and the count is null; only the first row's
            // first column is ever read.
            if(_cursor.moveToFirst()) {
                final Long _tmp;
                // A NULL cell maps to null rather than a number.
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
            // Only the cursor is closed here. The query stays held by this object, so the next
            // call() runs it again.
            _cursor.close();
        }
    }
    // The query is released when this callable is finalized, not after call().
    public void finalize() {
        // finalize runs on the garbage collector's schedule, so the time the query is released is
        // not fixed.
        this.query.release();
    }
}
