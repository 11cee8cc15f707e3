package app.data.dao;

import app.data.db.Converters;
import app.model.ReceivedMessage;
import n.w.e_2;
import n.w.j;
import n.w.u_2;
import n.y.a.f.f;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes received messages to `receivemessage`. Bind positions must follow the column order of the
 * INSERT string.
 */
public final class ReceiveMessageDaoImpl implements ReceiveMessageDao {
    public final j database;
    public final e_2<ReceivedMessage> insertAdapter;
    public final u_2 deleteAllStatement;
    public final Converters converter = new Converters();

    public ReceiveMessageDaoImpl(j database) {
        this.database = database;
        this.insertAdapter = new e_2<ReceivedMessage>(database) {
            @Override
            public String b() {
                // INSERT OR REPLACE overwrites a row with a clashing key. nullif(?, 0) writes an
                // id of 0 as NULL, while any other id is stored as given.
                return "INSERT OR REPLACE INTO `receivemessage` (`packageName`,`converName`,`groupName`,`isFromGroup`,`messageText`,`time`,`mgt`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void d(f stmt, ReceivedMessage entity) {
                // Every text field is nullable and binds SQL NULL when absent, never an empty
                // string.
                if (entity.getPackageName() == null) {
                    stmt.a.bindNull(1);
                } else {
                    stmt.a.bindString(1, entity.getPackageName());
                }
                if (entity.getConversationName() == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, entity.getConversationName());
                }
                if (entity.getGroupName() == null) {
                    stmt.a.bindNull(3);
                } else {
                    stmt.a.bindString(3, entity.getGroupName());
                }
                // Stored as 1 or 0. The read side treats any non-zero value as true.
                stmt.a.bindLong(4, entity.isFromGroup() ? 1L : 0L);
                if (entity.getMessageText() == null) {
                    stmt.a.bindNull(5);
                } else {
                    stmt.a.bindString(5, entity.getMessageText());
                }
                stmt.a.bindLong(6, entity.getTime());
                if (entity.getMgt() == null) {
                    stmt.a.bindNull(7);
                } else {
                    stmt.a.bindString(7, entity.getMgt());
                }
                stmt.a.bindLong(8, entity.getId());
                final String _tmp;
                // Dates are stored as text through the same kind of converter that
                // FirstReceiveMessageQuery parses them with.
                _tmp = converter.formatDate(entity.getCreateDate());
                stmt.a.bindString(9, _tmp);
                final String _tmp_1;
                _tmp_1 = converter.formatDate(entity.getUpdateDate());
                stmt.a.bindString(10, _tmp_1);
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteAllStatement = new u_2(database) {
            @Override
            public String b() {
                // Has no WHERE clause, so it removes every row in the table.
                final String query = "delete from receivemessage";
                return query;
            }
        };
    }

}
