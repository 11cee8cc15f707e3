/*
 * Holds one database handle, one date converter and four statement adapters for the tags table: a
 * replacing insert, an aborting insert, a delete by id and a full-row update by id. The tag
 * callables in this package read these public fields directly and wrap each adapter call in a
 * transaction on the same database. Both insert adapters and the update adapter bind the same six
 * columns in the same order, with dates formatted to text by the shared converter and isActive
 * stored as 1 or 0.
 */
package app.data.dao;

import app.data.db.Converters;
import app.model.ReplyTag;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TagDaoImpl implements TagDao{
    /**
     * The adapters below and the tag query callables share this converter. The queries read dates
     * back through its parseDate.
     */
    public final Converters converter = new Converters();
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ReplyTag> insertAdapter;
    public final EntityInsertionAdapter<ReplyTag> abortInsertAdapter;
    public final EntityDeletionOrUpdateAdapter<ReplyTag> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<ReplyTag> updateAdapter;

    public TagDaoImpl(RoomDatabase database) {
        this.database = database;
        // With INSERT OR REPLACE, a row that clashes on a unique or primary key is removed and the
        // new row is stored in its place.
        this.insertAdapter = new EntityInsertionAdapter<ReplyTag>(database) {
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL. A tag with id 0 is written with a NULL
                // id, while id 5 is written as 5.
                return "INSERT OR REPLACE INTO `tags` (`tagTitle`,`message`,`isActive`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,nullif(?, 0),?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, ReplyTag value) {
                // Null text is bound with bindNull; positions 1 to 6 follow the column list in the
                // SQL.
                if (value.getTagTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTagTitle());
                }

                if (value.getMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessage());
                }

                // true is bound as 1 and false as 0, matching the != 0 test used when tags are
                // read back.
                stmt.bindLong(3, value.isActive() ? 1 : 0);
                stmt.bindLong(4, value.getId());
                // Both dates are formatted to text by the shared converter before binding.
                String _tmp = converter.formatDate(value.getCreateDate());
                stmt.bindString(5, _tmp);
                _tmp = converter.formatDate(value.getUpdateDate());
                stmt.bindString(6, _tmp);
            }
        };

        // The columns and bindings match insertAdapter, but OR ABORT makes a key clash throw
        // instead of replacing the row. InsertTagsCallable relies on this so that a clash rolls
        // back the whole batch.
        this.abortInsertAdapter = new EntityInsertionAdapter<ReplyTag>(database) {
            public String createQuery() {
                return "INSERT OR ABORT INTO `tags` (`tagTitle`,`message`,`isActive`,`id`,`createDate`,`updateDate`) VALUES (?,?,?,nullif(?, 0),?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, ReplyTag value) {
                if (value.getTagTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTagTitle());
                }

                if (value.getMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessage());
                }

                stmt.bindLong(3, value.isActive() ? 1 : 0);
                stmt.bindLong(4, value.getId());
                String _tmp = converter.formatDate(value.getCreateDate());
                stmt.bindString(5, _tmp);
                _tmp = converter.formatDate(value.getUpdateDate());
                stmt.bindString(6, _tmp);
            }
        };


        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ReplyTag>(database) {
            public String createQuery() {
                // Deletion matches on id alone; if no row has that id, nothing is deleted and no
                // error is raised.
                return "DELETE FROM `tags` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, ReplyTag value) {
                stmt.bindLong(1, value.getId());
            }
        };


        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ReplyTag>(database) {
            public String createQuery() {
                // This rewrites all six columns of the row whose id matches, so the statement has
                // seven placeholders; OR ABORT makes a constraint clash throw.
                return "UPDATE OR ABORT `tags` SET `tagTitle` = ?,`message` = ?,`isActive` = ?,`id` = ?,`createDate` = ?,`updateDate` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, ReplyTag value) {
                if (value.getTagTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTagTitle());
                }

                if (value.getMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessage());
                }

                stmt.bindLong(3, value.isActive() ? 1 : 0);
                stmt.bindLong(4, value.getId());
                String _tmp = converter.formatDate(value.getCreateDate());
                stmt.bindString(5, _tmp);
                _tmp = converter.formatDate(value.getUpdateDate());
                stmt.bindString(6, _tmp);
                // The same id is bound twice, as the new value at position 4 and in the WHERE
                // clause at 7, so an update never moves a row to a different id.
                stmt.bindLong(7, value.getId());
            }
        };
    }
}
