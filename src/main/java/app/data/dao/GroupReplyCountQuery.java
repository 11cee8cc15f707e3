/*
 * Runs a single-value Room query and returns the first row's column 0 as a Long, or null when the
 * result has no row or that cell is NULL. The query is released once the call finishes.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class GroupReplyCountQuery implements Callable<Long> {
    public final ReplyMessageDaoImpl dao;
    public final RoomSQLiteQuery query;
    public  GroupReplyCountQuery (ReplyMessageDaoImpl dao,RoomSQLiteQuery query){
        this.dao = dao;
        this.query = query;
    }
    @Override
    public Long call() {

        final Cursor _cursor =
                DBUtil.query(this.dao.database, this.query, false, null);
        try {
            final Long _result;
            // An empty result takes this branch to null; if several rows come back, only the first
            // is read.
            if(_cursor.moveToFirst()) {
                final Long _tmp;
                // isNull is checked before getLong so that SQL NULL stays null instead of becoming
                // a number.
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
