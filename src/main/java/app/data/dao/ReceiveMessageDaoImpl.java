/*
 * Builds the write statements for received messages on a Room database: an insert adapter that
 * maps each ReceivedMessage field to one numbered parameter of an INSERT OR REPLACE, and a
 * reusable statement that empties the whole table. Both are created once in the constructor and
 * tied to the same database. The converter field turns the two dates into text during binding, so
 * callers pass entities and never build SQL or strings themselves.
 */
package app.data.dao;

import app.data.db.Converters;
import app.model.ReceivedMessage;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ReceiveMessageDaoImpl implements ReceiveMessageDao {
    public final RoomDatabase database;
    /**
     * Binds positions 1 to 10 in the same order as the column list in createQuery; moving a column
     * on one side without the other would store values in the wrong columns.
     */
    public final EntityInsertionAdapter<ReceivedMessage> insertAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    public final Converters converter = new Converters();

    public ReceiveMessageDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ReceivedMessage>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing key replaces it instead of
                // failing.
                return "INSERT OR REPLACE INTO `receivemessage` (`packageName`,`converName`,`groupName`,`isFromGroup`,`messageText`,`time`,`mgt`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReceivedMessage entity) {
                if (entity.getPackageName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getPackageName());
                }
                if (entity.getConversationName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getConversationName());
                }
                if (entity.getGroupName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getGroupName());
                }
                // SQLite has no boolean type, so the flag is stored as 1 or 0.
                stmt.bindLong(4, entity.isFromGroup() ? 1L : 0L);
                if (entity.getMessageText() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getMessageText());
                }
                stmt.bindLong(6, entity.getTime());
                if (entity.getMgt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getMgt());
                }
                // This parameter sits inside nullif(?, 0), so an id of 0 is stored as NULL; on an
                // INTEGER PRIMARY KEY column that makes SQLite assign a fresh id, while a nonzero
                // id such as 12 is written as 12.
                stmt.bindLong(8, entity.getId());
                final String _tmp;
                // Dates are stored as text through the same kind of converter that
                // ReceivedMessageByTimeQuery parses them with.
                _tmp = converter.formatDate(entity.getCreateDate());
                stmt.bindString(9, _tmp);
                final String _tmp_1;
                _tmp_1 = converter.formatDate(entity.getUpdateDate());
                stmt.bindString(10, _tmp_1);
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // SharedSQLiteStatement lets one compiled statement be reused across calls; the query has
        // no WHERE and no parameters, so each run removes every row.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "delete from receivemessage";
                return query;
            }
        };
    }

}
