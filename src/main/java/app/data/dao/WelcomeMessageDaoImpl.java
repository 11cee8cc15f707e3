/*
 * Saves WelcomeMessage entities through one insertion adapter. The adapter binds each field to a
 * positional parameter of an insert-or-replace statement, so a row whose key already exists is
 * overwritten rather than rejected. Both date fields go through one Converters instance into text
 * columns.
 */
package app.data.dao;

import java.util.concurrent.atomic.AtomicBoolean;

import app.data.db.Converters;
import app.model.WelcomeMessage;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO that writes WelcomeMessage rows into the welcomeMessage table through a single
 * insert-or-replace statement.
 */
public final class WelcomeMessageDaoImpl implements WelcomeMessageDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<WelcomeMessage> insertionAdapter;
    /**
     * One converter instance is reused for every bind call.
     */
    public final Converters converters = new Converters();

    public WelcomeMessageDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<WelcomeMessage>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes NULL for an id of 0 and keeps any other id, so 0 is written
                // as NULL while 7 is written as 7.
                return "INSERT OR REPLACE INTO `welcomeMessage` (`mrid`,`converName`,`packageName`,`isFromGroup`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WelcomeMessage welcomeMessage) {
                // Bind indexes must follow the column list above: 1 is mrid, 4 isFromGroup, 5 id,
                // 6 and 7 the dates.
                statement.bindLong(1, welcomeMessage.getRuleId());
                // Nullable strings take bindNull, because SQLite statement bindString rejects a
                // null value.
                if (welcomeMessage.getConversationName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, welcomeMessage.getConversationName());
                }
                if (welcomeMessage.getPackageName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, welcomeMessage.getPackageName());
                }
                // SQLite has no boolean type, so the flag is stored as 1 or 0.
                int _tmp = welcomeMessage.isFromGroup() ? 1 : 0;
                statement.bindLong(4, _tmp);
                statement.bindLong(5, welcomeMessage.getId());
                // The dates are bound with bindString and no null branch, unlike columns 2 and 3,
                // so formatDate must return a non-null string.
                String _tmp_1 = converters.formatDate(welcomeMessage.getCreateDate());
                statement.bindString(6, _tmp_1);
                String _tmp_2 = converters.formatDate(welcomeMessage.getUpdateDate());
                statement.bindString(7, _tmp_2);
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }
}
