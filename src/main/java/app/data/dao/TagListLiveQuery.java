/*
 * Runs a Room query and maps every row into a ReplyTag: isActive is converted from an integer to a
 * boolean and both dates are parsed by the DAO's converter. Unlike TagListQuery, it closes only
 * the cursor after each call() and keeps the query, so one instance can be called repeatedly,
 * returning a fresh list each time. An empty result gives an empty list.
 */
package app.data.dao;

import android.database.Cursor;

import app.model.ReplyTag;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TagListLiveQuery implements Callable<List<ReplyTag>> {
    public final TagDaoImpl dao;
    public final RoomSQLiteQuery query;
    public TagListLiveQuery(TagDaoImpl dao, RoomSQLiteQuery query){
        this.dao = dao;
        this.query = query;
    }
    @Override
    public List<ReplyTag> call() {

        final Cursor _cursor =
                DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Indexes are looked up again on every call. A result without tagTitle, message,
            // isActive, id, createDate or updateDate throws before any tag is built.
            final int _cursorIndexOfTagTitle =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "tagTitle");
            final int _cursorIndexOfMessage =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfIsActive =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
            final int _cursorIndexOfId =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateDate =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
            final int _cursorIndexOfUpdateDate =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
            // Presized from the row count; each call builds a new list rather than reusing an
            // earlier one.
            final List<ReplyTag> _result = new ArrayList<ReplyTag>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReplyTag _item;
                _item = new ReplyTag();
                final String _tmpTagTitle;
                _tmpTagTitle = _cursor.getString(_cursorIndexOfTagTitle);
                _item.setTagTitle(_tmpTagTitle);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _item.setMessage(_tmpMessage);
                final boolean _tmpIsActive;
                final int _tmp;
                // Any nonzero stored value becomes an active tag, and 0 an inactive one.
                _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIsActive = _tmp != 0;
                _item.setActive(_tmpIsActive);
                final long _tmpId;
                // The id is read as a primitive long, so it is always set, even for a row the
                // insert wrote with a NULL id.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                // Stored date text goes through the DAO converter's parseDate, the counterpart of
                // the formatDate the adapters use when writing.
                _item.setCreateDate(dao.converter.parseDate(_tmpCreateDate));
                final String _tmpUpdateDate;
                _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(dao.converter.parseDate(_tmpUpdateDate));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Only the cursor is closed, leaving the query available for the next call().
            _cursor.close();
        }
    }
    // The query is released when this callable is finalized, not after call().
    public void finalize() {
        // This runs whenever the garbage collector finalizes the object, so the release time is
        // not fixed.
        this.query.release();
    }
}
