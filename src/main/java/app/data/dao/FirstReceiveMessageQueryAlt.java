package app.data.dao;

import android.database.Cursor;
import app.model.ReceivedMessage;
import n.u.s_2;
import n.w.r_2;
import n.w.y.b;

import java.util.concurrent.Callable;

/**
 * Maps the same columns the same way as FirstReceiveMessageQuery, so a schema change must be made
 * in both. Returns null for an empty result.
 */
public class FirstReceiveMessageQueryAlt implements Callable<ReceivedMessage> {
    public final ReceiveMessageDaoImpl dao;
    public final r_2 statement;

    public FirstReceiveMessageQueryAlt(ReceiveMessageDaoImpl dao, r_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public ReceivedMessage call() {
        Cursor cursor = b.c(dao.database, statement, false, null);
        try {
            final int packageNameIndex = s_2.h(cursor, "packageName");
            final int conversationNameIndex = s_2.h(cursor, "converName");
            final int groupNameIndex = s_2.h(cursor, "groupName");
            final int isFromGroupIndex = s_2.h(cursor, "isFromGroup");
            final int messageTextIndex = s_2.h(cursor, "messageText");
            final int timeIndex = s_2.h(cursor, "time");
            final int mgtIndex = s_2.h(cursor, "mgt");
            final int idIndex = s_2.h(cursor, "id");
            final int createDateIndex = s_2.h(cursor, "createDate");
            final int updateDateIndex = s_2.h(cursor, "updateDate");
            final ReceivedMessage result;
            // Only the first row is read. Any non-zero isFromGroup reads as true, and converName
            // fills conversationName.
            if (cursor.moveToFirst()) {
                result = new ReceivedMessage();
                result.setPackageName(cursor.getString(packageNameIndex));
                result.setConversationName(cursor.getString(conversationNameIndex));
                result.setGroupName(cursor.getString(groupNameIndex));
                final int tmp = cursor.getInt(isFromGroupIndex);
                result.setFromGroup(tmp != 0);
                result.setMessageText(cursor.getString(messageTextIndex));
                result.setTime(cursor.getLong(timeIndex));
                result.setMgt(cursor.getString(mgtIndex));
                result.setId(cursor.getLong(idIndex));
                final String tmp_1;
                tmp_1 = cursor.getString(createDateIndex);
                result.setCreateDate(dao.converter.parseDate(tmp_1));
                final String tmp_2;
                tmp_2 = cursor.getString(updateDateIndex);
                result.setUpdateDate(dao.converter.parseDate(tmp_2));
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
