package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.db.Converters;
import app.model.ReplyRecord;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room-backed DAO for the replymessage table. One insertion adapter and one shared delete
 * statement serve every call on this instance.
 */
public final class ReplyMessageDaoImpl implements ReplyMessageDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<ReplyRecord> insertionAdapterOfReplyMessage;

  public final Converters converters = new Converters();

  public final SharedSQLiteStatement preparedStmtOfDeleteAll;

  public ReplyMessageDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfReplyMessage = new EntityInsertionAdapter<ReplyRecord>(database) {
      @Override
      public String createQuery() {
        // Each ? is bound by position in bind(), so the column order here and the bind indexes there
        // must change together. An id of 0 is sent as NULL through nullif. INSERT OR REPLACE
        // overwrites any row that clashes on a unique column.
        return "INSERT OR REPLACE INTO `replymessage` (`rmid`,`mrid`,`replymessageText`,`isFromGroup`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReplyRecord value) {
        stmt.bindLong(1, value.getReceivedMessageId());
        stmt.bindLong(2, value.getRuleId());
        // A null reply text is stored as SQL NULL, not as an empty string.
        if (value.getReplyMessageText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReplyMessageText());
        }
        final int _tmp;
        // isFromGroup is stored as 1 or 0.
        _tmp = value.isFromGroup() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getId());
        final String _tmp_1;
        _tmp_1 = converters.formatDate(value.getCreateDate());
        stmt.bindString(6, _tmp_1);
        final String _tmp_2;
        _tmp_2 = converters.formatDate(value.getUpdateDate());
        stmt.bindString(7, _tmp_2);
      }
    };
    // Lock objects that are created but never kept.
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every replymessage row is removed.
        final String _query = "delete from replymessage";
        return _query;
      }
    };
  }
}
