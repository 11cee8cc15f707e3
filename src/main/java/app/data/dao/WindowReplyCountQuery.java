/*
 * Callable that runs a prepared Room query on the owning DAO's database. It returns the first
 * column of the first row as a Long, or null when there are no rows or that value is SQL NULL.
 */
package app.data.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public class WindowReplyCountQuery implements Callable<Long> {
    public final ReplyMessageDaoImpl owner;
    public final RoomSQLiteQuery statement;

    public WindowReplyCountQuery(ReplyMessageDaoImpl owner, RoomSQLiteQuery statement) {
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public Long call() {
        Cursor c = DBUtil.query(owner.database, statement, false, null);
        try {
            if (c.moveToFirst()) {
                return c.isNull(0)
                        ? null
                        : Long.valueOf(c.getLong(0));
            } else {
                return null;
            }
        } finally {
            // Closing and releasing in finally frees the cursor and returns the query to Room's
            // pool even if reading throws; after that the statement must not be reused, so each
            // instance runs once.
            c.close();
            statement.release();
        }
    }
}
