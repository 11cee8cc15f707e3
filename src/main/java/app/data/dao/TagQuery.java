/*
 * Runs a Room query once and maps only its first row into a ReplyTag, or returns null when the
 * result is empty. isActive is decoded from an integer and both dates are parsed with the DAO's
 * converter. The query is released when call() ends.
 */
package app.data.dao;

import android.database.Cursor;

import app.model.ReplyTag;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class TagQuery implements Callable<ReplyTag> {
    public final RoomSQLiteQuery query;
    public final TagDaoImpl dao;
    public TagQuery(TagDaoImpl dao,RoomSQLiteQuery query){
        this.dao = dao;
        this.query = query;
    }
    @Override
    public ReplyTag call() {

        final Cursor _cursor =
                DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Column lookups happen before moveToFirst, so a result missing a required column
            // throws even when it has no rows.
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
            final ReplyTag _result;
            // Only the first row becomes a tag; any further rows are ignored, and an empty result
            // returns null instead of throwing.
            if(_cursor.moveToFirst()) {
                _result = new ReplyTag();
                final String _tmpTagTitle;
                _tmpTagTitle = _cursor.getString(_cursorIndexOfTagTitle);
                _result.setTagTitle(_tmpTagTitle);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _result.setMessage(_tmpMessage);
                final boolean _tmpIsActive;
                final int _tmp;
                // A stored 1 reads as active and 0 as inactive; any nonzero value counts as
                // active.
                _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIsActive = _tmp != 0;
                _result.setActive(_tmpIsActive);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpCreateDate;
                _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
                // Both dates come back as text and are turned into the setter's type by the DAO
                // converter's parseDate.
                _result.setCreateDate(dao.converter.parseDate(_tmpCreateDate));
                final String _tmpUpdateDate;
                _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
                _result.setUpdateDate(dao.converter.parseDate(_tmpUpdateDate));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing and releasing happen on every path, so the query cannot be reused
            // afterwards.
            _cursor.close();
            query.release();
        }
    }
}
