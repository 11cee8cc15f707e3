package app.data.dao;

import android.database.Cursor;
import app.model.ReceivedMessage;
import n.u.s_2;
import n.w.r_2;
import n.w.y.b;

import java.util.concurrent.Callable;

/**
 * Reads at most one ReceivedMessage from the given statement, and returns null when the query
 * yields no rows.
 */
public class FirstReceiveMessageQuery implements Callable<ReceivedMessage> {
    public final ReceiveMessageDaoImpl dao;

    public final r_2 statement;

    public FirstReceiveMessageQuery(ReceiveMessageDaoImpl dao, r_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public ReceivedMessage call() {
        Cursor _cursor = b.c(dao.database, statement, false, null);
        try {
            final int _cursorIndexOfPackageName = s_2.h(_cursor, "packageName");
            final int _cursorIndexOfConversationName = s_2.h(_cursor, "converName");
            final int _cursorIndexOfGroupName = s_2.h(_cursor, "groupName");
            final int _cursorIndexOfIsFromGroup = s_2.h(_cursor, "isFromGroup");
            final int _cursorIndexOfMessageText = s_2.h(_cursor, "messageText");
            final int _cursorIndexOfTime = s_2.h(_cursor, "time");
            final int _cursorIndexOfMgt = s_2.h(_cursor, "mgt");
            final int _cursorIndexOfId = s_2.h(_cursor, "id");
            final int _cursorIndexOfCreateDate = s_2.h(_cursor, "createDate");
            final int _cursorIndexOfUpdateDate = s_2.h(_cursor, "updateDate");
            final ReceivedMessage _result;
            // Only the first row is mapped. Any further rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new ReceivedMessage();
                _result.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
                // The stored column is named converName, but it fills conversationName.
                _result.setConversationName(_cursor.getString(_cursorIndexOfConversationName));
                _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFromGroup);
                // Any non-zero stored value reads as true.
                _result.setFromGroup(_tmp != 0);
                _result.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
                _result.setTime(_cursor.getLong(_cursorIndexOfTime));
                _result.setMgt(_cursor.getString(_cursorIndexOfMgt));
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfCreateDate);
                _result.setCreateDate(dao.converter.parseDate(_tmp_1));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfUpdateDate);
                _result.setUpdateDate(dao.converter.parseDate(_tmp_2));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }
}
